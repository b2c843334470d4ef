package norbevel.novi.sportsbook.models.account_menu.cancelWithdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import norbevel.novi.sportsbook.R

/**
 * A pending withdrawal of the cancellation sheet: its id, date, logo (with its background) and
 * amount, whether it is picked, and whether it was cancelled. The first entry of the list is a
 * placeholder without buttons.
 */
data class WithdrawListItemBottomSheet(
    val logoBackgroundColor: MutableState<Int> = mutableStateOf(R.color.backgroundColorItemListLight),
    val areButtonsVisible: Boolean = false,
    val isCancelled: MutableState<Boolean> = mutableStateOf(false),
    val paymentActionLogId: Int? = null,
    val date: String? = null,
    val resIcons: ResIcons = ResIcons(0),
    val amount: String? = null
) {
    val id: Int get() = paymentActionLogId ?: 0

    val isChecked: MutableState<Boolean> = mutableStateOf(false)

    val backgroundColor: MutableState<Int> get() = logoBackgroundColor
}
