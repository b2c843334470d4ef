/*
 * Turns special-competition statistics responses into flat lists of view models for a stats
 * screen. getStats puts a won/draw/lose progress-bar block first. It then sends each stat group,
 * by its sysname, to a builder that returns a lambda, and invoking that lambda appends one or more
 * TeamStatisticsBinderModel rows to a shared list, so the order of groups in the response sets the
 * order of rows. getPlayerStats sorts players into position buckets and wraps an eight-column
 * header and the per-position rows into one SpecialViewStatsModel. getTeamResult maps each form
 * match to one TeamResultBsBinderModel with a formatted time, per-side counts and a result icon.
 */
package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.PlayerPosition
import norbevel.novi.sportsbook.models.PlayerStats
import norbevel.novi.sportsbook.models.SpecialViewStatsModel
import norbevel.novi.sportsbook.models.special_competition.StatisticsProgressBarModel
import norbevel.novi.sportsbook.models.special_competition.StatisticsProgressBarModelList
import norbevel.novi.sportsbook.models.special_competition.TeamResultBsBinderModel
import norbevel.novi.sportsbook.models.special_competition.TeamStatisticsBinderModel
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.changeItToDashIfNeedIt
import norbevel.novi.sportsbook.utils.extensions.divideNullableFloats
import norbevel.novi.sportsbook.utils.extensions.getIndexOrNull
import norbevel.novi.sportsbook.utils.extensions.roundAndAddExtra0UnlessTwo0
import norbevel.novi.sportsbook.utils.extensions.roundAndRemoveExtra0
import norbevel.novi.sportsbook.utils.extensions.secondOrNull
import norbevel.novi.sportsbook.utils.extensions.smartCastTime

import novi.norbevel.library.sportsbook.response.specialCompetition.ExpandedStatistics
import novi.norbevel.library.sportsbook.response.specialCompetition.FormMatch
import novi.norbevel.library.sportsbook.response.specialCompetition.Stat
import novi.norbevel.library.sportsbook.response.specialCompetition.StatGroup
import novi.norbevel.library.sportsbook.response.specialCompetition.TeamPlayerStat
import novi.norbevel.library.sportsbook.response.specialCompetition.TeamPlayerStatistics

/**
 * Concrete SpecialUiStatsConformer with no fields of its own, so each public call builds fresh
 * lists, and the builder lambdas only mutate the list handed to them.
 */
class SpecialUiStatsConformerImplementation : SpecialUiStatsConformer() {
    /**
     * Returns at most one StatisticsProgressBarModelList followed by zero or more
     * TeamStatisticsBinderModel rows; atLeastOnAppearance reaches the stat-group builders, where
     * its negation switches on dash conversion for PER_MATCH values.
     */
    override fun getStats(
        data: ExpandedStatistics, atLeastOnAppearance: Boolean,
    ): List<Any> {
        val statsScreenData = mutableListOf<Any>()

        val generalStatsData = handleGeneralStats(data)
        // A null mainStats yields no progress-bar block, so the list may start directly with stat
        // rows or be empty.
        if (generalStatsData != null) statsScreenData.add(generalStatsData)

        val optaStatsData = handleOptaStats(data, atLeastOnAppearance)
        // handleOptaStats returns null only when statGroups is null; an empty list adds nothing
        // either.
        if (optaStatsData != null) statsScreenData.addAll(optaStatsData)

        return statsScreenData
    }

    /**
     * The result always holds exactly one element, the SpecialViewStatsModel, even when
     * playerStats is null or empty; in that case the model still carries the header and all four
     * position titles.
     */
    override fun getPlayerStats(
        playerStatistics: TeamPlayerStatistics, showFooter: Boolean,
    ): List<Any> {
        val statsScreenData = mutableListOf<Any>()
        val playersData = handlePlayersStats(playerStatistics, showFooter)
        statsScreenData.add(playersData)
        return statsScreenData
    }

    /**
     * Yields one TeamResultBsBinderModel per form match in input order; an empty input gives an
     * empty list.
     */
    override fun getTeamResult(formMatches: List<FormMatch>): List<Any> {
        val statsScreenData = mutableListOf<Any>()
        val teamResultsData = handleTeamResults(formMatches)
        statsScreenData.addAll(teamResultsData)
        return statsScreenData
    }

    /**
     * Builds the summary block from mainStats: the model carries matchesPlayed and points, and
     * listOfData gets three bars. Each bar's percent is its count over matchesPlayed through
     * divideNullableFloats, e.g. 6 wins and 10 matches pass 6f and 10f, while its label shows the
     * raw count rather than the ratio.
     */
    private fun handleGeneralStats(data: ExpandedStatistics): StatisticsProgressBarModelList? =
        data.mainStats?.let { generalData ->
            StatisticsProgressBarModelList(
                weedsValue = generalData.matchesPlayed,
                teamScore = generalData.points,
            ).apply {
                // Bars go in won, draw, lose order, each with its own colour (green, mustard, red)
                // and prefix string, all sharing one text colour.
                listOfData.addAll(
                    listOf(
                        StatisticsProgressBarModel(
                            percent = divideNullableFloats(generalData.wins?.toFloat(),
                                generalData.matchesPlayed?.toFloat()),
                            color = R.color.green_bright,
                            textColor = R.color.for_per_cent_trans_main,
                            textShow = generalData.wins.toString(),
                            textPrefix = R.string.special_stats_won
                        ),
                        StatisticsProgressBarModel(
                            percent = divideNullableFloats(generalData.draws?.toFloat(),
                                generalData.matchesPlayed?.toFloat()),
                            color = R.color.colorMustard,
                            textColor = R.color.for_per_cent_trans_main,
                            textShow = generalData.draws.toString(),
                            textPrefix = R.string.special_stats_draw
                        ),
                        StatisticsProgressBarModel(
                            percent = divideNullableFloats(generalData.loses?.toFloat(),
                                generalData.matchesPlayed?.toFloat()),
                            color = R.color.red,
                            textColor = R.color.for_per_cent_trans_main,
                            textShow = generalData.loses.toString(),
                            textPrefix = R.string.special_stats_lose
                        )
                    )
                )
            }
        }

    /**
     * Sends each stat group to a builder chosen by sysname and lets the returned lambda append
     * rows to teamBsMainModel, so rows follow the order of statGroups and groups with an unmatched
     * sysname are skipped. Cards and the Corners/General/GoalKeeper groups receive the flag
     * already negated as enableDushConvertor; the other builders take it raw and negate it
     * themselves, so in both cases dash conversion is on exactly when there is no game or
     * appearance.
     */
    private fun handleOptaStats(
        data: ExpandedStatistics, hasAtLeastOneGameOrAppearance: Boolean
    ): MutableList<TeamStatisticsBinderModel>? {
        // Shared accumulator; each builder lambda below appends its rows to it in call order.
        val teamBsMainModel = mutableListOf<TeamStatisticsBinderModel>()
        // Null statGroups returns null rather than an empty list, which getStats treats as nothing
        // to add.
        if (data.statGroups == null) return null
        data.statGroups?.forEach { statGroup ->
            when (statGroup.sysname) {
                // OptaStats appends one gradient row with no header of its own.
                PossibleSysnames.OptaStats.value -> createOptaStats(statGroup, hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsMainModel)
                PossibleSysnames.Defence.value -> createDefStats(statGroup, hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsMainModel)
                // ThrowIn and Attack share one layout builder, as do Shots and Fouls below.
                PossibleSysnames.ThrowIn.value, PossibleSysnames.Attack.value -> createAttackStats(statGroup,
                    hasAtLeastOneGameOrAppearance).invoke(teamBsMainModel)
                PossibleSysnames.Shots.value, PossibleSysnames.Fouls.value -> createShotsStats(statGroup, hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsMainModel)
                PossibleSysnames.GoalReason.value -> createGoalReasonStats(statGroup, hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsMainModel)
                // Negated here because createCardsStats takes the dash switch directly.
                PossibleSysnames.Cards.value -> createCardsStats(statGroup, !hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsMainModel)
                // These three groups render only their first two stats, in one titled row.
                PossibleSysnames.Corners.value, PossibleSysnames.General.value, PossibleSysnames.GoalKeeper.value -> createTowStatsRowWithTitle(
                    statGroup, !hasAtLeastOneGameOrAppearance).invoke(teamBsMainModel)
            }
        }
        // May be empty when every group was skipped or had a stat count its builder does not
        // handle.
        return teamBsMainModel
    }

    /**
     * Lays out a defence group by its stat count. Three stats give one titled three-cell row. Four
     * give two two-cell rows, with the header only on the first and the last-item flag only on the
     * second. Five give a titled three-cell row for stats 0–2, then a closing two-cell row for
     * stats 3–4. Null stats or any other count appends nothing.
     */
    private fun createDefStats(
        optaGroup: StatGroup, hasAtLeastOneGameOrAppearance: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        optaGroup.stats?.let { stats ->
            when (stats.size) {
                // With exactly three stats, this single row shows the title and is not flagged as
                // last.
                3 -> createThreeStatsRow(stats.firstOrNull(), stats.secondOrNull(),
                    stats.getIndexOrNull(2), isLastItem = false, addTitle = true,
                    titleText = optaGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsModelList)
                4 -> {
                    createTwoStats(stats.firstOrNull(), stats.secondOrNull(),
                        isLastItem = false, showHeader = true, titleText = optaGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)
                    createTwoStats(stats.getIndexOrNull(2), stats.getIndexOrNull(3), isLastItem = true,
                        showHeader = false, titleText = optaGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)
                }
                // Five stats split 3 + 2: the opening row carries the title and the closing row is
                // flagged last.
                5 -> {
                    createThreeStatsRow(stats.firstOrNull(),
                        stats.secondOrNull(), stats.getIndexOrNull(2), isLastItem = false,
                        addTitle = true, titleText = optaGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)
                    // Indices 3 and 4 close the group, so isLastItem is true and the header is not
                    // repeated.
                    createTwoStats(stats.getIndexOrNull(3),
                        stats.getIndexOrNull(4), isLastItem = true, showHeader = false,
                        titleText = optaGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)
                }
            }
        }
    }

    /**
     * Builds one titled two-cell row from the first two stats of the group and ignores any further
     * stats. A value whose descriptionSysname uppercases to PER_MATCH goes through
     * roundAndAddExtra0UnlessTwo0 and changeItToDashIfNeedIt and falls back to "-" if that yields
     * null; any other value goes through roundAndRemoveExtra0 and falls back to "0". Inside the
     * PER_MATCH branch the stat is known to be non-null, because the when subject matched a
     * non-null string.
     */
    private fun createTowStatsRowWithTitle(
        it: StatGroup, enableDushConvertor: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit =
        { teamBsModelList ->
            val firstStats = it.stats?.firstOrNull()
            val firstValue = when (firstStats?.descriptionSysname?.uppercase()) {
                "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(firstStats.value),
                    enableDushConvertor) ?: "-"
                else -> roundAndRemoveExtra0(firstStats?.value) ?: "0"
            }
            val secondStats = it.stats?.secondOrNull()
            val secondValue = when (secondStats?.descriptionSysname?.uppercase()) {
                "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(secondStats.value),
                    enableDushConvertor) ?: "-"
                else -> roundAndRemoveExtra0(secondStats?.value) ?: "0"
            }
            teamBsModelList.add(
                TeamStatisticsBinderModel(
                    statisticsHeaderTitle = it.sysname,
                    firstStatisticTitle = firstStats?.sysname,
                    firstStatisticValue = firstValue,
                    firstStatisticSubtitle = firstStats?.descriptionSysname?.uppercase(),
                    secondStatisticTitle = secondStats?.sysname,
                    secondStatisticValue = secondValue,
                    secondStatisticSubtitle = secondStats?.descriptionSysname?.uppercase(),
                    shouldShowHeaderTitle = true,
                    thirdStatisticViewVisibility = false
                )
            )
        }

    /**
     * Builds one two-cell row from two optional stats, with the header and last-item flags chosen
     * by the caller. Formatting matches createTowStatsRowWithTitle, except that the PER_MATCH
     * branch has no "-" fallback, so whatever changeItToDashIfNeedIt returns, null included,
     * becomes the value. Because the match is on the uppercased descriptionSysname, a lowercase
     * per_match still selects per-match formatting, and the subtitle is shown uppercased.
     */
    private fun createTwoStats(
        firstStats: Stat?,
        secondStats: Stat?,
        isLastItem: Boolean,
        showHeader: Boolean,
        titleText: String?,
        enableDushConvertor: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        val firstValue = when (firstStats?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(firstStats.value),
                enableDushConvertor)
            else -> roundAndRemoveExtra0(firstStats?.value) ?: "0"
        }
        val secondValue = when (secondStats?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(secondStats.value),
                enableDushConvertor)
            else -> roundAndRemoveExtra0(secondStats?.value) ?: "0"
        }
        teamBsModelList.add(
            TeamStatisticsBinderModel(
                statisticsHeaderTitle = titleText,
                firstStatisticTitle = firstStats?.sysname,
                firstStatisticValue = firstValue,
                firstStatisticSubtitle = firstStats?.descriptionSysname?.uppercase(),
                secondStatisticTitle = secondStats?.sysname,
                secondStatisticValue = secondValue,
                secondStatisticSubtitle = secondStats?.descriptionSysname?.uppercase(),
                shouldShowHeaderTitle = showHeader,
                isItemLast = isLastItem,
                thirdStatisticViewVisibility = false
            )
        )
    }

    /**
     * Three-cell form of createTwoStats with the same per-stat formatting and the third cell made
     * visible. setGradientText comes from applyGradientTextColor, which defaults to false and is
     * set to true in this class only by createOptaStats.
     */
    private fun createThreeStatsRow(
        firstStats: Stat?,
        secondStats: Stat?,
        threeStats: Stat?,
        isLastItem: Boolean,
        addTitle: Boolean,
        titleText: String?,
        applyGradientTextColor: Boolean = false,
        enableDushConvertor: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        val firstValue = when (firstStats?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(firstStats.value),
                enableDushConvertor)
            else -> roundAndRemoveExtra0(firstStats?.value) ?: "0"
        }
        val secondValue = when (secondStats?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(secondStats.value),
                enableDushConvertor)
            else -> roundAndRemoveExtra0(secondStats?.value) ?: "0"
        }
        val threeValue = when (threeStats?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(threeStats.value),
                enableDushConvertor)
            else -> roundAndRemoveExtra0(threeStats?.value) ?: "0"
        }
        teamBsModelList.add(
            TeamStatisticsBinderModel(
                statisticsHeaderTitle = titleText,
                firstStatisticTitle = firstStats?.sysname,
                firstStatisticValue = firstValue,
                firstStatisticSubtitle = firstStats?.descriptionSysname?.uppercase(),
                secondStatisticTitle = secondStats?.sysname,
                secondStatisticValue = secondValue,
                secondStatisticSubtitle = secondStats?.descriptionSysname?.uppercase(),
                thirdStatisticTitle = threeStats?.sysname,
                thirdStatisticValue = threeValue,
                thirdStatisticSubtitle = threeStats?.descriptionSysname?.uppercase(),
                isItemLast = isLastItem,
                shouldShowHeaderTitle = addTitle,
                thirdStatisticViewVisibility = true,
                setGradientText = applyGradientTextColor
            )
        )
    }

    /**
     * Appends a single untitled three-cell row with gradient text, marked as last, built from the
     * first three stats, but only when all three are non-null. Extra stats are ignored, and a
     * shorter or null list appends nothing.
     */
    private fun createOptaStats(
        statGroup: StatGroup, hasAtLeastOneGameOrAppearance: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = {
        statGroup.stats.let { stats ->
            if (stats?.firstOrNull() != null && stats.secondOrNull() != null && stats.getIndexOrNull(
                    2) != null
            ) {
                // The lambda's implicit it is the target row list, so the row is appended
                // directly, with no header.
                createThreeStatsRow(stats.firstOrNull(),
                    stats.secondOrNull(),
                    stats.getIndexOrNull(2),
                    addTitle = false,
                    isLastItem = true,
                    titleText = statGroup.sysname,
                    applyGradientTextColor = true,
                    enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                    .invoke(it)
            }
        }
    }

    /**
     * Handles the Attack and ThrowIn groups. Three stats give one titled three-cell row; four give
     * two two-cell rows, with the header on the first and the last flag on the second. Unlike
     * createDefStats there is no case for five, so any count other than 3 or 4 appends nothing.
     */
    private fun createAttackStats(
        attackGroup: StatGroup, hasAtLeastOneGameOrAppearance: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        attackGroup.stats?.let { stats ->
            when (stats.size) {
                // The positional arguments mean isLastItem = false, addTitle = true, then
                // titleText.
                3 -> createThreeStatsRow(stats.firstOrNull(), stats.secondOrNull(),
                    stats.getIndexOrNull(2), false, true, attackGroup.sysname,
                    enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                    .invoke(teamBsModelList)

                4 -> {
                    // Positional false, true mean isLastItem = false and showHeader = true; the
                    // second row below swaps them to close the group.
                    createTwoStats(stats.firstOrNull(), stats.secondOrNull(), false, true,
                        attackGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)

                    createTwoStats(stats.getIndexOrNull(2), stats.getIndexOrNull(3), true, false,
                        attackGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)
                }
            }
        }
    }

    /**
     * Same 3-or-4 layout rules as createAttackStats, applied to the Shots and Fouls groups; other
     * counts append nothing.
     */
    private fun createShotsStats(
        shotGroup: StatGroup, hasAtLeastOneGameOrAppearance: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        shotGroup.stats?.let { stats ->
            when (stats.size) {
                3 -> createThreeStatsRow(stats.firstOrNull(), stats.secondOrNull(),
                    stats.getIndexOrNull(2), false, true, shotGroup.sysname,
                    enableDushConvertor = !hasAtLeastOneGameOrAppearance
                )
                    .invoke(teamBsModelList)

                4 -> {
                    createTwoStats(stats.firstOrNull(), stats.secondOrNull(), false, true,
                        shotGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance
                    )
                        .invoke(teamBsModelList)

                    createTwoStats(stats.getIndexOrNull(2), stats.getIndexOrNull(3), true, false,
                        shotGroup.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance
                    )
                        .invoke(teamBsModelList)
                }

            }
        }
    }

    /**
     * Same 3-or-4 layout for the GoalReason group, written with named arguments; other counts
     * append nothing.
     */
    private fun createGoalReasonStats(
        goalReason: StatGroup, hasAtLeastOneGameOrAppearance: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        goalReason.stats?.let { stats ->
            when (stats.size) {
                3 -> createThreeStatsRow(stats.firstOrNull(), stats.secondOrNull(),
                    stats.getIndexOrNull(2), enableDushConvertor = !hasAtLeastOneGameOrAppearance, isLastItem = false, addTitle = true,
                    titleText = goalReason.sysname)
                    .invoke(teamBsModelList)

                4 -> {
                    createTwoStats(stats.firstOrNull(), stats.secondOrNull(), isLastItem = false,
                        showHeader = true, titleText = goalReason.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)

                    createTwoStats(stats.getIndexOrNull(2), stats.getIndexOrNull(3), isLastItem = true,
                        showHeader = false, titleText = goalReason.sysname, enableDushConvertor = !hasAtLeastOneGameOrAppearance)
                        .invoke(teamBsModelList)
                }

            }
        }
    }

    /**
     * Builds up to two icon-titled rows for the cards group: stats 0 and 1 form the first row when
     * both exist, and stats 2 and 3 form the second when both exist. Each cell's title text is
     * empty and a card icon stands in for it. All four values are formatted up front with the same
     * PER_MATCH and fallback rules as createTowStatsRowWithTitle, even for a row that is not
     * added. When only stats 2 and 3 exist, the second row becomes the group's first and shows the
     * header.
     */
    private fun createCardsStats(
        cardsGroup: StatGroup, enableDushConvertor: Boolean
    ): (MutableList<TeamStatisticsBinderModel>) -> Unit = { teamBsModelList ->
        val cards = cardsGroup.stats
        val firstAndSecondCards = cards?.firstOrNull() != null && cards.secondOrNull() != null
        val thirdAndFourthCards = cards?.getIndexOrNull(2) != null && cards.getIndexOrNull(3) != null
        val firstValue = when (cards?.firstOrNull()?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(cards.firstOrNull()?.value),
                enableDushConvertor) ?: "-"
            else -> roundAndRemoveExtra0(cards?.firstOrNull()?.value) ?: "0"
        }
        val secondValue = when (cards?.secondOrNull()?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(cards.secondOrNull()?.value),
                enableDushConvertor) ?: "-"
            else -> roundAndRemoveExtra0(cards?.secondOrNull()?.value) ?: "0"
        }
        val threeValue = when (cards?.getIndexOrNull(2)?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(cards.getIndexOrNull(2)?.value),
                enableDushConvertor) ?: "-"
            else -> roundAndRemoveExtra0(cards?.getIndexOrNull(2)?.value) ?: "0"
        }
        val fourValue = when (cards?.getIndexOrNull(3)?.descriptionSysname?.uppercase()) {
            "PER_MATCH" -> changeItToDashIfNeedIt(roundAndAddExtra0UnlessTwo0(cards.getIndexOrNull(3)?.value),
                enableDushConvertor) ?: "-"
            else -> roundAndRemoveExtra0(cards?.getIndexOrNull(3)?.value) ?: "0"
        }

        if (firstAndSecondCards) {
            // The icon follows each stat's own sysname, not its position in the list.
            val firstCardIcon = fetchCardBasedOnSysname(cards?.firstOrNull()?.sysname)
            val secondCardIcon = fetchCardBasedOnSysname(cards?.secondOrNull()?.sysname)
            // The first row carries the group's sysname as its header title.
            teamBsModelList.add(
                TeamStatisticsBinderModel(
                    statisticsHeaderTitle = cardsGroup.sysname,
                    firstStatisticTitle = "",
                    firstStatisticTitleDrawable = firstCardIcon,
                    firstStatisticValue = firstValue,
                    firstStatisticSubtitle = cards?.firstOrNull()?.descriptionSysname?.uppercase(),
                    secondStatisticTitle = "",
                    secondStatisticTitleDrawable = secondCardIcon,
                    secondStatisticValue = secondValue,
                    secondStatisticSubtitle = cards?.secondOrNull()?.descriptionSysname?.uppercase(),
                    shouldShowHeaderTitle = true,
                    thirdStatisticViewVisibility = false
                )
            )
        }
        if (thirdAndFourthCards) {
            val firstCardIcon = fetchCardBasedOnSysname(cards?.getIndexOrNull(2)?.sysname)
            val secondCardIcon = fetchCardBasedOnSysname(cards?.getIndexOrNull(3)?.sysname)
            // This row is always flagged as the group's last, whether or not the first row was
            // added.
            teamBsModelList.add(
                TeamStatisticsBinderModel(
                    firstStatisticTitle = "",
                    firstStatisticTitleDrawable = firstCardIcon,
                    firstStatisticValue = threeValue,
                    firstStatisticSubtitle = cards?.getIndexOrNull(2)?.descriptionSysname?.uppercase(),
                    secondStatisticTitle = "",
                    secondStatisticTitleDrawable = secondCardIcon,
                    secondStatisticValue = fourValue,
                    secondStatisticSubtitle = cards?.getIndexOrNull(3)?.descriptionSysname?.uppercase(),
                    shouldShowHeaderTitle = !(firstAndSecondCards), // if the first row was added then don't show title again
                    isItemLast = true,
                    thirdStatisticViewVisibility = false
                )
            )
        }
    }

    /**
     * Only the exact, case-sensitive sysname YELLOW_CARDS maps to the yellow icon; every other
     * value, null included, gets the red one.
     */
    private fun fetchCardBasedOnSysname(value: String?): Int =
        if (value == "YELLOW_CARDS") {
            R.drawable.ic_yellow_card
        } else {
            R.drawable.ic_red_card
        }

    /**
     * Sorts player stats by playerPosition into buckets keyed by the four PlayersPosition values,
     * keeping response order within each bucket. It then wraps the sticky header, the position
     * label resource and the per-position rows into a SpecialViewStatsModel. A player whose
     * position matches none of the four values is dropped.
     */
    private fun handlePlayersStats(
        playerStatistics: TeamPlayerStatistics, showFooter: Boolean
    ): SpecialViewStatsModel {
        // A bucket exists only once a player with that position has been seen;
        // createListBasedOnPosition copes with the missing ones.
        val playerListBasedOnPosition = HashMap<Int, MutableList<TeamPlayerStat>>()
        playerStatistics.playerStats?.forEach { playerStat ->
            when (playerStat.playerPosition) {
                PlayersPosition.GoalKeeper.value -> {
                    // Fetch or create, then store back: the first goalkeeper creates the list and
                    // later ones append to it. The other three branches repeat this pattern for
                    // their own keys.
                    val tempGoalKeeperList =
                        playerListBasedOnPosition[PlayersPosition.GoalKeeper.value]
                            ?: mutableListOf()
                    tempGoalKeeperList.add(playerStat)
                    playerListBasedOnPosition[PlayersPosition.GoalKeeper.value] = tempGoalKeeperList
                }
                PlayersPosition.Defender.value -> {
                    val tempDefenderList = playerListBasedOnPosition[PlayersPosition.Defender.value]
                        ?: mutableListOf()
                    tempDefenderList.add(playerStat)
                    playerListBasedOnPosition[PlayersPosition.Defender.value] = tempDefenderList

                }
                PlayersPosition.Midfielder.value -> {
                    val tempMidfielderList =
                        playerListBasedOnPosition[PlayersPosition.Midfielder.value]
                            ?: mutableListOf()
                    tempMidfielderList.add(playerStat)
                    playerListBasedOnPosition[PlayersPosition.Midfielder.value] = tempMidfielderList
                }
                PlayersPosition.Attacker.value -> {
                    val tempAttackerList = playerListBasedOnPosition[PlayersPosition.Attacker.value]
                        ?: mutableListOf()
                    tempAttackerList.add(playerStat)
                    playerListBasedOnPosition[PlayersPosition.Attacker.value] = tempAttackerList

                }
            }
        }
        // showFooter is passed positionally, so it must stay the fourth constructor argument.
        // A header cell without a text or an icon carries 0 (no resource) in that place.
        return SpecialViewStatsModel(
            createHeaderStickyList().map { (text, icon) -> (text ?: 0) to (icon ?: 0) },
            R.string.position,
            createVerticalList(playerListBasedOnPosition),
            showFooter
        )
    }

    /**
     * Eight column headers whose order must match statsList in createListBasedOnPosition:
     * participation pairs with matchesPlayed, then goals, shots, shots on target, yellow cards,
     * red cards, tackles and offsides. Each pair holds either a string resource or a drawable,
     * with null for the other.
     */
    private fun createHeaderStickyList(): List<Pair<Int?, Int?>> = listOf(
        R.string.participation to null,
        R.string.goals to null,
        R.string.shots to null,
        R.string.shots_on_target to null,
        null to R.drawable.ic_yellow_card,
        null to R.drawable.ic_red_card,
        R.string.tackles to null,
        R.string.offsides to null,
    )

    /**
     * Joins the position sections in the fixed order attackers, midfielders, defenders,
     * goalkeepers, whatever order the players arrived in.
     */
    private fun createVerticalList(playerListBasedOnPosition: HashMap<Int, MutableList<TeamPlayerStat>>) =
        mutableListOf<Any>().apply {
            addAll(createListBasedOnPosition(playerListBasedOnPosition[PlayersPosition.Attacker.value],
                PlayersPosition.Attacker.value))
            addAll(createListBasedOnPosition(playerListBasedOnPosition[PlayersPosition.Midfielder.value],
                PlayersPosition.Midfielder.value))
            addAll(createListBasedOnPosition(playerListBasedOnPosition[PlayersPosition.Defender.value],
                PlayersPosition.Defender.value))
            addAll(createListBasedOnPosition(playerListBasedOnPosition[PlayersPosition.GoalKeeper.value],
                PlayersPosition.GoalKeeper.value))
        }

    /**
     * Each section opens with a PlayerPosition label, added even when the bucket is null, so a
     * position with no players still shows its title with no rows beneath it. Each player then
     * becomes one PlayerStats holding eight strings in header order.
     */
    private fun createListBasedOnPosition(teamPlayerStats: MutableList<TeamPlayerStat>?, value: Int) =
        mutableListOf<Any>().apply {
            add(PlayerPosition(fetchCorrectPosition(value)))

            // Values are stringified as they are with toString, without the rounding or dash
            // conversion used for the team stat rows.
            teamPlayerStats?.map { playerStat ->
                PlayerStats(
                    playerCaption = playerStat.playerCaption,
                    statsList = mutableListOf(
                        playerStat.matchesPlayed.toString(),
                        playerStat.goals.toString(),
                        playerStat.shots.toString(),
                        playerStat.shotsOnTarget.toString(),
                        playerStat.yellowCards.toString(),
                        playerStat.redCards.toString(),
                        playerStat.tackles.toString(),
                        playerStat.offsides.toString(),
                    ),
                    playerId = playerStat.playerId
                )
            }?.run {
                // this is the mapped PlayerStats list; a null bucket skips the call through ?.run.
                addAll(this)
            }
        }

    /**
     * Maps a position value to its plural label resource; createVerticalList passes only the four
     * known values, and anything else gets R.string.empty.
     */
    private fun fetchCorrectPosition(value: Int): Int = when (value) {
        PlayersPosition.GoalKeeper.value -> R.string.goalKeepers
        PlayersPosition.Defender.value -> R.string.defenders
        PlayersPosition.Midfielder.value -> R.string.midFielders
        PlayersPosition.Attacker.value -> R.string.attackers
        else -> R.string.empty
    }

    /**
     * One model per form match. startTime goes through smartCastTime with two input format types
     * and the preLiveDate output type, and stays null when missing. Names, cards, corners and
     * goals are stringified per side and stay null when absent, except homeTeamConers, which falls
     * back to "N/A".
     */
    private fun handleTeamResults(formMatches: List<FormMatch>): List<TeamResultBsBinderModel> =
        formMatches.map { formMatch ->
            TeamResultBsBinderModel(
                startTime = formMatch.startTime?.smartCastTime(
                    dateFormats = arrayOf(
                        DateFormatType.inboxMessageDate,
                        DateFormatType.responseLongWithoutMs
                    ),
                    outputFormatDateType = DateFormatType.preLiveDate,
                ),
                homeTeamName = formMatch.homeTeam?.caption,
                awayTeamName = formMatch.awayTeam?.caption,
                homeTeamCards = Pair(
                    formMatch.homeTeam?.yellowCards?.toString(),
                    formMatch.homeTeam?.redCards?.toString()
                ),
                awayTeamCards = Pair(
                    formMatch.awayTeam?.yellowCards?.toString(),
                    formMatch.awayTeam?.redCards?.toString()
                ),
                homeTeamConers = formMatch.homeTeam?.corners?.toString() ?: "N/A",
                awayTeamCorners = formMatch.awayTeam?.corners?.toString(),
                homeTeamGoals = formMatch.homeTeam?.goals?.toString(),
                awayTeamGoals = formMatch.awayTeam?.goals?.toString(),
                result = fetchCorrectResultIcon(formMatch.result),
            )
        }


    /**
     * Maps the numeric result to a drawable and a string resource: 0 is a draw, 1 a win, 2 a loss.
     */
    private fun fetchCorrectResultIcon(result: Int?): Pair<Int?, Int?> = when (result) {
        0 -> Pair(R.drawable.ic_team_draw, R.string.draw)
        1 -> Pair(R.drawable.ic_team_win, R.string.win)
        2 -> Pair(R.drawable.ic_team_loss, R.string.loss)
        else -> Pair(null, null) // null or any other result has no icon
    }
}
