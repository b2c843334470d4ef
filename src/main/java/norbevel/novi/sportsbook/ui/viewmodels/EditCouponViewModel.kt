package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.disposables.Disposable
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.EditCouponDataFactory
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.SearchCouponBinderModel
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.TitleCouponBinderModel
import novi.norbevel.library.sportsbook.controllers.CouponController
import novi.norbevel.library.sportsbook.controllers.PopularMenuController
import novi.norbevel.library.sportsbook.internal.models.NavigationMenuModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuModel

/**
 * The coupon editor of the pre-live page: the leagues of the selected sport grouped by region,
 * with a search field, and the leagues the user picked for a multi-league coupon.
 */
class EditCouponViewModel(
    application: VelbetecApplication,
    private val dataFactory: EditCouponDataFactory
) : BaseViewModel(application) {

    /**
     * How the coupon button reacts to the list scrolling.
     */
    enum class CouponFabAction {
        SHRINK,
        EXPAND
    }

    /**
     * The regions of the coupon and their leagues, in the order the coupon menu gives them.
     */
    private var regions: List<Pair<String?, List<CouponLeagueModel>>> = emptyList()
    private val selectedLeagues = linkedSetOf<CouponLeagueModel>()
    private var searchQuery: String? = null
    private var searchHasFocus = false
    private var couponDisposable: Disposable? = null

    /**
     * The leagues the events screen shows: the picked leagues, or the one league opened.
     */
    var couponItemsForDisplay: List<CouponLeagueModel> = emptyList()
        private set

    /**
     * The market view group of the sport the coupon belongs to.
     */
    var marketId: Int = 0
        private set

    private val selectedItems = MutableLiveData<Int>()
    private val popularItems = SingleLiveEvent<List<CouponLeagueModel>>()
    private val couponFab = SingleLiveEvent<CouponFabAction>()
    private val initialCouponData = MutableLiveData<List<Any>?>()

    /**
     * Picks a league for the multi-league coupon, or drops it when already picked.
     */
    val couponAddRemoveMultiple: (CouponLeagueModel) -> Unit = { league ->
        if (!selectedLeagues.remove(league)) selectedLeagues.add(league)
        postSelection()
    }

    /**
     * Drops a league from the multi-league coupon.
     */
    val couponRemoveMultiple: (CouponLeagueModel) -> Unit = { league ->
        selectedLeagues.remove(league)
        couponItemsForDisplay = couponItemsForDisplay.filter { it != league }
        postSelection()
    }

    /**
     * Drops every picked league.
     */
    val clearSelections: () -> Unit = {
        selectedLeagues.clear()
        postSelection()
    }

    val changeSearchFocus: (Boolean) -> Unit = { hasFocus ->
        searchHasFocus = hasFocus
    }

    val updateFilteredText: (String) -> Unit = { query ->
        searchQuery = query
        postItems()
    }

    /**
     * Loads the leagues of the selected sport; for a popular tab, its popular leagues instead,
     * which are posted on their own stream.
     */
    fun getCouponStructure(
        filter: FilterModel,
        isPopular: Boolean,
        navigationMenuItemModels: List<NavigationMenuModel.Item>?
    ) {
        marketId = filter.path?.substringAfterLast('/')?.toIntOrNull() ?: 0
        viewState = ViewState.Loading(Unit)
        couponDisposable?.dispose()
        if (isPopular) {
            val controller = PopularMenuController()
            couponDisposable = controller.response.subscribe { menu ->
                val leagues = menu.items.orEmpty().map { it.toPopularLeague(navigationMenuItemModels) }
                regions = listOf(filter.label to leagues)
                postItems()
                popularItems.postValue(leagues)
            }
            controller.fetchData()
        } else {
            val controller = CouponController()
            couponDisposable = controller.response.subscribe { menu ->
                regions = menu.toRegions()
                postItems()
                initialCouponData.postValue(regions.flatMap { it.second })
            }
            controller.initRequest(marketId)
            controller.fetchData()
        }
    }

    private fun CouponMenuModel.toRegions(): List<Pair<String?, List<CouponLeagueModel>>> =
        items.map { region ->
            val leagues = region.subItems.ifEmpty { listOf(region) }.map { it.toLeague() }
            region.caption to leagues
        }

    private fun CouponMenuItemModel.toLeague() = CouponLeagueModel(
        marketViewGroupId,
        caption,
        regionId,
        regionCaption,
        imageId,
        isPopular = isPopular,
        marketViewGroupSysName = marketViewGroupSysname
    ).also { it.relatedLeagues = regionRelatedItems }

    /**
     * A popular league of the navigation menu; its path ends with the league's market view group
     * ("1/2001" gives 2001). The sport's caption is taken from the sports menu.
     */
    private fun NavigationMenuModel.Item.toPopularLeague(sports: List<NavigationMenuModel.Item>?) =
        CouponLeagueModel(
            path?.substringAfterLast('/')?.toIntOrNull(),
            caption,
            null,
            sports?.firstOrNull { sport -> sport.path?.substringBefore('/') == path?.substringBefore('/') }?.caption,
            imageId,
            isPopular = true,
            marketViewGroupSysName = sysname
        )

    /**
     * The search field, then each region's title and its leagues whose name or region contains
     * the search text.
     */
    private fun postItems() {
        val query = searchQuery?.trim().orEmpty()
        val items = mutableListOf<Any>(SearchCouponBinderModel(searchQuery, searchHasFocus))
        regions.forEach { (region, leagues) ->
            val shown = leagues.filter {
                query.isEmpty() || it.caption?.contains(query, true) == true ||
                    it.regionCaption?.contains(query, true) == true
            }
            if (shown.isNotEmpty()) {
                items.add(TitleCouponBinderModel(region))
                shown.forEach { it.isSelected = it in selectedLeagues }
                items.addAll(shown)
            }
        }
        viewState = ViewState.Loaded(items)
    }

    private fun postSelection() {
        selectedItems.postValue(selectedLeagues.size)
        postItems()
    }

    /**
     * Sets the leagues the events screen opens with: the given league alone, otherwise the picked
     * leagues (from the coupon button or a push).
     */
    fun updateCouponLeagueModels(
        couponLeagueModel: CouponLeagueModel? = null,
        fromFab: Boolean = false,
        isFromPush: Boolean = false
    ) {
        couponItemsForDisplay = when {
            couponLeagueModel != null && !fromFab && !isFromPush -> listOf(couponLeagueModel)
            else -> selectedLeagues.toList()
        }
    }

    /**
     * The popular leagues open like the picked leagues of a coupon.
     */
    fun updatePopulars(leagues: List<CouponLeagueModel>) {
        couponItemsForDisplay = leagues
    }

    fun postCouponFabAction(action: CouponFabAction) {
        couponFab.postValue(action)
    }

    /**
     * Forgets the coupon of the previous tab: its leagues, picks and search.
     */
    fun clearCoupon() {
        couponDisposable?.dispose()
        regions = emptyList()
        selectedLeagues.clear()
        couponItemsForDisplay = emptyList()
        searchQuery = null
        searchHasFocus = false
        selectedItems.postValue(0)
        initialCouponData.postValue(null)
    }

    fun resetSearchMode() {
        searchQuery = null
        searchHasFocus = false
    }

    override fun resetData() {
        couponDisposable?.dispose()
        viewState = ViewState.Loading(Unit)
    }

    /**
     * The number of picked leagues.
     */
    fun observeSelectedItems(owner: LifecycleOwner, observer: Observer<Int>) {
        selectedItems.observe(owner, observer)
    }

    fun observePopularItems(owner: LifecycleOwner, observer: Observer<List<CouponLeagueModel>>) {
        popularItems.observe(owner, observer)
    }

    fun observeCouponFab(owner: LifecycleOwner, observer: Observer<CouponFabAction>) {
        couponFab.observe(owner, observer)
    }

    /**
     * The leagues of the coupon once loaded; null after the coupon was cleared.
     */
    fun observeInitialCouponData(owner: LifecycleOwner, observer: Observer<List<Any>?>) {
        initialCouponData.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        listOf(selectedItems, popularItems, couponFab, initialCouponData).forEach { it.removeObservers(owner) }
    }
}
