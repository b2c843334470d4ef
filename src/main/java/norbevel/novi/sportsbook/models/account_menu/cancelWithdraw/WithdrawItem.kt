package norbevel.novi.sportsbook.models.account_menu.cancelWithdraw

import androidx.annotation.StringRes

/**
 * A pending withdrawal: its id, the payment method (name, or a string resource) and its logo, and
 * the amount.
 */
data class WithdrawItem(
    val paymentActionLogId: Int?,
    val method: String?,
    @StringRes val methodRes: Int?,
    val resIcons: ResIcons,
    val amount: String?
)
