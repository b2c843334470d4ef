package norbevel.novi.sportsbook.ui.viewmodels.userbets

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.UpdateFundsController
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import novi.norbevel.library.sportsbook.controllers.userbets.RefreshUserBetsController
import novi.norbevel.library.sportsbook.controllers.userbets.UserOpenBetsController

/**
 * The user's open bets: their number for the bets tab badge, the bets for the open bets screen,
 * and the funds after bets left the list (settled or cashed out).
 */
class OpenBetsViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val openBetsController by lazy { UserOpenBetsController() }
    private val refreshController by lazy { RefreshUserBetsController() }
    private val updateFundsController by lazy { UpdateFundsController() }

    private val betCount = MutableLiveData<Int>()
    private val cashoutFinish = MutableLiveData<Pair<Boolean, Double?>>()
    private val fundUpdate = MutableLiveData<Double?>()

    private var openBetIds: Set<Int>? = null

    override fun fetchData() {
        fetchData(false)
    }

    /**
     * Loads the open bets. In the background (the open bets screen is not shown) only the count
     * and funds are updated, not the screen's state. Guests have no bets.
     */
    fun fetchData(isBackground: Boolean) {
        if (NoviAccountStorage.shared.userSession?.isAuthenticated != true) {
            betCount.postValue(0)
            return
        }
        disposable(openBetsController.response) { result ->
            result.getOrNull()?.first?.let { handleBets(it, isBackground) }
        }
        openBetsController.fetchData()
    }

    /**
     * Returns the action that reloads the open bets from the server, e.g. after a bet slip receipt.
     * The key names the reason of the reload.
     */
    fun refresh(key: String, isBackground: Boolean): (Unit) -> Unit = {
        if (NoviAccountStorage.shared.userSession?.isAuthenticated == true) {
            disposable(refreshController.response) { result ->
                result.getOrNull()?.first?.let { handleBets(it, isBackground) }
            }
            refreshController.fetchData()
        }
    }

    /**
     * Bets that left the list since the last answer were settled or cashed out, so the funds are
     * read again and reported.
     */
    private fun handleBets(model: OpenBetsModel, isBackground: Boolean) {
        val items = model.openBets?.items.orEmpty()
        val ids = items.map { it.id }.toSet()
        val previous = openBetIds
        openBetIds = ids
        betCount.postValue(items.size)
        if (!isBackground) viewState = ViewState.Loaded(items)
        if (previous != null && !ids.containsAll(previous)) fetchFunds()
    }

    private fun fetchFunds() {
        disposable(updateFundsController.response) { wallet ->
            fundUpdate.postValue(wallet.funds)
        }
        updateFundsController.fetchData()
    }

    fun observeBetCount(owner: LifecycleOwner, observer: Observer<Int>) {
        betCount.observe(owner, observer)
    }

    /**
     * Whether the funds must be updated after bets were cashed out, with the new funds.
     */
    fun observeCashoutFinishLiveData(owner: LifecycleOwner, observer: Observer<Pair<Boolean, Double?>>) {
        cashoutFinish.observe(owner, observer)
    }

    fun observeFundUpdateLiveData(owner: LifecycleOwner, observer: Observer<Double?>) {
        fundUpdate.observe(owner, observer)
    }

    fun removeCountObservation(owner: LifecycleOwner) {
        betCount.removeObservers(owner)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        cashoutFinish.removeObservers(owner)
        fundUpdate.removeObservers(owner)
    }
}
