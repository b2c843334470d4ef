package norbevel.novi.sportsbook.base.action_coordinators

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import novi.bluebrown.library.managers.BetSlipManagerHandler

/**
 * Opens the bet slip of the screen when the user adds a selection to it. Closing the slip keeps it
 * closed until the next selection is added.
 */
class BetSlipActionCoordinator<V : BaseViewModel>(
    private val activity: BaseActivity<V>,
    private val betSlipActionsViewModel: BetSlipActionsViewModel
) : DefaultLifecycleObserver {

    private var selections: Disposable? = null
    private var lastCount = -1

    fun observe() {
        selections?.dispose()
        lastCount = betSlipActionsViewModel.getIfBetSlipHasSelections()
        selections = BetSlipManagerHandler.betSlipSelectionsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ids ->
                val count = ids.size
                if (count > lastCount && count > 0) {
                    val manager = BetSlipManagerHandler.getBetSlipManager()
                    activity.openBetSlip(BetSlipManagerHandler.getBetSlipKeyFromManager(manager), manager?.viewId)
                }
                lastCount = count
            }, { })
    }

    /** The user closed the slip: it opens again only for a new selection. */
    fun betslipClosed() {
        lastCount = betSlipActionsViewModel.getIfBetSlipHasSelections()
    }

    override fun onPause(owner: LifecycleOwner) {
        selections?.dispose()
        selections = null
    }
}
