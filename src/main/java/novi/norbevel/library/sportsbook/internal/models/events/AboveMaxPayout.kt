package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The payout would pass the maximum; maxAmount is the largest allowed.
 */
@Serializable
data class AboveMaxPayout(
    override val type: String = "AboveMaxPayout",
    val maxAmount: Double? = null
) : BetSlipCombinationError()
