package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * One player's statistics in a team; playerPosition is the position code.
 */
@Serializable
data class TeamPlayerStat(
    val playerId: Int? = null,
    val playerCaption: String? = null,
    val playerPosition: Int? = null,
    val matchesPlayed: Int? = null,
    val goals: Int? = null,
    val shots: Int? = null,
    val shotsOnTarget: Int? = null,
    val yellowCards: Int? = null,
    val redCards: Int? = null,
    val tackles: Int? = null,
    val offsides: Int? = null
)
