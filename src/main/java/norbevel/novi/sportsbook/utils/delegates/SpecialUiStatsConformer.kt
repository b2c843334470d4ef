package norbevel.novi.sportsbook.utils.delegates

import novi.norbevel.library.sportsbook.response.specialCompetition.ExpandedStatistics
import novi.norbevel.library.sportsbook.response.specialCompetition.FormMatch
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel
import novi.norbevel.library.sportsbook.response.specialCompetition.TeamPlayerStatistics

/**
 * Turns a special competition's statistics (team statistics, players, recent form) into the rows
 * of its statistics screens. The rows are built by [SpecialUiStatsConformerImplementation]; a plain
 * instance hands each call to it.
 */
open class SpecialUiStatsConformer {

    /** The statistic groups of the feed, by their sysname. */
    enum class PossibleSysnames(val value: String) {
        General("General"),
        OptaStats("OptaStats"),
        Defence("Defence"),
        Attack("Attack"),
        ThrowIn("ThrowIn"),
        Shots("Shots"),
        Fouls("Fouls"),
        GoalReason("GoalReason"),
        GoalKeeper("GoalKeeper"),
        Corners("Corners"),
        Cards("Cards")
    }

    private val rows: SpecialUiStatsConformer by lazy { SpecialUiStatsConformerImplementation() }

    open fun getStats(data: ExpandedStatistics, atLeastOnAppearance: Boolean): List<Any> =
        rows.getStats(data, atLeastOnAppearance)

    open fun getPlayerStats(playerStatistics: TeamPlayerStatistics, showFooter: Boolean): List<Any> =
        rows.getPlayerStats(playerStatistics, showFooter)

    open fun getTeamResult(formMatches: List<FormMatch>): List<Any> = rows.getTeamResult(formMatches)

    /**
     * The rows of the teams a team competes with (its group or tie), one per team that has a name,
     * in the feed's order.
     */
    open fun getCompetingTeams(teams: List<OptaTeamStatisticsModel.CompetingTeam>): List<Any> =
        teams.filter { !it.caption.isNullOrBlank() }
}
