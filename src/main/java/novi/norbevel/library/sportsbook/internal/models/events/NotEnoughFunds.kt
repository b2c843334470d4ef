package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The balance does not cover the stake.
 */
@Serializable
data class NotEnoughFunds(
    override val type: String = "NotEnoughFunds"
) : BetSlipErrors()
