/*
 * Holds the display values for one multiples header row on the bet slip, deriving formatted stake
 * and return text, caption, arrow rotation and free-bet visibility from the raw amounts once, when
 * the object is built. Accumulator action calls are forwarded to the passed-in
 * betSlipAccumulatorActions.
 */
package norbevel.novi.sportsbook.models.betslip2

import android.view.View
import norbevel.novi.sportsbook.models.betslip.AccumulatorData
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorActions
import norbevel.novi.sportsbook.models.betslip.OddChangeVisibility
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipMultiplesItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionError

data class BetSlipMultipleHeaderModel(
    val freeBetAmount: Double?,
    val betTypeSysName: String,
    val price: String?,
    val betTypeCaption: Int?,
    val betContextCaption: String?,
    val betSportIcon: Int?,
    val cost: Double?,
    val payout: Double,
    val choicesSize: Int?,
    val isExpanded: Boolean,
    val isOnMultipleAccumulator: Boolean = false,
    val fold: Int? = null,
    val bonus: Double,
    val taxBonus: Double,
    val tax: Double,
    val costDiscount: Double,
    val totalReturnsTax: Double,
    val multiplier: Int? = null,
    val betSlipAccumulatorActions: BetSlipAccumulatorActions
) : BetSlipAccumulatorActions by betSlipAccumulatorActions {

    /**
     * Null when cost is null.
     */
    val betTextValue = cost?.currencyFormatted()
    /**
     * Worked example: payout 10, bonus 2, costDiscount 1 gives 11.
     */
    private val payoutMinusDisc = (payout + bonus) - costDiscount
    /**
     * Continuing the example, taxBonus 0.5 and totalReturnsTax 1.5 give 10.
     */
    private val payOutToDisplay = (payoutMinusDisc + taxBonus) - totalReturnsTax
    val returnTextValue = payOutToDisplay.currencyFormatted()
    /**
     * betTypeCaption takes priority, then fold text, and the caption is null when both are null.
     */
    val caption = betTypeCaption ?: fold?.let { getFoldText(it) }
    /**
     * A multiplier of 3 gives " x 3".
     */
    val captionExtra = multiplier?.let { " x $it" } ?: ""
    /**
     * Recomputed on every read, so it follows isExpanded.
     */
    val rotation: Float get() = if (isExpanded) 180.0f else 360.0f
    /**
     * A null free bet amount counts as zero, so the row stays hidden.
     */
    val freeBetVisibility =
        if (((freeBetAmount ?: 0.0) > 0.0) && !isOnMultipleAccumulator) View.VISIBLE else View.GONE

}
