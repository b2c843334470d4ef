package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * A top player of a special competition.
 */
@Serializable
data class TopPerformer(
    val playerId: Int? = null,
    val playerCaption: String? = null,
    val teamId: Int? = null,
    val teamCaption: String? = null,
    val jerseyNumber: Int? = null,
    val jerseyColorCode: String? = null,
    val jerseyBackImageId: Int? = null
)
