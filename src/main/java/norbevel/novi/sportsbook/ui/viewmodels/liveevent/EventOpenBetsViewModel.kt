package norbevel.novi.sportsbook.ui.viewmodels.liveevent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.EventOpenBetsDataFactory
import norbevel.novi.sportsbook.models.live_page.openbets.EventAccumulatorBinderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventBetBuilderBinderModel
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import novi.norbevel.library.sportsbook.controllers.userbets.UserOpenBetsController
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The user's open bets as an event page shows them under its markets. Posts the bet rows as
 * ViewState.Loaded and the number of open bets on its own stream.
 */
class EventOpenBetsViewModel(application: VelbetecApplication) : BaseViewModel(application), KoinComponent {

    private val dataFactory: EventOpenBetsDataFactory by inject()
    private val openBetsController: UserOpenBetsController by inject()

    private val betCount = MutableLiveData<Int>()

    override fun fetchData() {
        fetchDataForRefresh("eventOpenBets", false)(Unit)
    }

    /**
     * Returns the action that (re)loads the open bets. Guests have no open bets, so nothing is
     * fetched for them. The key names the reason of the reload.
     */
    fun fetchDataForRefresh(key: String, isRefresh: Boolean): (Unit) -> Unit = {
        if (NoviAccountStorage.shared.userSession?.isAuthenticated == true) {
            disposable(openBetsController.response) { result ->
                result.getOrNull()?.first?.let(handleResponse())
            }
            // A refresh keeps the rows on screen until the new ones arrive.
            if (!isRefresh) viewState = ViewState.Loading(Unit)
            openBetsController.fetchData()
        }
    }

    private fun handleResponse(): (OpenBetsModel) -> Unit =
        dataFactory.parseResponse(
            buttonClickCallback = { postViewItems() },
            partialButtonClickCallback = { postViewItems() },
            cashoutDelayCallback = { postViewItems() },
            updatePartialCashoutModelReceiptCallback = { postViewItems() },
            updatePartialCashoutModelCallback = { postViewItems() },
            updateOpenBetsCountCallback = { betCount.postValue(it) }
        ).let { parse -> { model -> parse(model); postViewItems() } }

    private fun postViewItems() {
        viewState = ViewState.Loaded(dataFactory.getViewItems()(mutableListOf()))
    }

    /**
     * Opens or closes an accumulator's legs and redraws the rows.
     */
    fun accumulatorExpandToggle(): (EventAccumulatorBinderModel) -> Unit = {
        dataFactory.accumulatorExpandStateToggle()(it.id)
        postViewItems()
    }

    /**
     * Opens or closes a bet builder bet's selections and redraws the rows.
     */
    fun betbuilderExpandToggle(): (EventBetBuilderBinderModel) -> Unit = {
        dataFactory.toggleCollapseState()(it.id)
        postViewItems()
    }

    fun observeBetCount(owner: LifecycleOwner, observer: Observer<Int>) {
        betCount.observe(owner, observer)
    }

    override fun resetData() {
        dataFactory.reset()
    }

    fun stopSignalRObservation() {
        openBetsController.stopSignalRObservation()
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        betCount.removeObservers(owner)
    }
}
