package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.disposables.Disposable
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.shared_module.SpecialLeaguesConformer
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.models.local.prelive.FilterItemModelPopular
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMarketModel
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.ui.views.VirtualsFabAction
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.norbevel.library.sportsbook.controllers.DailyCouponLocationSubItemsController
import novi.norbevel.library.sportsbook.controllers.PopularMenuController
import novi.norbevel.library.sportsbook.controllers.PreliveNavigationMenuController
import novi.norbevel.library.sportsbook.internal.models.NavigationMenuModel
import novi.norbevel.library.sportsbook.internal.models.NavigationPreLiveCoupon

/**
 * The pre-live page: its tabs (popular, the sports, virtuals), the selected tab, the markets menu
 * of the selected sport (leagues and its daily coupons) and the navigation events the page reacts
 * to. Navigation events are one-shot, so a screen that observes again on resume does not repeat
 * them.
 */
class PreLivePageViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    var selectedFilter: FilterModel? = null
        private set

    /**
     * The sports of the navigation menu, as the last answer gave them.
     */
    var navigationMenuItemModels: List<NavigationMenuModel.Item>? = null
        private set

    private var sportFilters: List<FilterModel> = emptyList()
    private var popularFilter: FilterModel? = null
    private var dailyCoupons: List<NavigationPreLiveCoupon> = emptyList()

    private var navigationDisposable: Disposable? = null
    private var popularDisposable: Disposable? = null
    private var dailyCouponDisposable: Disposable? = null

    private val filters = MutableLiveData<List<FilterModel>?>()
    private val filterSelected = SingleLiveEvent<FilterModel?>()
    private val goToPreLiveEvent = SingleLiveEvent<Any?>()
    private val openEventsFragment = SingleLiveEvent<Boolean?>()
    private val preLiveMarketsPressEvent = SingleLiveEvent<PreLiveMarketModel?>()
    private val closeCouponView = SingleLiveEvent<Unit>()
    private val closeMarketsView = SingleLiveEvent<Unit>()
    private val preLiveMarkets = MutableLiveData<List<Any>?>()
    private val virtualsFab = MutableLiveData<Pair<Boolean?, VirtualsFabAction?>>()

    /**
     * Loads the tabs: the popular leagues tab (when there are popular leagues), one tab per sport
     * and the virtuals tab. The controllers read the sportsbook configuration when they are made,
     * so each load makes new ones.
     */
    fun fetchFilterList() {
        val navigationController = PreliveNavigationMenuController()
        navigationDisposable?.dispose()
        navigationDisposable = navigationController.response.subscribe { menu ->
            navigationMenuItemModels = menu.items
            sportFilters = menu.items.orEmpty().map { item ->
                FilterModel(
                    tag = item.sysname ?: item.caption,
                    label = item.caption,
                    imageUrl = item.imageId?.let { SportsUtils.getImageUrl(it) },
                    path = item.path,
                    sysname = item.sysname
                )
            }
            postFilters()
        }
        navigationController.fetchData()

        val popularController = PopularMenuController()
        popularDisposable?.dispose()
        popularDisposable = popularController.response.subscribe { menu ->
            popularFilter = menu.items?.takeIf { it.isNotEmpty() }?.let {
                FilterItemModelPopular(tag = POPULAR_TAG, label = app.getString(R.string.popular_bets_header))
            }
            postFilters()
        }
        popularController.fetchData()
    }

    /**
     * Loads the daily coupons of all sports; the markets menu shows those of the selected sport.
     */
    fun fetchDailyCouponFilterList() {
        val controller = DailyCouponLocationSubItemsController()
        dailyCouponDisposable?.dispose()
        dailyCouponDisposable = controller.response.subscribe { coupons ->
            dailyCoupons = coupons.toList()
            if (preLiveMarkets.value != null) updatePreLiveMarkets(true)
        }
        controller.fetchData()
    }

    /**
     * Reloads the tabs, e.g. after the session changed.
     */
    fun refreshLocalData() {
        fetchFilterList()
        fetchDailyCouponFilterList()
    }

    private fun postFilters() {
        val all = listOfNotNull(popularFilter) + sportFilters + createVirtualFilter()
        filters.postValue(all.map { it.copy(highlighted = it.tag == selectedFilter?.tag) })
    }

    /**
     * The virtuals tab.
     */
    fun createVirtualFilter(): FilterModel =
        FilterModel(tag = FilterModel.FilterEnum.VIRTUAL.tag, label = app.getString(R.string.menu_virtuals))

    /**
     * Stores the tab the page shows (null: the landing page) and highlights it.
     */
    fun selectFilter(filter: FilterModel?) {
        selectedFilter = filter
        postFilters()
    }

    /**
     * Selects the virtuals tab, as a banner or a deep link asks.
     */
    fun goToVirtualFilterTab() {
        filterSelected.postValue(createVirtualFilter())
    }

    fun isHorseRacing(): Boolean = selectedFilter?.tag == FilterModel.FilterEnum.HORSES.tag

    /**
     * The market view group id of the selected sport: the last part of its path ("1/1001" gives
     * 1001).
     */
    fun getMarketId(): Int? = selectedFilter?.path?.substringAfterLast('/')?.toIntOrNull()

    /**
     * Shows (or hides) the markets menu of the selected sport: its leagues, then its daily
     * coupons.
     */
    fun updatePreLiveMarkets(show: Boolean) {
        if (!show) {
            preLiveMarkets.postValue(null)
            return
        }
        val filter = selectedFilter ?: return
        val leagues = PreLiveMarketModel(
            caption = app.getString(R.string.leagues),
            sysname = PreLiveMarketsSysNames.LEAGUES,
            marketViewGroupId = getMarketId()
        )
        val coupons = dailyCoupons
            .filter { it.path != null && it.path == filter.path }
            .map {
                PreLiveMarketModel(
                    caption = it.caption,
                    sysname = PreLiveMarketsSysNames.DAILY_COUPON,
                    marketViewGroupId = it.marketViewGroupId
                )
            }
        preLiveMarkets.postValue(listOf(leagues) + coupons)
    }

    /**
     * A tap on an entry of the markets menu.
     */
    fun onMarketSelected(): (PreLiveMarketModel) -> Unit = {
        preLiveMarketsPressEvent.postValue(it)
    }

    /**
     * Opens the events of the coupon; the special competition screen for the special leagues.
     */
    fun openEventsFragment(marketViewGroupSysName: String? = null) {
        openEventsFragment.postValue(
            marketViewGroupSysName != null &&
                marketViewGroupSysName in SpecialLeaguesConformer.listOfSpecialLeagues
        )
    }

    /**
     * Where the popular leagues open: the events of the one league, or the list of leagues.
     */
    fun getCouponDestinationId(): (List<CouponLeagueModel>) -> Int = { leagues ->
        if (leagues.size == 1) R.id.preLiveCouponEventsFragment else R.id.preLivePageCouponFragment
    }

    /**
     * The event a tapped item leads to, and whether it is live. Null for items without an event.
     */
    fun getEventBetContextId(item: Any): Pair<Int?, Boolean>? =
        when (item) {
            is PreLiveMatchModelItem -> item.eventBetContextId to (item.isLive == true)
            is Int -> item to false
            else -> null
        }

    fun closeMarketsView() {
        closeMarketsView.postValue(Unit)
    }

    fun closeCouponView() {
        closeCouponView.postValue(Unit)
    }

    /**
     * Shows or hides the virtuals button (null keeps it) and passes the scroll action of the
     * virtuals page on.
     */
    fun postVirtualsFab(isVisible: Boolean?, action: VirtualsFabAction? = null) {
        virtualsFab.postValue(isVisible to action)
    }

    fun observeVirtualsFab(owner: LifecycleOwner, observer: Observer<Pair<Boolean?, VirtualsFabAction?>>) {
        virtualsFab.observe(owner, observer)
    }

    fun stopVirtualsFabObservation(owner: LifecycleOwner) {
        virtualsFab.removeObservers(owner)
    }

    fun observeFilters(owner: LifecycleOwner, observer: Observer<List<FilterModel>?>) {
        filters.observe(owner, observer)
    }

    fun observeFilterSelected(owner: LifecycleOwner, observer: Observer<FilterModel?>) {
        filterSelected.observe(owner, observer)
    }

    fun observeGoToPreLiveEvent(owner: LifecycleOwner, observer: Observer<Any?>) {
        goToPreLiveEvent.observe(owner, observer)
    }

    fun observeOpenEventsFragment(owner: LifecycleOwner, observer: Observer<Boolean?>) {
        openEventsFragment.observe(owner, observer)
    }

    fun observePreLiveMarketsPressEvent(owner: LifecycleOwner, observer: Observer<PreLiveMarketModel?>) {
        preLiveMarketsPressEvent.observe(owner, observer)
    }

    fun observeCloseCouponView(owner: LifecycleOwner, observer: Observer<Unit>) {
        closeCouponView.observe(owner, observer)
    }

    fun observeCloseMarketsView(owner: LifecycleOwner, observer: Observer<Unit>) {
        closeMarketsView.observe(owner, observer)
    }

    fun observePreLiveMarkets(owner: LifecycleOwner, observer: Observer<List<Any>?>) {
        preLiveMarkets.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        listOf(
            filters, filterSelected, goToPreLiveEvent, openEventsFragment, preLiveMarketsPressEvent,
            closeCouponView, closeMarketsView, preLiveMarkets
        ).forEach { it.removeObservers(owner) }
        navigationDisposable?.dispose()
        popularDisposable?.dispose()
        dailyCouponDisposable?.dispose()
    }

    private companion object {
        const val POPULAR_TAG = "POPULAR"
    }
}
