/*
 * Drives a pre-live special coupon screen: game controllers fetch coupon data, each converted
 * response is merged into one CouponTempLocalData held in an atomic reference, and postData turns
 * that snapshot into the view pager list through the data factory. A plain tab uses one controller
 * and re-renders on each response. An enriched tab starts four controllers keyed by sub-item
 * sysname and renders once the dispatch group notifies; after that, each later response re-renders
 * on its own. Expand/collapse, chip and market-tuner actions change state in the data factory or
 * here, then call postData. Fragments attach through the observe methods and detach through the
 * stop methods, and clearAll resets state and destroys the controllers.
 */
package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.StatesOfExpandCollapse
import norbevel.novi.sportsbook.data_factories.special_competition.CouponSubItemData
import norbevel.novi.sportsbook.data_factories.special_competition.CouponTempLocalData
import norbevel.novi.sportsbook.data_factories.special_competition.PreLiveSpecialCouponEventsDataFactory
import norbevel.novi.sportsbook.models.LoadingModel
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.local.prelive.BottomSheetModelItem
import norbevel.novi.sportsbook.utils.delegates.CompetitionsConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.CompetitionStage
import java.util.concurrent.atomic.AtomicReference
import novi.bluebrown.library.sportsbook.CouponLevelTwoController
import novi.norbevel.library.sportsbook.controllers.coupon.CouponGamesControllerV2
import novi.norbevel.library.sportsbook.controllers.coupon.CouponStatisticsController

/**
 * The data factory does conversion and tab lookup and keeps the expand/collapse state; this class
 * keeps the fetched snapshot and the UI flags.
 */
class PreLiveSpecialCouponEventsViewModel(
        app: VelbetecApplication,
        private val dataFactory: PreLiveSpecialCouponEventsDataFactory
) : BaseViewModel(app) {
    /**
     * Market tuner selections set by updateMarkets and passed into every convertEditCoupon call;
     * null until the first update.
     */
    private var betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>? = null

    /**
     * Taken from the first top-events coupon, used to request statistics, and reset by clearAll.
     */
    var competitionHistoryBetContextId: Int? = null
        private set
    /**
     * The setter also posts to expandCollapseButtonState, so every assignment in postData notifies
     * observers, even when the value is unchanged.
     */
    private var isExpandCollapseAllButtonEnabled = false
        set(value) {
            field = value
            expandCollapseButtonState.postValue(value)
        }
    /**
     * Group id that scopes the factory's expand/collapse calls; set by a plain-tab response or the
     * POPULAR_BETS sub-item, and null after clearAll.
     */
    private var subItemId: Int? = null
    /**
     * Starts empty and becomes null when prepareDataForBottomSheet finds no sub-items on the
     * selected coupon.
     */
    private var bottomSheetDataList: List<BottomSheetModelItem>? = emptyList()
    private val selectedPositionFromChip = SingleLiveEvent<Int>()
    private val selectedCouponLeagueItem = MutableLiveData<CouponLeagueModel>()
    /**
     * A var because observeViewPagerFragmentData may swap in a fresh instance.
     */
    private var viewPagerFragmentData = MutableLiveData<List<Any>>()
    /**
     * Flipped by setToggleAll and re-derived from the factory after each render.
     */
    private var isExpanded = true
    /**
     * Enriched-tab callbacks copy the current value, so while it is null (before a tab fetch or
     * after clearAll) their results are dropped.
     */
    private val localDataReference = AtomicReference<CouponTempLocalData?>(null)

    /**
     * Each stream (plain, top events, popular bets, enhanced odds, teams) has its own controller,
     * so each has its own response and subscription.
     */
    private val couponPlainEventsControllerV2 by lazy {
        CouponGamesControllerV2()
    }
    private val couponTopEventsControllerV2 by lazy {
        CouponGamesControllerV2()
    }

    private val couponsPopularBetsControllerV2 by lazy {
        CouponGamesControllerV2()
    }

    private val couponsEnhancedOddsControllerV2 by lazy {
        CouponGamesControllerV2()
    }

    private val couponsTeamsControllerV2 by lazy {
        CouponGamesControllerV2()
    }

    private val couponLevelTwoController: CouponLevelTwoController by lazy {
        CouponLevelTwoController()
    }

    private val couponStatisticsController: CouponStatisticsController by lazy {
        CouponStatisticsController()
    }

    private val expandCollapseButtonState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Returns early when no snapshot is held. Otherwise it converts the snapshot with the tuner
     * markets and the selected coupon's region image, posts the list, updates isExpanded from the
     * returned count, and enables the toggle only for a non-empty competition list on a
     * non-enriched tab.
     */
    override fun postData() {
        super.postData()
        val data = localDataReference.get() ?: return
        val (lData, rSum) = dataFactory.convertEditCoupon(
            data,
            null,
            competitionsConformer,
            betViewKeyTunerMarkets,
            selectedCouponLeagueItem.value?.regionImageId
        )
        viewPagerFragmentData.postValue(lData)
        updateIsExpanded(rSum)
        isExpandCollapseAllButtonEnabled =
            !data.competitionMarketViewModel.isNullOrEmpty() && localDataReference.get()?.isEnrichedSelected != true
    }

    /**
     * Detaches only the given owner; other owners stay attached.
     */
    fun stopParentFragmentObservation(
        owner: LifecycleOwner,
    ) {
        selectedCouponLeagueItem.removeObservers(owner)
        expandCollapseButtonState.removeObservers(owner)
        selectedPositionFromChip.removeObservers(owner)
    }

    /**
     * Besides detaching the list observer, stops SignalR observation on all five game controllers.
     */
    fun stopCouponTabItemsObservation(
        owner: LifecycleOwner,
    ) {
        viewPagerFragmentData.removeObservers(owner)
        removeSignalRObservables()
    }

    fun observeExpandCollapseButtonState(
        owner: LifecycleOwner,
        observer: Observer<Boolean>
    ) {
        expandCollapseButtonState.observe(owner, observer)
    }

    /**
     * Returns the collapse icon while expanded and the expand icon otherwise; query it again after
     * setToggleAll or postData, because both can change isExpanded.
     */
    fun setExpandCollapseImageState(): Int {
        return if (isExpanded) {
            R.drawable.ic_collapse_white
        } else {
            R.drawable.ic_expand_white
        }
    }

    /**
     * Half opacity marks the toggle as disabled.
     */
    fun setOpacityExpandCollapseButton(): Float {
        if (isExpandCollapseAllButtonEnabled) {
            return 1f
        } else {
            return 0.5f
        }
    }

    fun observeChipSelection(
        owner: LifecycleOwner,
        observer: Observer<Int>
    ) {
        selectedPositionFromChip.observe(owner, observer)
    }

    /**
     * Subscribes to the level-two menu, then requests it for the root market and the coupon's
     * group id. On each result it finds the menu item with the same marketViewGroupId, copies that
     * item's sub-items, caption and image onto the coupon, and posts the coupon as selected. With
     * a null coupon nothing matches and nothing is posted.
     */
    fun fetchSecondLevelDataForItem(selectedCoupon: CouponLeagueModel?, rootMarketId: Int) {
        val response = couponLevelTwoController.response
        // Only one subscription per response stream is kept
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { menuModel ->
                val firstOrNull = menuModel.items.firstOrNull { coupon ->
                    selectedCoupon != null && (coupon.marketViewGroupId == selectedCoupon.marketViewGroupId)
                }
                val list = firstOrNull?.subItems?.map {
                    CouponMarketViews(
                        it.caption,
                        it.marketViewGroupId,
                        it.subItems,
                        it.marketViewGroupSysname
                    )
                }
                // Mutates the passed coupon in place; if no item matches, subItems, caption and
                // image are set to null.
                selectedCoupon?.subItems = list
                selectedCoupon?.caption = firstOrNull?.caption
                selectedCoupon?.regionImageId = firstOrNull?.imageId
                selectedCoupon?.let { setDefaultSelectedCoupon(it) }
            }
        // The request is issued only after the subscription is in place.
        couponLevelTwoController.initRequest(rootMarketId, selectedCoupon?.marketViewGroupId.toString())
        couponLevelTwoController.fetchData()
    }

    fun observeSelectedCouponLeagueItem(
        owner: LifecycleOwner,
        observer: Observer<CouponLeagueModel>
    ) {
        selectedCouponLeagueItem.observe(owner, observer)
    }

    /**
     * Replaces the list with a single loading placeholder until the next postData.
     */
    fun viewPagerLoadingState() {
        viewPagerFragmentData.postValue(arrayListOf(LoadingModel(R.drawable.ic_logo_toolbar_n_dark, R.color.colorWhite)))
    }

    /**
     * Only the sub-item whose index equals currentItem is marked selected. For example,
     * currentItem 1 over three sub-items gives false, true, false; a null currentItem selects
     * none.
     */
    fun prepareDataForBottomSheet(currentItem: Int?) {
        bottomSheetDataList =
            selectedCouponLeagueItem.value?.subItems?.mapIndexed { idx, couponMarketViews ->
                BottomSheetModelItem(couponMarketViews, currentItem?.let {
                    idx == it
                } ?: false)
            }
    }

    /**
     * The returned callback maps a chip id to a tab index through the factory, using the selected
     * coupon's sub-items, and posts it to chip observers.
     */
    fun findPositionSelectedFromChip(): (Int?) -> Unit = {
        it: Int? ->
        selectedPositionFromChip.postValue(dataFactory.findLocationOfTabLayout(it, selectedCouponLeagueItem.value?.subItems))
    }

    /**
     * Same as the chip callback, but looks up the tab by sysname.
     */
    fun onMoreClicked(): (String) -> Unit = {
        it: String ->
            selectedPositionFromChip.postValue(dataFactory.findLocationOfTabLayoutSysname(it,
                selectedCouponLeagueItem.value?.subItems))
    }

    /**
     * Applies the league toggle in the factory, scoped to subItemId, then re-renders.
     */
    val expandCollapseLeague = {
        value: Pair<Int, Int> ->
        dataFactory.expandCollapseLeague(subItemId)
            .invoke(value)
        postData()
    }

    /**
     * The id set is copied into a MutableSet<Int?> to match the factory's parameter type; the list
     * is then re-rendered.
     */
    val expandCollapseGroup = {
        value: Pair<Set<Int>, Int> ->
        dataFactory.expandCollapseGroup(subItemId)
                .invoke(value.first.toMutableSet<Int?>() to value.second)
        postData()
    }

    fun getIsExpandCollapseToggleEnabled(): Boolean = isExpandCollapseAllButtonEnabled


    fun fetchToolBarData(): List<BottomSheetModelItem>? {
        return bottomSheetDataList
    }

    /**
     * When true, observeViewPagerFragmentData replaces the list LiveData before observing.
     */
    var tabSelected = true
    var selectedTabPosition: Int? = 0

    /**
     * Starts a fresh snapshot that holds only the enriched flag and discards earlier data, then
     * fetches either the plain tab's first sub-item or all of the enriched tab's sub-items.
     */
    fun fetchDataForSelectedTabItem(
        isEnrichedTabItemSelected: Boolean,
        subItems: ArrayList<CouponSubItemData>?
    ) {

        localDataReference.set(
                CouponTempLocalData(isEnrichedSelected = isEnrichedTabItemSelected))

        if (!isEnrichedTabItemSelected) {
            val couponId = subItems?.firstOrNull()?.subItemMarketViewGroupId
            fetchDataForPlainTabItem(couponId)
            return

        } else {
            // All subscriptions are registered before any of the fetches below start.
            configTopEventsController()
            configPopularEventsController()
            configEnhancedOddsController()
            configTeamsController()


            // Each sub-item is routed by sysname to its controller; other sysnames are ignored.
            subItems?.forEach {
                when (it.subItemMarketViewGroupSysName) {
                    "TOP_EVENTS" -> {
                        // Stores the caption under its sysname in the snapshot's caption map,
                        // mutating that map in place.
                        localDataReference.updateAndGet {item ->
                        item?.enrichedSubItemsCaptions?.put(it.subItemMarketViewGroupSysName,it.subItemMarketCaption.orEmpty())
                            item

                        }
                        couponTopEventsControllerV2.fetchDatWithTimeStamp(it.subItemMarketViewGroupId ?: return)
                    }
                    "TEAMS" -> {
                        couponsTeamsControllerV2.fetchDatWithTimeStamp(it.subItemMarketViewGroupId ?: return)
                    }
                    "POPULAR_BETS" -> {
                        // On this path only popular bets set subItemId, so later expand/collapse
                        // actions act on that list.
                        subItemId = it.subItemMarketViewGroupId
                        dataFactory.serializeTabWithCollapseItems(it.subItemMarketViewGroupId ?: return)
                        couponsPopularBetsControllerV2.fetchDatWithTimeStamp(it.subItemMarketViewGroupId)
                    }
                    "ENHANCED_ODDS" -> {
                        couponsEnhancedOddsControllerV2.fetchDatWithTimeStamp(it.subItemMarketViewGroupId ?: return)
                    }
                }

            }


        }
        // This first render covers all the responses together. The group is then cleared, so each
        // later controller callback, which checks for a null group, renders by itself.
        dispatchGroup?.notify {
            dispatchGroup = null
            postData()
        }
    }

    fun observeViewPagerFragmentData(
        owner: LifecycleOwner,
        observer: Observer<List<Any>>
    ) {
        // A fresh LiveData drops any value posted earlier, and observers left on the old instance
        // stop getting updates.
        if (tabSelected) {
            viewPagerFragmentData = MutableLiveData()
        }
        viewPagerFragmentData.observe(owner, observer)
    }

    /**
     * Posts null to the list, selected-coupon and chip streams, so observers must accept null. It
     * then resets local state and the factory and destroys the game and statistics controllers.
     */
    fun clearAll() {
        viewPagerFragmentData.postValue(null)
        selectedCouponLeagueItem.postValue(null)
        selectedPositionFromChip.postValue(null)
        localDataReference.set(null)
        subItemId = null
        competitionHistoryBetContextId = null
        dataFactory.clearAll()
        destroyControllers()
    }

    /**
     * Collapsing needs the snapshot's competition list. When that list is absent, the method
     * returns before postData and only the flag has flipped.
     */
    fun setToggleAll() {
        isExpanded = !isExpanded
        if (isExpanded) {
            dataFactory.expandCompetitions(subItemId)
        } else {
            localDataReference.get()?.let { data ->
                dataFactory.collapseAllCompetitions(data.competitionMarketViewModel ?: return,
                    subItemId )
            }
        }
        postData()
    }

    /**
     * Stores the tuner map and re-renders so the markets apply at once.
     */
    fun updateMarkets(item: Map<String, Set<MarketTunerSysnameCaption>>) {
        betViewKeyTunerMarkets = item
        postData()
    }

    /**
     * Updates the chip stage in the factory, then re-renders.
     */
    fun chipSelectedAction(): (CompetitionStage) -> Unit = {
        type: CompetitionStage ->
            dataFactory.updateChipSelection().invoke(type)
        postData()
    }

    private val competitionsConformer by lazy {
        CompetitionsConformerImpl()
    }

    private fun setDefaultSelectedCoupon(couponLeagueModel: CouponLeagueModel?) {
        couponLeagueModel?.let {
            selectedCouponLeagueItem.postValue(it)
        }
    }

    private fun removeSignalRObservables() {
        couponPlainEventsControllerV2.stopSignalRObservation()
        couponTopEventsControllerV2.stopSignalRObservation()
        couponsEnhancedOddsControllerV2.stopSignalRObservation()
        couponsTeamsControllerV2.stopSignalRObservation()
        couponsPopularBetsControllerV2.stopSignalRObservation()
    }

    private fun updateIsExpanded(sizeOfCompetition: Int?) {
        // A MIDDLE state keeps the previous flag; only fully collapsed or fully expanded results
        // change the icon.
        isExpanded = when (dataFactory.checkSizeOfCollapsedItems(sizeOfCompetition)) {
            StatesOfExpandCollapse.COLLAPSED_ALL -> false
            StatesOfExpandCollapse.EXPANDED_ALL -> true
            StatesOfExpandCollapse.MIDDLE -> isExpanded
        }
    }

    /**
     * Top-events responses fill couponMarketViewModel, record the first coupon's history context
     * id, and then request statistics. Responses without a coupon list are skipped.
     */
    private fun configTopEventsController() {
        dispatchGroupDisposable(couponTopEventsControllerV2.response) { item ->
                    val coupon =
                        dataFactory.convertCouponLocal(item).couponMarketViewModel
                            ?: return@dispatchGroupDisposable
                    localDataReference.updateAndGet {
                        it?.copy(couponMarketViewModel = coupon)
                    }
                    competitionHistoryBetContextId =
                        coupon.firstOrNull()?.competitionHistoryBetContextId
                    fetchStatistics()
                }
    }


    /**
     * Registers a statistics subscription, then sends a request only when a history context id is
     * known. A result with no value stores null statistics.
     */
    private fun fetchStatistics() {
        dispatchGroupDisposable(couponStatisticsController.response) { item ->
                val response = item.getOrNull()
                localDataReference.updateAndGet {
                    it?.copy(couponStatisticsResponse = response)
                }
                if (dispatchGroup == null) {
                    postData()
                }
            }
        competitionHistoryBetContextId
                ?.let {
                    couponStatisticsController.initRequest(it)
                    couponStatisticsController.fetchData()
                }
    }

    /**
     * Popular-bets responses fill competitionMarketViewModel, which postData uses to enable the
     * toggle. The enhanced-odds and teams handlers below follow the same pattern into their own
     * fields.
     */
    private fun configPopularEventsController() {
        dispatchGroupDisposable(couponsPopularBetsControllerV2.response) { item ->
                    val coupon =
                        dataFactory.convertCouponLocal(item).competitionMarketViewModel
                            ?: return@dispatchGroupDisposable
                    localDataReference.updateAndGet {
                        it?.copy(competitionMarketViewModel = coupon)
                    }
                    if (dispatchGroup == null) {
                        postData()
                    }
                }
    }

    private fun configEnhancedOddsController() {
        dispatchGroupDisposable(couponsEnhancedOddsControllerV2.response) { item ->
                    val coupon =
                        dataFactory.convertCouponLocal(item).competitionMarketViewModel
                            ?: return@dispatchGroupDisposable
                    localDataReference.updateAndGet {
                        it?.copy(competitionEnhancedOdds = coupon)
                    }
                    if (dispatchGroup == null) {
                        postData()
                    }
                }
    }

    private fun configTeamsController() {
        dispatchGroupDisposable(couponsTeamsControllerV2.response) { item ->
                    val coupon =
                        dataFactory.convertCouponLocal(item).competitionMarketViewModel
                            ?: return@dispatchGroupDisposable
                    localDataReference.updateAndGet {
                        it?.copy(competitionTeamsMarketViewModel = coupon)
                    }
                    if (dispatchGroup == null) {
                        postData()
                    }
                }
    }

    /**
     * Plain-tab path: each response sets subItemId and passes it to the factory. It then replaces
     * the whole snapshot with the converted data, keeping the enriched flag (false if none), and
     * renders at once without the dispatch group.
     */
    private fun fetchDataForPlainTabItem(
        contentId: Int?,
    ) {
        val response = couponPlainEventsControllerV2.response
        // Only one subscription per response stream is kept
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { item ->
                subItemId = contentId
                dataFactory.serializeTabWithCollapseItems(contentId)
                val data = dataFactory.convertCouponLocal(item)
                localDataReference.updateAndGet {
                    data.copy(isEnrichedSelected = it?.isEnrichedSelected ?: false)
                }
                postData()
            }
        // No request is made for a null id, though the subscription stays registered.
        contentId?.let {
            couponPlainEventsControllerV2.fetchDatWithTimeStamp(it)
        }
    }

    private fun destroyControllers() {
        couponPlainEventsControllerV2.destroy()
        couponTopEventsControllerV2.destroy()
        couponsEnhancedOddsControllerV2.destroy()
        couponsTeamsControllerV2.destroy()
        couponsPopularBetsControllerV2.destroy()
        couponStatisticsController.destroy()
    }

    /**
     * Returns a constant drawable that does not depend on state.
     */
    fun setDotsBackgroundImage(): Int {
        return R.drawable.ic_three_horizontal_dots_white
    }
}
