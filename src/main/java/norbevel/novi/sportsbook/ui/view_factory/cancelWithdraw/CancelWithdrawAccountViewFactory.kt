/*
 * Shows the withdrawal cancellation page. It uses the same pipelines and model as the sheet
 * version, but calls PendingWithdrawals without a close caption, so only the cancel button
 * appears.
 */
package norbevel.novi.sportsbook.ui.view_factory.cancelWithdraw

import androidx.compose.runtime.Composable

import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.compose_pipelines.cancelWithdraw.CancelWithdrawAccountBottomSheetPipelines
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.CancelWithdrawAccountBottomSheetViewFactoryModel

/**
 * The withdrawal cancellation page of the account menu: the pending withdrawals, one of which the
 * user picks and cancels.
 */
class CancelWithdrawAccountViewFactory(
    pipelines: CancelWithdrawAccountBottomSheetPipelines
) : BaseViewFactory<CancelWithdrawAccountBottomSheetPipelines, CancelWithdrawAccountBottomSheetViewFactoryModel>(
    pipelines
) {

    /**
     * While loading, a spinner composable is drawn. Once loaded, the shared list and cancel button
     * appear.
     */
    @Composable
    override fun handleState(viewstate: ViewState<CancelWithdrawAccountBottomSheetViewFactoryModel>) {
        // The Error branch emits nothing, so the page stays empty on a failed load.
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Loaded -> PendingWithdrawals(viewstate.result, pipelines, closeCaption = null)
            is ViewState.Error -> {}
        }
    }
}
