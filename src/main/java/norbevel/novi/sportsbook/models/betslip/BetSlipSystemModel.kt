/*
 * Wraps one system combination as a view-ready bet slip row. Its display values are derived once,
 * at construction, from the combination and from the lock, free-bet and keyboard flags. Actions
 * such as saving the stake are forwarded to the BetSlipAccumulatorActions instance the class
 * delegates to.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View
import norbevel.novi.sportsbook.R

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem

data class BetSlipSystemModel(
    val combinationSystem: BetSlipCombinationSystem,
    val isLocked: Boolean,
    val isKeyboardOpen: Boolean = false,
    val freeBetSelected: Boolean = false,
    val betSlipAccumulatorActions: BetSlipAccumulatorActions
) : BetSlipAccumulatorActions by betSlipAccumulatorActions {

    val isTxtPriceEnabled = !isLocked && !freeBetSelected
    /**
     * A missing amount becomes 0.0. The amount can be reassigned, but the visibility and color
     * below use only its value at construction.
     */
    var amount: Double = combinationSystem.amount ?: 0.0
    val getCount = "(${combinationSystem.multiplier})"
    val priceText = combinationSystem.prices?.current?.text
    val id = combinationSystem.id ?: ""
    val returnsTextVisibility = if (amount == 0.0) View.GONE else View.VISIBLE
    /**
     * For example, an amount of 5.0 gives colorPriceNormal, and 0.0 gives colorGreyOpaque.
     */
    val priceColor = when {
        amount > 0.0 -> R.color.colorPriceNormal
        else -> R.color.colorGreyOpaque
    }
    val oddChangeVisibility = getOddChangeVisibility(combinationSystem)
    val title = getFoldText(combinationSystem.fold)

    fun saveAmount(value: Double) = updatePrice(value, combinationSystem)

    // Equality compares the editable amount and ignores the actions delegate.
    override fun equals(other: Any?): Boolean {
        return other is BetSlipSystemModel &&
            combinationSystem == other.combinationSystem &&
            amount == other.amount &&
            freeBetSelected == other.freeBetSelected &&
            isKeyboardOpen == other.isKeyboardOpen &&
            isLocked == other.isLocked
    }
}
