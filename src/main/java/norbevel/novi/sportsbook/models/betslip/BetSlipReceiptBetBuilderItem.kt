package norbevel.novi.sportsbook.models.betslip

import android.view.View

/**
 * A selection of a placed bet builder in the receipt: the prediction, the market, and its
 * position among the selections (the last one draws no step line under it).
 */
data class BetSlipReceiptBetBuilderItem(
    val item: String?,
    val text: String?,
    val unitStates: Int?,
    val index: Int
) {
    val stepLineVisibility: Int get() = if (unitStates != null && index == unitStates - 1) View.INVISIBLE else View.VISIBLE
}
