package norbevel.novi.sportsbook.utils.delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import norbevel.novi.sportsbook.fragments.PromptTriggerSource
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.ShareBetSlipUserState
import novi.bluebrown.library.account.models.RebetModel
import novi.bluebrown.library.managers.BetSlipManagerHandler

/**
 * "Bet again" on a placed ticket: the ticket's selections go back into the bet slip. An empty slip
 * takes them at once; otherwise the user is asked whether to replace the slip, and
 * [handleRebetModel] carries out the answer.
 */
class RebetStateConformer(
    private val scope: CoroutineScope,
    private val betSlipViewModel: BetSlipActionsViewModel,
    private val homeViewModel: HomeViewModel
) {
    private var pendingRebet: RebetModel? = null

    fun postRebetBetSlip(): (RebetModel?) -> Unit = { model ->
        if (model?.id != null) {
            pendingRebet = model
            if (betSlipViewModel.getIfBetSlipHasSelections() == 0) {
                applyPending()
            } else {
                homeViewModel.postShowUserAction().invoke(Pair(ShareBetSlipUserState.REPLACE, PromptTriggerSource.SHAREBET))
            }
        }
    }

    /** Replacing clears the slip first; adding keeps its selections. */
    fun handleRebetModel(state: ShareBetSlipUserState) {
        pendingRebet ?: return
        when (state) {
            ShareBetSlipUserState.REPLACE,
            ShareBetSlipUserState.REPLACE_BB,
            ShareBetSlipUserState.REPLACE_ALL_FOR_SAME_BB,
            ShareBetSlipUserState.REPLACE_AND_ENABLE_BB ->
                betSlipViewModel.clearBetSlipWithCallback { applyPending() }
            else -> applyPending()
        }
    }

    private fun applyPending() {
        val ticketId = pendingRebet?.id ?: return
        pendingRebet = null
        scope.launch(Dispatchers.Main) {
            BetSlipManagerHandler.getBetSlipManager()?.applyRebet(ticketId)
        }
    }
}
