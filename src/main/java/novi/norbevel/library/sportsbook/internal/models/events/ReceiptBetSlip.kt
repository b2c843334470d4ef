package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerCombination
import novi.norbevel.library.sportsbook.utils.BetSlipSerializerSelection

/**
 * A placed slip; placedTickets holds one entry per ticket the placement created.
 */
@Serializable
data class ReceiptBetSlip(
    override val type: BetSlipState = BetSlipState.Receipt,
    override val combinations: ArrayList<@Serializable(with = BetSlipSerializerCombination::class) Combination> = arrayListOf(),
    override val selections: ArrayList<@Serializable(with = BetSlipSerializerSelection::class) Selection> = arrayListOf(),
    val placedTickets: ArrayList<PlacedTickets>? = null,
    override var totals: Totals? = null
) : BetSlipType()
