package novi.bluebrown.library.sportsbook.internal.models.novileague

import kotlinx.serialization.Serializable

/**
 * The player's Novileague points and rank.
 */
@Serializable
data class NoviLeagueTotals(
    val points: Int? = null,
    val rank: Int? = null
)
