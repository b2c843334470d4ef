/*
 * Drives a full-screen live event view. fetchData records the event id, subscribes to the event
 * controller's response stream and starts the request. Each response is stored and passed to the
 * data factory's handler, whose expanded filter is true only for items whose collapse key is
 * absent from collapsedItems; postData then rebuilds the view state. postData shows loading while
 * the factory's bet context differs from eventId; otherwise it keeps only live market and bet item
 * rows, or a single empty-odds placeholder. Arrow clicks and the collapse-all action change
 * collapsedItems before postData runs again.
 */
package norbevel.novi.sportsbook.ui.viewmodels.liveevent

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.LiveEventDataFactory
import norbevel.novi.sportsbook.models.BetBuilderModeState
import norbevel.novi.sportsbook.models.EventFiltersTabViewModel
import norbevel.novi.sportsbook.models.LiveBetItemModel
import norbevel.novi.sportsbook.models.LiveEventEmptyOddsFullScreenModel
import norbevel.novi.sportsbook.ui.viewmodels.LiveMarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedConformer
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import norbevel.novi.sportsbook.utils.extensions.curriedChain
import norbevel.novi.sportsbook.utils.extensions.isExpanded

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.controllers.EventController
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel

class LiveEventFullScreenViewModel(
    application: Application,
    internal val dataFactory: LiveEventDataFactory,
    addRemoveFromCollapsedDelegate: AddRemoveFromCollapsedDelegate
) : BaseViewModel(application), AddRemoveFromCollapsedConformer by addRemoveFromCollapsedDelegate {

    internal var eventId: Int? = null
    /**
     * Last response, kept so postData can rebuild rows; a result without a value sets it back to
     * null.
     */
    internal var previousResponseForMatchEnded: EventMarketViewModel? = null

    private val eventController: EventController by lazy { EventController() }

    /**
     * Collapse keys of the markets the user has collapsed, read by the expanded filter.
     */
    internal val collapsedItems = mutableSetOf<String>()

    /**
     * Whole-screen expand state; it is null until the first toggle, which is then treated as
     * expanded, so the first toggle collapses.
     */
    var expandedCollapsedStateStream: MutableLiveData<ExpandedCollapsedState> = MutableLiveData()


    override fun postData() {
        super.postData()
        viewModelScope.launch {
            async {
                // A bet context for a different event keeps the screen loading instead of showing
                // its markets.
                if (dataFactory.betContextId != eventId) {
                    viewState = ViewState.Loading(null)
                    return@async
                }
                handleUserSession(NoviAccountStorage.shared.userSessionCookie)
                // With no stored response nothing is posted and the old view state stays;
                // getViewItems yields a function that fills the empty list given.
                val viewItems = dataFactory.getViewItems(previousResponseForMatchEnded ?: return@async)(mutableListOf())
                    .filter { it is LiveMarketViewModel || it is LiveBetItemModel }
                    .toMutableList()

                // If filtering leaves no rows, one placeholder row is shown instead of an empty
                // list.
                if (viewItems.isEmpty()) viewItems.add(LiveEventEmptyOddsFullScreenModel())

                viewState = ViewState.Loaded(viewItems)
            }
        }
    }


    fun fetchData(eventId: Int) {
        this.eventId = eventId
        val response = eventController.response
        // Drop any earlier subscription to the same stream before subscribing again
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { result ->
            previousResponseForMatchEnded = result.getOrNull()
            val eventResponse = previousResponseForMatchEnded ?: return@subscribe

            // The handler is chained with postData, so the view rebuilds after each response is
            // handled.
            val handler = dataFactory.handleResponse(
                expandedFilter = { !collapsedItems.contains(it.localStorageValueForCollapsed) },
                favoritesFilter = { false },
                betBuilderMode = { BetBuilderModeState.BET_BUILDER_OFF },
                isLiveStreamEventView = true
            )
            (handler curriedChain { postData() })(eventResponse)
        }

        eventController.initeRequest(eventId)
        eventController.fetchData()
    }

    fun observeExpandCollapse(owner: LifecycleOwner, observer: Observer<ExpandedCollapsedState>) {
        expandedCollapsedStateStream.observe(owner, observer)
    }

    fun stopExpandCollapseObservation(observer: Observer<ExpandedCollapsedState>) {
        expandedCollapsedStateStream.removeObserver(observer)
    }

    internal fun handleUserSession(cookie: String?) {
        cookie?.let { dataFactory.handleWebViewCookie(it) }
    }

    /**
     * Returns a click handler that toggles the market's key in collapsedItems, lets the factory
     * handle the click, then rebuilds.
     */
    fun handleMarketArrowClick(): (MarketViewModel) -> Unit = {
        (addOrRemoveFromCollapsed(collapsedItems) curriedChain dataFactory.handleMarketArrowClick() curriedChain { postData() })(it)
    }

    /**
     * The factory updates its expand/collapse state and passes its tab model to
     * clearOrAddAllToCollapsed, then the view rebuilds.
     */
    fun handleMarketsExpandCollapseState(): (Unit) -> Unit = {
        (dataFactory.handleExpandCollapseMarketState() curriedChain clearOrAddAllToCollapsed() curriedChain { postData() })(Unit)
    }

    /**
     * Reads the current state: collapsed becomes expanded and empties the set, anything else, null
     * included, becomes collapsed with every known market key added; postValue is asynchronous, so
     * the value can lag.
     */
    private fun clearOrAddAllToCollapsed(): (EventFiltersTabViewModel?) -> Unit = {
        val value = expandedCollapsedStateStream.value
        if (value != null && !value.isExpanded()) {
            expandedCollapsedStateStream.postValue(ExpandedCollapsedState.EXPANDED)
            collapsedItems.clear()
        } else {
            expandedCollapsedStateStream.postValue(ExpandedCollapsedState.COLLAPSED)
            collapsedItems.addAll(
                (dataFactory.markets?.map { it.localStorageValueForCollapsed }) ?: emptyList()
            )
        }
    }
}
