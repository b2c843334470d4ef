/*
 * Wraps one accumulator combination as a bet slip display model. Its property initializers derive
 * visibility flags, drawable and color resources, free bet amounts, texts and error state, partly
 * by calling the BetSlipAccumulatorActions implementation it delegates to. These initializers run
 * once, in declaration order, at construction, so the delegate must be usable by then. Afterwards
 * saveAmount passes a new stake through the delegate.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator

/**
 * Class delegation forwards every BetSlipAccumulatorActions call to betSlipAccumulatorActions.
 * This lets the initializers below call handleAccumulatorErrors and the others without a receiver.
 */
data class BetSlipAccumulatorCombination(
    val accumulatorCombination: BetSlipCombinationAccumulator,
    val isLocked: Boolean,
    val isKeyboardOpen: Boolean = false,
    val isFreeBetSelected: Boolean = false,
    val boostCaption: String?,
    val betSlipAccumulatorActions: BetSlipAccumulatorActions
) : BetSlipAccumulatorActions by betSlipAccumulatorActions {
    /**
     * This is visible only for a positive tax bonus. A missing financials block or taxBonus counts
     * as 0.0 and gives GONE.
     */
    var taxIconReturnsVisibility = if ((accumulatorCombination.financials?.taxBonus
            ?: 0.0) > 0
    ) View.VISIBLE else View.GONE

    val amount = accumulatorCombination.amount ?: 0.0
    val id = accumulatorCombination.id ?: ""
    /**
     * INVISIBLE keeps the layout space. For example, an amount of 0.0 hides the returns even with
     * no errors, and an amount of 5.0 with any error also hides them.
     */
    val returnsLayoutVisibility =
        if (amount == 0.toDouble()) View.INVISIBLE
        else if (accumulatorCombination.errors.isNullOrEmpty()) View.VISIBLE
        else View.INVISIBLE

    val errorMessageLayout =
        if (accumulatorCombination.errors.isNullOrEmpty()) View.GONE
        else View.VISIBLE
    /**
     * No selection errors are passed, so only the combination is given to the handler.
     */
    val errorMessage = handleAccumulatorErrors(accumulatorCombination, null)
    val boostCalc =
        getBoostCalcText(accumulatorCombination, amount, accumulatorCombination.prices?.current?.value)

    val priceBoostVisibility = handlePriceBoostVisibility(accumulatorCombination)


    val freeBetLayoutVisibility = if (isFreeBetSelected) View.VISIBLE else View.GONE

    val freeBetLayoutBg =
        if (freeBetLayoutVisibility == View.VISIBLE) R.drawable.shape_active_free_bet
        else R.drawable.shape_inactive_free_bet

    /**
     * Both free bet fields are non-null only when a free bet is selected and the combination
     * carries one. Otherwise both are null.
     */
    val freeBetAmount =
        if (freeBetLayoutVisibility == View.VISIBLE && accumulatorCombination.freeBet != null) {
            accumulatorCombination.freeBet!!.amount.currencyFormatted()
        } else null
    val freeBetAmountNum =
        if (freeBetLayoutVisibility == View.VISIBLE && accumulatorCombination.freeBet != null) {
            accumulatorCombination.freeBet!!.amount
        } else null
    /**
     * For example, an unlocked combination with a selected free bet gives false, because
     * freeBetAmount is set.
     */
    val isPriceEditEnabled = !isLocked && freeBetAmount == null
    /**
     * A zero or negative stake is shown in the greyed color.
     */
    val priceColor = if (amount > 0) R.color.colorPriceNormal else R.color.colorGreyOpaque
    val priceText = accumulatorCombination.prices?.current?.text
    val oddChangeVisibility = getOddChangeVisibility(accumulatorCombination)

    /**
     * Returns the delegate's text for the new value. The amount property of this object is not
     * changed.
     */
    fun saveAmount(value: Double): String {
        return updatePrice(value, accumulatorCombination)
    }

    /**
     * Compares the wrapped combination, the amount, the error message and the three flags. Other
     * instance types are never equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is BetSlipAccumulatorCombination) accumulatorCombination == other.accumulatorCombination &&
                amount == other.amount &&
                errorMessage == other.errorMessage &&
                isKeyboardOpen == other.isKeyboardOpen &&
                isFreeBetSelected == other.isFreeBetSelected &&
                isLocked == other.isLocked
        else false
    }

    /**
     * Folds the fields with the usual multiplier of 31. A null boostCaption contributes 0.
     */
    override fun hashCode(): Int {
        var result = accumulatorCombination.hashCode()
        result = 31 * result + isLocked.hashCode()
        result = 31 * result + isKeyboardOpen.hashCode()
        result = 31 * result + isFreeBetSelected.hashCode()
        result = 31 * result + (boostCaption?.hashCode() ?: 0)
        result = 31 * result + betSlipAccumulatorActions.hashCode()
        return result
    }
}
