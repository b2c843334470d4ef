package norbevel.novi.sportsbook.models.betslip2

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle

/**
 * A selection of a placed accumulator in the receipt.
 */
data class BetSlipReceiptAccumulatorItem(
    val selection: BetSlipSelectionSingle,
    val hasBottomDivider: Boolean
)
