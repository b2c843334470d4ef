package norbevel.novi.sportsbook.models.betslip

import android.view.View
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetContextMode

/**
 * The totals of the bet slip: stake, returns (payout plus bonuses, minus the discount and the
 * tax) and the slip they come from, with the bet builder event and its limits.
 */
data class BetSlipTotalsModel(
    val cost: Double,
    val payout: Double,
    val tax: Double?,
    val taxBonus: Double?,
    val costDiscount: Double?,
    val bonus: Double?,
    val betSlipResponse: BetSlipResponse,
    val bbEventId: String,
    val betContextModes: List<BetContextMode>?,
    val maxBetBuilderItem: Int?
) {
    private val returns: Double
        get() = payout + (bonus ?: 0.0) + (taxBonus ?: 0.0) - (costDiscount ?: 0.0) - (tax ?: 0.0)

    val costCaption: String get() = cost.currencyFormatted()
    val returnsCaption: String get() = returns.currencyFormatted()
    val bonusVisibility: Int get() = if ((bonus ?: 0.0) > 0.0) View.VISIBLE else View.GONE
    val taxVisibility: Int get() = if ((tax ?: 0.0) > 0.0) View.VISIBLE else View.GONE
}
