/*
 * Builds rows for the tabs of a team statistics screen from an already cached
 * OptaTeamStatisticsModel. fetchHorizontalRecyclerData gives the three tab filters with the
 * selected one marked, and fetchDataForEachSelectedTab sends the chosen tab key to a parser that
 * hands the matching section of the model to SpecialUiStatsConformer.
 */
package norbevel.novi.sportsbook.data_factories.special_competition

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.utils.delegates.SpecialUiStatsConformer
import norbevel.novi.sportsbook.utils.extensions.isGreaterThan
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel

class SpecialStatsDataFactory {

    private val specialUiStatsConformer by lazy { SpecialUiStatsConformer() }

    /**
     * A missing section or an unknown tab key gives an empty list, never null.
     */
    fun fetchDataForEachSelectedTab(selectedTabEnum: String, cashedData: OptaTeamStatisticsModel): List<Any> {
        return when (selectedTabEnum) {
            "STATISTICS" -> parseResponseForStats(cashedData) ?: listOf()
            "FORMMATCHEDCARDSVIEW" -> parseResponseForPreviousResults(cashedData) ?: listOf()
            "PLAYERS" -> parseResponseForExcel(cashedData) ?: listOf()
            else -> listOf()
        }
    }

    /**
     * Tab order is STATISTICS, PLAYERS, FORMMATCHEDCARDSVIEW; at most one filter is selected, and
     * none when the key matches no tab.
     */
    fun fetchHorizontalRecyclerData(selectedTabEnum: String) = listOf(
        MarketFilterViewModel("STATISTICS", "", description = R.string.statistics, isFilterSelected = selectedTabEnum == "STATISTICS"),
        MarketFilterViewModel("PLAYERS", "", description = R.string.players, isFilterSelected = selectedTabEnum == "PLAYERS"),
        MarketFilterViewModel("FORMMATCHEDCARDSVIEW", "", description = R.string.results, isFilterSelected = selectedTabEnum == "FORMMATCHEDCARDSVIEW"),
    )

    private fun parseResponseForStats(data: OptaTeamStatisticsModel): List<Any>? {
        val expandedStatistics = data.expandedStatistics
        return if (expandedStatistics != null) {
            // Matches played from the header (null counted as 0) checked with isGreaterThan(0)
            // decides whether expanded statistics are shown.
            val showExpandedStatistics = (data.headerStatistics?.matchesPlayed ?: 0).isGreaterThan(0)
            specialUiStatsConformer.getStats(expandedStatistics, showExpandedStatistics)
        } else null
    }

    private fun parseResponseForExcel(data: OptaTeamStatisticsModel): List<Any>? {
        val players = data.playerStatistics
        return if (players != null) {
            // The flag passed with the player list is always false here.
            specialUiStatsConformer.getPlayerStats(players, false)
        } else null
    }

    private fun parseResponseForPreviousResults(data: OptaTeamStatisticsModel): List<Any>? {
        val formMatches = data.formMatches
        return if (formMatches != null) {
            specialUiStatsConformer.getTeamResult(formMatches)
        } else null
    }
}
