/*
 * Every field defaults to null, so a partial JSON object still decodes, with the player's teams
 * nested as ParticipatingTeam entries.
 */
package novi.bluebrown.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.response.specialCompetition.HeaderStatistics

/**
 * A player's profile and statistics in a special competition.
 */
@Serializable
data class PlayerStatisticsModel(
    val playerCaption: String? = null,
    val position: Int? = null,
    val age: Int? = null,
    val jerseyNumber: Int? = null,
    val jerseyColorCode: String? = null,
    val jerseyBackImageId: Int? = null,
    val participatingTeams: List<ParticipatingTeam>? = null,
    val headerCompactStatistics: HeaderStatistics? = null
) {
    /**
     * One team the player appears for, identified by its id, caption and image id.
     */
    @Serializable
    data class ParticipatingTeam(
        val teamId: Int? = null,
        val caption: String? = null,
        val imageId: Int? = null
    )
}
