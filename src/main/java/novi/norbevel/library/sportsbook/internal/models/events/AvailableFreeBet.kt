package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * A free bet the player may apply; expiresAt is the server date text.
 */
@Serializable
data class AvailableFreeBet(
    val amount: Double? = null,
    val id: String? = null,
    val expiresAt: String? = null
)
