package norbevel.novi.sportsbook.models.account_menu.cancelWithdraw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.R

/**
 * The state of the withdrawal cancellation screen: the pending withdrawals, the answer to the last
 * cancellation and the cancel button.
 */
class CancelWithdrawAccountBottomSheetViewFactoryModel : ViewFactoryModel {
    val listOfWithdrawsBottomSheet: MutableState<List<WithdrawListItemBottomSheet>?> = mutableStateOf(null)
    val errorMessage: MutableState<Message?> = mutableStateOf(null)
    val buttonsConformer = ButtonsConformer()

    /**
     * The cancel button: its colours, its text (the amount of the picked withdrawal) and whether
     * it is enabled.
     */
    class ButtonsConformer {
        val backgroundColorForCancelButton: MutableState<Int> = mutableStateOf(R.color.casinoHistoryBonusGray)
        val textForCancelButton: MutableState<String?> = mutableStateOf(null)
        val textColorForCancelButton: MutableState<Int> = mutableStateOf(R.color.white)
        val buttonCancelEnabled: MutableState<Boolean> = mutableStateOf(false)
    }
}
