package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * How many markets the player has open bets on, for an event or a competition header.
 */
@Serializable
data class NumberOfMarkets(
    val numberOfMarkets: Int? = null
)
