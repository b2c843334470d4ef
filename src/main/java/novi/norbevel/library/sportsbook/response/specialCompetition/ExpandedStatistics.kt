package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * A team's full statistics: the results summary and the grouped statistics.
 */
@Serializable
data class ExpandedStatistics(
    val mainStats: MainStats? = null,
    val statGroups: List<StatGroup>? = null
) {
    @Serializable
    data class MainStats(
        val matchesPlayed: Int? = null,
        val points: Int? = null,
        val wins: Int? = null,
        val draws: Int? = null,
        val loses: Int? = null
    )
}
