package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * The statistics of a team's players.
 */
@Serializable
data class TeamPlayerStatistics(
    val playerStats: List<TeamPlayerStat>? = null
)
