package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * A team's statistics in a special competition: the team, the teams it competes with, summary,
 * full statistics, players and recent matches.
 */
@Serializable
data class OptaTeamStatisticsModel(
    val teamCaption: String? = null,
    val teamImageId: Int? = null,
    val competingTeams: List<CompetingTeam>? = null,
    val headerStatistics: HeaderStatistics? = null,
    val expandedStatistics: ExpandedStatistics? = null,
    val playerStatistics: TeamPlayerStatistics? = null,
    val formMatches: List<FormMatch>? = null
) {
    /**
     * A team of the same group or tie.
     */
    @Serializable
    data class CompetingTeam(
        val teamId: Int? = null,
        val caption: String? = null,
        val imageId: Int? = null
    )
}
