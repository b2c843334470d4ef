/*
 * Turns the totals of a placed bet into formatted captions and visibility flags for a receipt. The
 * displayed returns are computed when the object is built, from payout, bonus, discount and the
 * two taxes.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted

data class BetSlipTotalsModelReceipt(
    val totalPrice: Double,
    val bonus: Double,
    val costDiscount: Double,
    val payOut: Double,
    val hasTax: Boolean? = false,
    val totalReturnsTax: Double? = null,
    val bonusTax: Double? = null,
    val percentageBoost: String? = null
) {
    val totalPriceCaption = totalPrice.currencyFormatted()
    val bonusTaxCaption = (bonusTax ?: 0.0).currencyFormatted()
    private val payoutMinusDisc = payOut.plus(bonus).minus(costDiscount)
    /**
     * Example: payOut 100, bonus 10, discount 5, bonusTax 2 and totalReturnsTax 8 give 105 + 2 - 8
     * = 99. A null tax counts as 0.
     */
    private val payOutToDisplay = payoutMinusDisc + (bonusTax ?: 0.0) - (totalReturnsTax ?: 0.0)
    val accumulatorBonusCaption = bonus.currencyFormatted()
    val returns = payOutToDisplay.currencyFormatted()

    val boostVisibility = if (bonus == 0.0) View.GONE else View.VISIBLE
    val taxIconVisibility = if (shouldShowTaxBonusInfo()) View.VISIBLE else View.GONE
    val shouldShowTaxInfo = View.GONE

    /**
     * False when bonusTax is null or not above zero.
     */
    fun shouldShowTaxBonusInfo() = bonusTax?.compareTo(0.0)?.let { it > 0 } ?: false

    // Bonus tax as a whole-number percentage of the total returns tax.
    private fun calculateBonusCover(): String? {
        return if (bonusTax != null && totalReturnsTax != null && totalReturnsTax != 0.0) {
            String.format("%.0f", (bonusTax / totalReturnsTax) * 100)
        } else null
    }
}
