/*
 * Builds the stage-selection chips and the card carousel for a special competition, keeping the
 * chosen stage between calls. setStageInfo records which stage is current and seeds the selection
 * the first time. configureChips marks the chip matching that selection, and chipSelected changes
 * it and asks the next carousel to scroll to its start. configureStage looks up the selected Stage
 * again and hands it to a group or knockout builder. Those builders pair each item's teams with
 * bet items found in the supplied market lists, using helpers that return extension lambdas which
 * append rows to the list being built.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.special_competition.ChipBinderModel
import norbevel.novi.sportsbook.models.special_competition.ChipsCarouseBinderModel
import norbevel.novi.sportsbook.models.special_competition.stage.CompetitionStageResultBinderModel
import norbevel.novi.sportsbook.models.special_competition.stage.KnockoutUnreleasedResultBinderModel
import norbevel.novi.sportsbook.models.special_competition.stage.StageBinderModel
import norbevel.novi.sportsbook.models.special_competition.stage.StageHeaderBinderModel
import norbevel.novi.sportsbook.models.special_competition.stage.StagesCarouselBinderModel
import norbevel.novi.sportsbook.utils.mapToStringResource

import novi.norbevel.library.sportsbook.internal.models.EventsMarketOddsModel
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.response.HomeAwayTeam
import novi.norbevel.library.sportsbook.response.HomeAwayTeamPlaceHolder
import novi.norbevel.library.sportsbook.response.Stage
import novi.norbevel.library.sportsbook.response.StageItemActualOrResulted
import novi.norbevel.library.sportsbook.response.StageItemGroup
import novi.norbevel.library.sportsbook.response.StageItemPlaceHolder
import novi.norbevel.library.sportsbook.response.Team

class SpecialCompetitionStagesConformerImpl : SpecialCompetitionStagesConformer {
    /**
     * Reassigned on every configureStage call from selectedStageSysname; the private builders read
     * this field instead of taking the stage as a parameter.
     */
    private var selectedStage: Stage? = null
    private var currentActiveStage: Stage? = null
    /**
     * Holds the chosen stage type; once set, setStageInfo no longer overwrites it, so a user's
     * choice survives refreshed stage lists.
     */
    private var selectedStageSysname: CompetitionStage? = null
    /**
     * Copied into every StagesCarouselBinderModel; chipSelected sets it to true on a change and it
     * stays true until setScrollToStart(false) is called.
     */
    private var scrollToStart = false
    private var listOfChips: List<CompetitionStage?>? = null

    override fun setStageInfo(stagesList: List<Stage>?) {
        // Recomputed on every call; it is null when the list is null or no stage has
        // isCurrentStage set to true.
        currentActiveStage = stagesList?.firstOrNull { it.isCurrentStage == true }
        // Seeds the selection from the current stage only while no stage type has been chosen yet.
        if (selectedStageSysname == null) {
            selectedStage = currentActiveStage
            selectedStageSysname = CompetitionStage.fromSysname(currentActiveStage?.sysname)
        }
    }

    override fun configureChips(stages: List<Stage>?): ChipsCarouseBinderModel {
        listOfChips = stages?.map { CompetitionStage.fromSysname(it.sysname) }
        // A chip is marked selected when its mapped stage type equals selectedStageSysname. For
        // stages [group, quarter-finals, final] with QUARTER_FINALS chosen, only the second chip
        // is selected.
        val selectedChipList = listOfChips?.map { s ->
            ChipBinderModel(
                s,
                s?.mapStageTypeToCaption(),
                s == selectedStageSysname
            )
        }
        // indexOfFirst yields -1 when nothing matches, and the elvis gives -1 for a null list. In
        // the example above the position is 1.
        val selectedPosition = selectedChipList?.indexOfFirst { it.isSelected == true } ?: -1
        // Falls back to the first chip when none is selected
        return ChipsCarouseBinderModel(
            mData = selectedChipList,
            mRecyclerViewCurrentPosition = if (selectedPosition != -1) selectedPosition else 0
        )
    }

    override fun configureStage(
        topEventsList: List<CouponMarketViewModel>?,
        stagesList: List<Stage>?,
        teamsList: List<CompetitionMarketViewModel>?
    ): StagesCarouselBinderModel? {
        // Matches on the mapped stage type, so the first stage whose sysname maps to the chosen
        // type wins.
        selectedStage = stagesList?.firstOrNull {
            CompetitionStage.fromSysname(it.sysname) == selectedStageSysname
        }

        // With no matching stage there is nothing to show, and the caller gets null.
        selectedStage ?: return null

        // Group stage and the five knockout rounds each have a builder; any other stage type gives
        // null.
        return when (CompetitionStage.fromSysname(selectedStage?.sysname)) {
            CompetitionStage.GROUP_STAGE -> configureGroupStage(
                teamsList,
                isGroupStageCurrentlyActive = selectedStage?.sysname == currentActiveStage?.sysname
            )
            CompetitionStage.PLAY_OFFS,
            CompetitionStage.QUARTER_FINALS,
            CompetitionStage.SEMI_FINALS,
            CompetitionStage.THIRD_PLACE_FINAL,
            CompetitionStage.FINAL -> configureKnockoutStage(topEventsList)
            else -> null
        }
    }

    override fun chipSelected(selectedChip: CompetitionStage?) {
        // A scroll to the start is requested only when the choice actually changes; tapping the
        // same chip again leaves the flag as it was.
        if (selectedChip != selectedStageSysname) {
            setScrollToStart(true)
        }
        selectedStageSysname = selectedChip
    }

    override fun setScrollToStart(scrollToStart: Boolean) {
        this.scrollToStart = scrollToStart
    }

    private fun configureGroupStage(
        teamsList: List<CompetitionMarketViewModel>?,
        isGroupStageCurrentlyActive: Boolean
    ): StagesCarouselBinderModel {
        // Builds one card per stage item. An item that is not a StageItemGroup still produces a
        // card, with only a header and an empty caption.
        return StagesCarouselBinderModel(
            mData = selectedStage?.items?.map { stages ->
                val groupStageItemTeams = (stages as? StageItemGroup)
                val stageItemBetContextId =
                    groupStageItemTeams?.competitionHistoryBetContextId
                // Finds the team market whose betContextId equals the group's history bet context
                // id.
                val matchingTeamModel =
                    teamsList?.firstOrNull { eventsList -> eventsList.betContextId == stageItemBetContextId }
                // Within that market, takes the bet view for the stage's own market sysname.
                val matchingBetView = matchingTeamModel?.betViews?.firstOrNull { marketViewModel ->
                    marketViewModel?.marketSysname == selectedStage?.marketSysname
                }

                StageBinderModel(
                    stageData = mutableListOf<Any>().apply {
                        // The header comes first, then one result row per team in group order. A
                        // row's event is null when no bet item carries that team's betCode.
                        add(StageHeaderBinderModel(isGroupStageCurrentlyActive))
                        groupStageItemTeams?.teams?.forEach { team ->
                            val event =
                                matchingBetView?.betItems?.firstOrNull { betItems -> betItems.code == team.betCode }
                            add(
                                CompetitionStageResultBinderModel(
                                    isGroupStageCurrentlyActive,
                                    team,
                                    event
                                )
                            )
                        }
                    },
                    stageCaptionKnown = groupStageItemTeams?.caption ?: "",
                    rootWidth = 280f
                )
            },
            mScrollToStart = scrollToStart
        )
    }

    private fun configureKnockoutStage(
        topEventsList: List<CouponMarketViewModel>?
    ): StagesCarouselBinderModel {
        return StagesCarouselBinderModel(
            mData = selectedStage?.items?.map {
                // The discriminator picks the branch, but the cast below can still fail, which
                // leaves stageItem null.
                if (it.discriminator == StageType.MATCH_ACTUAL.type || it.discriminator == StageType.MATCH_RESULTED.type) {
                    val stageItem = (it as? StageItemActualOrResulted)
                    val stageItemBetContextId =
                        stageItem?.eventHistoryBetContextId
                    val matchingTeamModel =
                        (topEventsList?.firstOrNull()?.betViews?.firstOrNull()?.items)?.firstOrNull { eventsList -> eventsList.eventBetContextId == stageItemBetContextId }
                    val matchingBetView =
                        (matchingTeamModel?.markets)?.firstOrNull { marketViewModel -> marketViewModel.betTypeSysname == selectedStage?.marketSysname }

                    StageBinderModel(
                        stageData = mutableListOf<Any>().apply {
                            // Falls back to a default header when the item is not a
                            // StageItemActualOrResulted.
                            add(stageItem?.let { item -> StageHeaderBinderModel(item, selectedStageSysname) } ?: StageHeaderBinderModel())
                            // The helper returns a lambda, and invoking it on this list appends
                            // the home row and then the away row.
                            getHomeAwayTeams(stageItem, matchingBetView).invoke(this)
                        },
                        stageCaptionUnknown = stageItem?.matchUpSysname ?: "",
                        rootWidth = 212f
                    )
                } else if (it.discriminator == StageType.MATCH_PLACEHOLDER.type) {
                    val stageItem = (it as? StageItemPlaceHolder)
                    StageBinderModel(
                        stageData = mutableListOf<Any>().apply {
                            add(stageItem?.let { item -> StageHeaderBinderModel(item) } ?: StageHeaderBinderModel())
                            // A placeholder card has a header followed by zero to two team rows.
                            getHomeAwayTeamsKnockoutsPlaceHolders(stageItem).invoke(this)
                        },
                        stageCaptionUnknown = stageItem?.matchUpSysname ?: "",
                        rootWidth = 212f
                    )
                } else {
                    // Unknown item types still get a card with null data, so there is always one
                    // card per item.
                    StageBinderModel(
                        stageData = null,
                        rootWidth = 212f
                    )
                }
            },
            mScrollToStart = scrollToStart
        )
    }

    /**
     * Always appends exactly two rows, home then away, even when stageItem is null. In that case
     * isActual is false and both bet items are looked up with a null code.
     */
    private fun getHomeAwayTeams(
        stageItem: StageItemActualOrResulted?,
        matchingBetView: EventsMarketOddsModel?
    ): MutableList<Any>.() -> Unit = {
        add(
            CompetitionStageResultBinderModel(
                matchingBetView?.betItems?.find { event -> event?.code == stageItem?.homeTeam?.betCode },
                stageItem?.homeTeam,
                isActual = stageItem?.isActual() == true
            )
        )
        add(
            CompetitionStageResultBinderModel(
                matchingBetView?.betItems?.find { event -> event?.code == stageItem?.awayTeam?.betCode },
                stageItem?.awayTeam,
                isActual = stageItem?.isActual() == true
            )
        )
    }

    /**
     * Appends at most one row. Nothing is added for a null team or for any discriminator other
     * than the two handled below.
     */
    private fun getSingleTeamKnockoutsPlaceHolder(
        singleTeam: HomeAwayTeam?
    ): MutableList<Any>.() -> Unit = {
        when {
            singleTeam?.discriminator == StageTeamsType.TEAM_ACTUAL.type -> {
                add(
                    CompetitionStageResultBinderModel(
                        singleTeam as? Team,
                    )
                )
            }
            singleTeam?.discriminator == StageTeamsType.TEAM_PLACEHOLDER.type -> {
                val teamResultPlaceHolder = (singleTeam as? HomeAwayTeamPlaceHolder)
                // When outcomeSysname is missing or maps to null, the row uses R.string.empty as
                // its label.
                add(
                    KnockoutUnreleasedResultBinderModel(
                        teamResultPlaceHolder?.outcomeSysname?.mapToStringResource()
                            ?: R.string.empty,
                        teamResultPlaceHolder?.teamsCaption,
                        teamResultPlaceHolder?.groupingSysname
                    )
                )
            }
        }
    }

    /**
     * Applies the single-team helper to the home team and then the away team, in that order, on
     * the same list.
     */
    private fun getHomeAwayTeamsKnockoutsPlaceHolders(
        groupStageItem: StageItemPlaceHolder?
    ): MutableList<Any>.() -> Unit = {
        getSingleTeamKnockoutsPlaceHolder(groupStageItem?.homeTeam).invoke(this)
        getSingleTeamKnockoutsPlaceHolder(groupStageItem?.awayTeam).invoke(this)
    }
}
