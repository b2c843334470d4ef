package norbevel.novi.sportsbook.ui.view_factory.cancelWithdraw

import androidx.compose.runtime.Composable

import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.compose_pipelines.cancelWithdraw.CancelWithdrawAccountBottomSheetPipelines
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.CancelWithdrawAccountBottomSheetViewFactoryModel

/**
 * The sheet offered before a deposit while withdrawals are pending: cancel one of them, or close
 * the sheet and go on to the deposit.
 */
class CancelWithdrawAccountBottomSheetViewFactory(
    pipelines: CancelWithdrawAccountBottomSheetPipelines
) : BaseViewFactory<CancelWithdrawAccountBottomSheetPipelines, CancelWithdrawAccountBottomSheetViewFactoryModel>(
    pipelines
) {

    @Composable
    override fun handleState(viewstate: ViewState<CancelWithdrawAccountBottomSheetViewFactoryModel>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Loaded -> PendingWithdrawals(viewstate.result, pipelines, closeCaption = R.string.close)
            is ViewState.Error -> {}
        }
    }
}
