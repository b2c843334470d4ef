/*
 * Wraps a placed single bet for the receipt and hands every BetSlipActions call to actions through
 * Kotlin delegation.
 */
package norbevel.novi.sportsbook.models.betslip2

import norbevel.novi.sportsbook.models.betslip.BetSlipActions
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle

/**
 * A placed single bet in the receipt.
 */
data class BetSlipReceiptBetModel(
    val selection: BetSlipSelectionSingle,
    val combinationSingle: BetSlipCombinationSingle?,
    val isFullScreenBetSlip: Boolean = false,
    val actions: BetSlipActions
) : BetSlipActions by actions {
    /**
     * Computed once, when the model is built, from combinationSingle and selection; it does not
     * change on later reads.
     */
    val dataBetSlip = getBetSlipData(combinationSingle, selection)
}
