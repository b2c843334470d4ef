/*
 * This view model drives a live event page by subscribing to the event controller's response
 * stream, caching the latest market model and rebuilding the page items through the data factory
 * into a ViewState. The view must call observe first, which resets cached state and subscribes,
 * and then fetchData, which starts the request and, for signed-in users, watches the bet slip.
 * Each successful response runs reloadData, which passes the model through the factory, posts the
 * header and notification data, and rebuilds items. It also starts the live in-play controller,
 * whose results fill the dropdown of related events. The sets collapsedItems and
 * showMoreOddsExpandedItems and the cached open bets count are read back through callbacks the
 * factory receives.
 */
package norbevel.novi.sportsbook.ui.viewmodels.liveevent

import android.app.Application
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import norbevel.novi.app_hint.LocalAlert
import norbevel.novi.app_hint.LocalToast
import norbevel.novi.app_hint.ToastAlert
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.LocalStorageMarket
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.LiveEventDataFactory
import norbevel.novi.sportsbook.models.BetBuilderModeState
import norbevel.novi.sportsbook.models.EventFiltersTabViewModel
import norbevel.novi.sportsbook.models.IEventHeaderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventAccumulatorBinderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventBetBuilderBinderModel
import norbevel.novi.sportsbook.models.local.EventDropDownModel
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.pages.LiveInPlayPage
import norbevel.novi.sportsbook.ui.viewmodels.LiveMarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedConformer
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate
import novi.bluebrown.library.extensions.addOrRemove
import norbevel.novi.sportsbook.utils.extensions.isExpanded
import norbevel.novi.sportsbook.utils.extensions.isLocationNotFound
import norbevel.novi.sportsbook.utils.extensions.isMarketNotFound

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.managers.BetSlipManagerHandler
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.controllers.EventController
import novi.norbevel.library.sportsbook.controllers.LiveEventInPlayController
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipState
import novi.norbevel.library.sportsbook.internal.models.events.EventCancellationDataModel
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayMarketViewModel

/**
 * Collapse bookkeeping comes from the injected delegate, and the injected scope falls back to
 * viewModelScope when null; reloadData still launches on viewModelScope directly.
 */
class LiveEventPageViewModel(
    application: Application,
    val openBetsViewModel: EventOpenBetsViewModel,
    internal val dataFactory: LiveEventDataFactory,
    internal val eventController: EventController,
    private val liveEventInPlayController: LiveEventInPlayController,
    internal val favorites: LocalStorage.FavouritesStorage,
    private val coroutineDispatcher: CoroutineDispatcher,
    addRemoveFromCollapsedDelegate: AddRemoveFromCollapsedDelegate,
    coroutineScope: CoroutineScope? = null
) : BaseViewModel(application),
    AddRemoveFromCollapsedConformer by addRemoveFromCollapsedDelegate {

    /**
     * Replaced on each authenticated fetchData and disposed in stopObservation.
     */
    private var disposableBetslip: Disposable? = null

    /**
     * Set by fetchData; initDropdown matches games against it by betContextId.
     */
    internal var eventId: Int? = null

    /**
     * Stays null until the open bets view model reports a count, and resetData sets it back to
     * null; it is passed to the factory on every reload.
     */
    private var openBetsCount: Int? = null
    /**
     * The last successful event model; postData and refresh do nothing while it is null.
     */
    private var previousResponse: EventMarketViewModel? = null
    /**
     * A second copy that resetData does not clear, so a later not-found error can still report
     * cancellation data from the event seen before the reset; it is consumed once and then nulled.
     */
    internal var previousResponseForMatchEnded: EventMarketViewModel? = null

    internal var scrollToTop: Boolean = false

    private val coroutineScope = coroutineScope ?: viewModelScope

    /**
     * Holds localStorageValueForCollapsed keys; a market counts as expanded when its key is
     * absent.
     */
    internal val collapsedItems = mutableSetOf<String>()
    /**
     * Market ids whose extra odds are shown; the element type is nullable, so a null id can be
     * toggled too.
     */
    internal val showMoreOddsExpandedItems = mutableSetOf<Int?>()

    private val dropdownStream = MutableLiveData<EventDropDownModel>()

    /**
     * Replaced by a new instance in observeNotificationListItems, so observers of an earlier
     * instance stop receiving values.
     */
    var notificationListItemsStream = MutableLiveData<Pair<Int, String>>(); private set

    val webViewItemsStream = MutableLiveData<ServerWebViewsModel>()

    private var eventHeaderStream = SingleLiveEvent<IEventHeaderModel>()

    /**
     * Replaced in resetData, observeEventCancellationStream and resetEventCancellationStream;
     * anything posted to an old instance is not seen by observers of the new one.
     */
    var eventCancellationStream = MutableLiveData<EventCancellationDataModel>(); private set


    /**
     * Read lazily through getBetBuilderMode, so the factory sees the state at the moment it asks.
     */
    private var betBuilderEventState = BetBuilderModeState.BET_BUILDER_OFF

    /**
     * Lets the open bets model flip its state, then rebuilds the page items so the change shows.
     */
    val accumulatorExpandToggle: (EventAccumulatorBinderModel) -> Unit = {
        openBetsViewModel.accumulatorExpandToggle()(it); postData()
    }

    val betBuilderExpandToggle: (EventBetBuilderBinderModel) -> Unit = {
        openBetsViewModel.betbuilderExpandToggle()(it); postData()
    }

    /**
     * Returns at most one hint, and only when the cached response reports a stream; before any
     * response it returns an empty list.
     */
    val createHints: (Unit) -> List<ToastAlert> = { _ ->
        val listToasts = mutableListOf<ToastAlert>()

        if (previousResponse?.liveData?.hasStream == true) {
            listToasts.add(ToastAlert(
                LocalToast(
                    R.string.bet_whilte_you_watch,
                    R.drawable.ic_filter_tag_new,
                    R.string.title_hint_button,
                    "bet_while_watch"
                ),
                LocalAlert(
                    R.string.bet_whilte_you_watch,
                    R.drawable.ic_filter_tag_new,
                    R.drawable.full_stream_bet,
                    R.string.bet_whilte_you_watch_desc,
                    R.string.got_it,
                    "bet_while_watch"
                )
            ))
        }

        listToasts
    }

    /**
     * A fresh dataStream is created before super.observe so the observer attaches to the new
     * LiveData, and resetData runs after that. Subscriptions are keyed by the stream's hashCode,
     * so observing again disposes the earlier subscription before storing the new one.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<ViewState>) {
        dataStream = MutableLiveData()
        super.observe(owner, observer)
        resetData()


        SportBookStorage.shared.configuration?.content?.liveInPlay?.let {
            page = LiveInPlayPage(it)
        }

        val stream = eventController.response
        disposables[stream.hashCode().toString()]?.dispose()
        disposables[stream.hashCode().toString()] = stream.subscribe {
            if (it.isSuccess) {

                previousResponseForMatchEnded = it.getOrNull()
                previousResponse = it.getOrNull()

                // The cached count is used here, so it is null until the open bets model has
                // reported a count.
                previousResponse?.let(reloadData(openBetsCount))

                previousResponse?.let(observeLiveInPlayController())

            } else if (it.exceptionOrNull()?.isMarketNotFound() == true || it.exceptionOrNull()?.isLocationNotFound() == true) {
                // When the market or location is not found, the cancellation data of the last seen
                // event is posted once. Without one, a model with two nulls is posted. Any other
                // failure is ignored.
                previousResponseForMatchEnded?.let {
                    eventCancellationStream.postValue(previousResponseForMatchEnded?.cancellationData)
                    previousResponseForMatchEnded = null
                } ?: run {
                    eventCancellationStream.postValue(EventCancellationDataModel(null, null))
                }
            }
        }

        // Open bet updates also call reloadData, so this runs after the event subscription exists.
        userBetsObserve(owner)

    }

    override fun postData() {
        super.postData()
        // Work runs on the injected dispatcher. When no response is cached, the async block
        // returns early and viewState keeps its previous value.
        coroutineScope.launch(coroutineDispatcher) {
            async {
                // Rebuilds the page items, keeping the markets whose odds are fully shown expanded
                val data = dataFactory.getViewItems(previousResponse ?: return@async) { showMoreOddsExpandedItems.contains(it) }(mutableListOf())
                viewState = ViewState.Loaded(data)
            }
        }
    }

    /**
     * viewState goes to Loading before the collaborators are cleared, so the view shows loading
     * while the cache is empty.
     */
    override fun resetData() {
        Log.d("DATA_FRAGMENT", "reset data")
        viewState = ViewState.Loading(null)
        openBetsViewModel.resetData()
        openBetsCount = null
        previousResponse = null
        dataFactory.reset()
        eventCancellationStream = MutableLiveData()
        super.resetData()
        showMoreOddsExpandedItems.clear()
    }

    /**
     * Stops both controllers, the open bets model, the header and notification observers and the
     * bet slip subscription; the dropdown stream is removed separately in stopDropDownObservation.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        eventController.destroy()
        eventController.stopSignalRObservation()
        openBetsViewModel.stopObservation(owner)
        openBetsViewModel.stopSignalRObservation()
        notificationListItemsStream.removeObservers(owner)
        liveEventInPlayController.destroy()
        liveEventInPlayController.stopSignalRObservation()
        eventHeaderStream.removeObservers(owner)
        disposableBetslip?.dispose()
    }

    /**
     * The event request is sent on the injected dispatcher regardless of sign-in state; only the
     * bet slip watch below needs an authenticated session.
     */
    fun fetchData(eventId: Int) {
        this.eventId = eventId
        showMoreOddsExpandedItems.clear()

        coroutineScope.launch(coroutineDispatcher) {
            async {
                eventController.initeRequest(eventId)
                eventController.fetchData()
            }
        }

        if (NoviAccountStorage.shared.userSession?.isAuthenticated != true) return

        // Disposing first keeps repeated fetchData calls from stacking bet slip subscriptions.
        disposableBetslip?.dispose()

        // Refresh the open bets once a bet slip reaches its receipt
        disposableBetslip = BetSlipManagerHandler.getBetSlipManager()
            ?.streamBetSlipModel?.observeOn(Schedulers.single())
            ?.subscribe {
                if (it.state.type == BetSlipState.Receipt) {
                    openBetsViewModel.fetchDataForRefresh(
                        "eventRefresh", true
                    )(Unit)
                }
            }

    }

    /**
     * Rebuilds from the cached model and count without a new request, so the factory receives
     * fresh predicates over the current sets.
     */
    fun refresh() {
        previousResponse?.let(reloadData(openBetsCount))
    }

    /**
     * Each returned lambda scrolls to the top, applies the filter in the factory, then rebuilds
     * the page items.
     */
    fun handleFilterClick() = { filter: MarketFilterViewModel ->
        forceScrollToTop()
        dataFactory
            .handleNewSelectedFilter(filter)
            .invoke(Unit)
            .let { postData() }
    }

    fun selectedFilterFromBackground(stateOfBackground: Boolean) {
        dataFactory.setSelectedFilterFromBackground(stateOfBackground)
    }

    /**
     * The factory is given the negated current flag, and its toggle callback casts the market to
     * LocalStorageMarket, so only markets of that type can be passed.
     */
    fun handleMarketFavoriteClick() = { market: LiveMarketViewModel ->
        dataFactory
            .handleMarketFavoriteClick(market) { favorites.toggleFavorite(market as LocalStorageMarket) }
            .invoke(!market.isFavorite)
            .let { postData() }
    }

    /**
     * Goes through refresh rather than postData, so the show-more set is passed through reloadData
     * as well as to the item builder.
     */
    fun handleMarketShowMoreClick() = { marketId: Int? ->

        showMoreOddsExpandedItems.addOrRemove(marketId)

        refresh()

    }

    fun handleNotificationsIndicator() = { it: Boolean ->
        dataFactory
            .handleHasActiveNotifications(it)
            .invoke(Unit)
            .let { postData() }
    }

    /**
     * The collapsed set is updated before the factory handles the click, so the rebuilt items
     * match it.
     */
    fun handleMarketArrowClick() = { market: MarketViewModel ->
        market
            .let(addOrRemoveFromCollapsed(collapsedItems))
            .let(dataFactory.handleMarketArrowClick())
            .let { postData() }
    }

    /**
     * The factory flips the state and returns the tab model, which decides whether the collapsed
     * set is emptied or filled.
     */
    fun handleMarketsExpandCollapseState() = {
        dataFactory
            .handleExpandCollapseMarketState()
            .invoke(Unit)
            .let(clearOrAddAllToCollapsed())
            .let { postData() }
    }

    fun observeEventHeader(owner: LifecycleOwner, observer: Observer<IEventHeaderModel>) {
        eventHeaderStream.observe(owner, observer)
    }

    fun observeEventCancellationStream(
        owner: LifecycleOwner,
        observer: Observer<EventCancellationDataModel>
    ) {
        eventCancellationStream = MutableLiveData()
        eventCancellationStream.observe(owner, observer)
    }

    fun resetEventCancellationStream() {
        eventCancellationStream = MutableLiveData()
    }

    fun observeNotificationListItems(owner: LifecycleOwner, observer: Observer<Pair<Int, String>>) {
        notificationListItemsStream = MutableLiveData()
        notificationListItemsStream.observe(owner, observer)
    }

    fun observeDropDown(owner: LifecycleOwner, observer: Observer<EventDropDownModel>) {
        dropdownStream.observe(owner, observer)
    }

    /**
     * Also stops the live in-play SignalR feed that fills the dropdown.
     */
    fun stopDropDownObservation(observer: Observer<EventDropDownModel>) {
        dropdownStream.removeObserver(observer)
        liveEventInPlayController.stopSignalRObservation()
    }

    fun forceScrollToTop() {
        scrollToTop = true
    }

    private fun getBetBuilderMode() = { betBuilderEventState }

    /**
     * Returns a setter lambda; it changes only the stored state and does not reload, so the new
     * mode applies from the next reloadData.
     */
    fun setBetBuilderMode() = { enabled: Boolean ->
        betBuilderEventState = if (enabled) {
            BetBuilderModeState.BET_BUILDER_ON
        } else {
            BetBuilderModeState.BET_BUILDER_OFF
        }
    }

    /**
     * The factory handler and step functions are built when reloadData is called, while the
     * launched pipeline runs later on the main scope. The callbacks read collapsedItems,
     * favourites and the show-more set at call time, so they see later changes. The steps run in
     * order: handle response, post header, cancellation, notifications, then postData.
     */
    private fun reloadData(openBetsCount: Int?): (EventMarketViewModel) -> Unit = { eMVM: EventMarketViewModel ->
        val handleResponse = dataFactory
            .handleResponse(
                { !collapsedItems.contains(it.localStorageValueForCollapsed) },
                { favorites.isFavorite(it) },
                openBetsCount,
                getBetBuilderMode(),
                false,
                { dataFactory.handleNewSelectedFilter(it)(Unit) },
                { showMoreOddsExpandedItems.contains(it) }
            )
        val sendEventCancellation = sendEventCancellation()
        val initNotifications = initNotifications()

        viewModelScope.launch {
            eMVM
                .let(handleResponse)
                .let { data -> data.also { postEventHeaderStream()(dataFactory.eventHeaderModel) } }
                .let(sendEventCancellation)
                .let(initNotifications)
                .let { postData() }
        }
    }

    /**
     * Passes the model through unchanged.
     */
    private fun sendEventCancellation() = { param: EventMarketViewModel ->
        param
    }

    /**
     * Posts the pair (betContextId, eventSysname) and returns the model for the next step.
     */
    private fun initNotifications() = { eMVM: EventMarketViewModel ->
        notificationListItemsStream.postValue(Pair(eMVM.betContextId, eMVM.eventSysname))
        eMVM
    }

    /**
     * Runs on every successful event response, so it sends a new request each time and replaces
     * the earlier subscription. The group id is 0 when the configuration lacks one. The dropdown
     * is first built from the current page, and a page that is not a LiveInPlayPage gives an empty
     * list. Each later emission is inserted into the page before the dropdown is rebuilt.
     */
    private fun observeLiveInPlayController(): (EventMarketViewModel) -> Unit = { eMVM: EventMarketViewModel ->
        liveEventInPlayController.initRequest(
            SportBookStorage
                .shared
                .configuration
                ?.content
                ?.liveInPlay
                ?.liveEventsInPlayGroupId
                ?: 0
        )

        val liveInPlayPage = page as? LiveInPlayPage

        initDropdown(eMVM.eventSysname)(liveInPlayPage)

        disposables[liveEventInPlayController.response.hashCode().toString()]?.dispose()
        disposables[liveEventInPlayController.response.hashCode().toString()] =
            liveEventInPlayController.response.subscribe { models ->
                val currentPage = page as LiveInPlayPage
                currentPage
                    .insertData(
                        SportBookStorage.shared.configuration?.content?.liveInPlay?.liveEventsInPlayGroupId
                            ?: 0,
                        models.toList(),
                        LiveEventsInPlayMarketViewModel::class.java
                    )
                initDropdown(eMVM.eventSysname)(currentPage)
            }

        liveEventInPlayController.fetchData()
    }

    private fun postEventHeaderStream(): (IEventHeaderModel?) -> Unit = {
        eventHeaderStream.postValue(it)
    }

    /**
     * Posts the dropdown, then returns the factory's header model for the next step.
     */
    private fun postEventDropdownStream(eventSysName: String) =
        { data: List<Any> ->
            dropdownStream.postValue(EventDropDownModel(eventSysName, data))
            dataFactory.eventHeaderModel
        }

    /**
     * Games are picked by two predicates on sysname and betContextId. The header count uses the
     * size of the list before the empty view may be added. For example, no matching games gives a
     * count of 0 even if an empty view is posted.
     */
    internal fun initDropdown(eventSysName: String): (LiveInPlayPage?) -> Unit = { liveInPlayPage ->
        val dropdownGames = dataFactory
            .getDropdownGames({ it.sysname == eventSysName }) {
                it.betContextId == eventId
            }
        val list = dropdownGames(
            liveInPlayPage?.getLiveEvents<LiveEventsInPlayMarketViewModel>() ?: arrayListOf()
        )
        list
            .toMutableList().let(checkIsDropDownEmpty())
            .let(postEventDropdownStream(eventSysName))
            .let(dataFactory.handleEventHeaderModelCount(list.size))
            .let(postEventHeaderStream())
    }

    /**
     * A null cookie is ignored.
     */
    internal fun handleUserSession(cookie: String?) {
        cookie?.let {
            dataFactory.handleWebViewCookie(it)
        }
    }

    /**
     * If the returned tab model is expanded, the collapsed set is emptied. If it is collapsed or
     * null, every factory market key is added; null markets add nothing.
     */
    private fun clearOrAddAllToCollapsed(): (EventFiltersTabViewModel?) -> Unit = { ecv: EventFiltersTabViewModel? ->
        if (ecv?.expandedCollapsedState?.isExpanded() == true) {
            collapsedItems.clear()
        } else {
            val markets: List<LiveMarketViewModel>? = dataFactory.markets
            collapsedItems.addAll(markets?.map { it.localStorageValueForCollapsed } ?: listOf())
        }
    }

    /**
     * Both a new bet count and a loaded open bets list lead to a reload, while loading and error
     * states change nothing.
     */
    private fun userBetsObserve(owner: LifecycleOwner) {
        openBetsViewModel.observeBetCount(owner) {
            openBetsCount = it.toInt()
            previousResponse?.let(reloadData(openBetsCount))
        }
        openBetsViewModel.observe(owner) {
            when (it) {
                is ViewState.Loading -> {
                    // no loading in update state
                }
                is ViewState.Loaded -> {
                    // The open bets list is handed to the factory before reloading, so the rebuilt
                    // items include it.
                    val list = it.result as List<Any>
                    dataFactory.updateOpenBetsResponse()(list)
                    previousResponse?.let(reloadData(openBetsCount))
                }
                is ViewState.Error -> {
                }
            }
        }
    }

    private fun checkIsDropDownEmpty() = dataFactory.addEmptyViewToRelatedBSIfEmpty()

}
