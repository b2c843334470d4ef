/*
 * Drives a pre-live coupon screen in two stages. optionToFetchData asks the level-two controller
 * for the chosen leagues' menu and fills each CouponLeagueModel with leaf markets and related
 * leagues. It then stores them in allCouponLeagueItems, picks a selected league and builds the
 * title list through viewState. fetchDataForThisSubItem then loads one sub-item's games as JSON,
 * and the data factory turns them into localData. postData turns localData into the view pager
 * list, the button state and the expand state. Observers should attach through
 * observeViewPagerFragmentData before data is posted, because that call replaces the pager
 * LiveData.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.shared_module.SpecialLeagues
import norbevel.novi.shared_module.SpecialLeaguesConformer
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.PreLiveCouponEventsDataFactory
import norbevel.novi.sportsbook.data_factories.StateLeague
import norbevel.novi.sportsbook.data_factories.StatesOfExpandCollapse
import norbevel.novi.sportsbook.models.LoadingModel
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.local.prelive.BottomSheetModelItem
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelItem
import norbevel.novi.sportsbook.utils.delegates.CompetitionsConformerImpl
import com.google.gson.JsonElement
import io.reactivex.subjects.Subject
import novi.bluebrown.library.sportsbook.CouponLevelTwoController
import novi.norbevel.library.sportsbook.controllers.coupon.CouponGamesControllerV2
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuModel

class PreLiveCouponEventsViewModel(
    application: VelbetecApplication,
    private val dataFactory: PreLiveCouponEventsDataFactory
) : BaseViewModel(application) {

    /**
     * Market tuner selections passed to convertEditCoupon; updateMarkets replaces them and reposts
     * the pager.
     */
    private var betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>? = null
    /**
     * The setter posts to expandCollapseButtonState on every assignment, before storing the value;
     * postData sets it to true only when localData has competitions.
     */
    private var isButtonEnabled: Boolean = false
        set(value) {
            expandCollapseButtonState.postValue(value)
            field = value
        }
    private var isMultipleView = false
    /**
     * Starts expanded; every assignment is posted to expandCollapseState, including ones that do
     * not change the value.
     */
    private var isExpanded: Boolean = true
        set(value) {
            expandCollapseState.postValue(value)
            field = value
        }

    /**
     * Set only when a games response arrives; passed to the data factory for per-tab expand and
     * collapse, and cleared by clearAll.
     */
    private var subItemId: Int? = null
    /**
     * Recorded by setDefaultSelectedCoupon so handleListItems can keep the same league selected
     * after a refetch.
     */
    private var selectedRecyclerLeagueMarketViewId: Int? = null
    private val competitionsConformer: CompetitionsConformerImpl by lazy { CompetitionsConformerImpl() }
    /**
     * Replaced wholesale by handleOneItemClicked and handleListItems; mutableSetOf keeps insertion
     * order, so firstOrNull is the earliest league added.
     */
    private var allCouponLeagueItems: MutableSet<CouponLeagueModel> = mutableSetOf()
    /**
     * A var because observeViewPagerFragmentData swaps in a fresh instance.
     */
    private var viewPagerFragmentData: MutableLiveData<List<Any>?> = MutableLiveData()
    private var selectedCouponLeagueItem: MutableLiveData<CouponLeagueModel?> = MutableLiveData()
    private var isSpecialViewMutable: MutableLiveData<Pair<Boolean?, SpecialLeagues?>> =
        MutableLiveData()
    private var selectedPositionFromChip: MutableLiveData<Int?> = MutableLiveData()
    private var bottomSheetDataList: List<BottomSheetModelItem>? = emptyList()
    private val couponLevelTwoController: CouponLevelTwoController by lazy { CouponLevelTwoController() }
    private val couponsGamesControllerV2: CouponGamesControllerV2 by lazy { CouponGamesControllerV2() }
    /**
     * Starts true; recomputed only by the single-league fetch, and cleared by
     * clearSpecialViewState once more than one league is held.
     */
    private var isSpecialLeagueView = true

    /**
     * First holds coupon market views, second holds competitions; postData does nothing while this
     * is null.
     */
    private var localData: Pair<List<CouponMarketViewModel>, List<CompetitionMarketViewModel>>? =
        null

    private var expandCollapseState: MutableLiveData<Boolean> = MutableLiveData()
    private val expandCollapseButtonState: MutableLiveData<Boolean> = MutableLiveData()

    private var leagueDropdownStream: MutableLiveData<List<Any>> = MutableLiveData()

    /**
     * The id must match a league in allCouponLeagueItems: a null result from the factory throws a
     * NullPointerException here.
     */
    private val returnTheMatchingItem: (Int?) -> CouponLeagueModel = {
        dataFactory.returnTheMatchingItem(it, allCouponLeagueItems)!!
    }

    /**
     * Applies the factory toggle for the current subItemId, then reposts so the pager shows the
     * change.
     */
    val expandCollapseLeague: (Pair<Int, Int>) -> Unit = {
        dataFactory.expandCollapseLeague(subItemId)(it)
        postData()
    }

    /**
     * leagueDropdownStream is detached separately, through stopRelatedLeaguesObservation.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        viewPagerFragmentData.removeObservers(owner)
        selectedCouponLeagueItem.removeObservers(owner)
        expandCollapseButtonState.removeObservers(owner)
        isSpecialViewMutable.removeObservers(owner)
        selectedPositionFromChip.removeObservers(owner)
    }

    override fun resetData() {
        // Loading is set before super.resetData runs.
        viewState = ViewState.Loading(null)
        super.resetData()
    }

    /**
     * MIDDLE keeps the current flag, so a partly collapsed list does not flip the toggle icon;
     * only COLLAPSED_ALL and EXPANDED_ALL force it.
     */
    private fun updateIsExpanded(sizeOfCompetition: Int?) {
        isExpanded = when(dataFactory.checkSizeOfCollapsedItems(sizeOfCompetition)) {
            StatesOfExpandCollapse.COLLAPSED_ALL -> false
            StatesOfExpandCollapse.MIDDLE -> isExpanded
            StatesOfExpandCollapse.EXPANDED_ALL -> true
        }
    }

    override fun postData() {
        super.postData()
        // Nothing is built until a games response has filled localData.
        val preparedList = localData ?: return

        val size = preparedList.second
        // lastElementSize from the factory feeds updateIsExpanded below.
        val (viewPagerData, lastElementSize) = dataFactory.convertEditCoupon(
            preparedList,
            null,
            isSpecialLeagueView,
            competitionsConformer,
            betViewKeyTunerMarkets
        )

        viewPagerFragmentData.postValue(viewPagerData)
        // For example, an empty competitions list disables the button, which then draws at 0.5
        // opacity.
        isButtonEnabled = !size.isEmpty()
        updateIsExpanded(lastElementSize)
    }

    /**
     * Runs in this order: the caller's callback, removal from the set, then reselecting the first
     * remaining league. When nothing remains, setDefaultSelectedCoupon gets null and posts
     * nothing, so the returned true is the caller's signal.
     */
    fun removeDataAndReturnsIfItIsEmpty(
        marketViewGroupId: Int?,
        removeItemFromSelectedCouponItems: (CouponLeagueModel) -> Unit
    ): Boolean {
        val matchingItem = returnTheMatchingItem(marketViewGroupId)
        removeItemFromSelectedCouponItems(matchingItem)
        removeItemFromTheAllCouponList()(matchingItem)
        setDefaultSelectedCoupon(allCouponLeagueItems.firstOrNull())
        return allCouponLeagueItems.isEmpty()
    }

    /**
     * Rebuilds the title list with the given title item shown in the given delete state.
     */
    fun recreateRecyclerListAndSetSelectedItemToStateToBeDeletedOrNot(): (Pair<CouponTitleModelItem, StateLeague>) -> Unit =
        {
            viewState = ViewState.Loaded(
                dataFactory.createTitleListDeleted(
                    allCouponLeagueItems, it.first, it.second, isMultipleView
                )
            )
        }

    /**
     * Returns what prepareDataForBottomSheet last built; null if the selected league or its
     * sub-items were null at that time.
     */
    fun fetchToolBarData() = bottomSheetDataList

    /**
     * Marks the sub-item at currentItem as chosen; with 3 sub-items and currentItem 1 the flags
     * are false, true, false, and a null currentItem marks none.
     */
    fun prepareDataForBottomSheet(currentItem: Int?) {
        val item = selectedCouponLeagueItem.value
        val items = item?.let { it -> it.subItems }
        bottomSheetDataList = items?.mapIndexed { index, it ->
            BottomSheetModelItem(it, currentItem == index)
        }
    }

    /**
     * Posts the tab index the factory finds for the given id among the selected league's
     * sub-items.
     */
    fun findPositionSelectedFromChip(): (Int?) -> Unit = {
        selectedPositionFromChip.postValue(
            dataFactory.findLocationOfTabLayout(
                it,
                selectedCouponLeagueItem.value?.subItems
            )
        )
    }

    /**
     * Selects the league whose marketViewGroupId matches; if none matches, nothing is posted.
     */
    fun recreateRecyclerListAndSelectedItem(marketViewId: Int?) =
        recreateRecyclerListAndSetSelectedItem()(marketViewId)

    fun observeSelectedCouponLeagueItem(
        owner: LifecycleOwner,
        observer: Observer<CouponLeagueModel?>
    ) =
        selectedCouponLeagueItem.observe(owner, observer)

    fun observeExpandCollapseButtonState(
        owner: LifecycleOwner,
        observer: Observer<Boolean>
    ) =
        expandCollapseButtonState.observe(owner, observer)

    fun observeIsSpecialView(
        owner: LifecycleOwner,
        observer: Observer<Pair<Boolean?, SpecialLeagues?>>
    ) =
        isSpecialViewMutable.observe(owner, observer)

    fun observeChipSelection(
        owner: LifecycleOwner,
        observer: Observer<Int?>
    ) =
        selectedPositionFromChip.observe(owner, observer)

    fun stopObserveSelectedCouponLeagueItem(owner: LifecycleOwner) =
        selectedCouponLeagueItem.removeObservers(owner)

    /**
     * destroyControllers runs before resetData, so the view state ends as Loading.
     * isSpecialLeagueView, isExpanded and localData keep their values.
     */
    fun clearAll() {
        allCouponLeagueItems.clear()
        viewPagerFragmentData.postValue(null)
        selectedCouponLeagueItem.postValue(null)
        isSpecialViewMutable.postValue(null to null)
        selectedPositionFromChip.postValue(null)
        isMultipleView = false
        subItemId = null
        destroyControllers()
        resetData()
    }

    fun clearSpecialViewState() {
        // Only ever turns the flag off; for example, with 2 leagues held it becomes false, and it
        // returns to true only after a single-league fetch.
        if (isSpecialLeagueView && allCouponLeagueItems.size > 1) {
            isSpecialLeagueView = false
        }
    }

    /**
     * Exactly one coupon takes the single path; zero or several take the multiples path.
     */
    fun optionToFetchData(selectedCoupons: List<CouponLeagueModel>, rootMarketId: Int) {
        if (selectedCoupons.size != 1) {
            fetchSecondLevelDataForMultiples(selectedCoupons, rootMarketId)
        } else {
            fetchSecondLevelDataForItem(selectedCoupons.firstOrNull(), rootMarketId)
        }
    }

    private fun fetchSecondLevelDataForItem(
        selectedCoupon: CouponLeagueModel?,
        rootMarketId: Int
    ) {
        // The subscription is made before initRequest and fetchData, so a response emitted by the
        // request reaches it.
        val response: Subject<CouponMenuModel> = couponLevelTwoController.response
        // Replace any earlier subscription to the same response stream
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {

            // If no menu item matches, every field assigned below becomes null.
            val couponMenuItem =
                it.items.find { item -> item.marketViewGroupId == selectedCoupon?.marketViewGroupId }

            // The stored flag comes from list membership, while the posted pair also carries the
            // SpecialLeagues value for the same sysname.
            isSpecialLeagueView = SpecialLeaguesConformer.listOfSpecialLeagues.contains(couponMenuItem?.marketViewGroupSysname)
            isSpecialViewMutable.postValue(
                isSpecialLeagueView to SpecialLeaguesConformer.isSpecialLeague(couponMenuItem?.marketViewGroupSysname)
            )
            // Only leaf sub-items survive mapMarkets.
            val markets = couponMenuItem?.subItems?.let { it -> mapMarkets()(it) }
            selectedCoupon?.subItems = markets
            selectedCoupon?.caption = couponMenuItem?.caption
            selectedCoupon?.regionImageId = couponMenuItem?.imageId
            selectedCoupon?.relatedLeagues = couponMenuItem?.regionRelatedItems

            // Replaces the whole league set with this one league and selects it.
            selectedCoupon?.let { item -> handleOneItemClicked(item) }
        }

        couponLevelTwoController.initRequest(rootMarketId, selectedCoupon?.marketViewGroupId.toString())
        couponLevelTwoController.fetchData()
    }

    private fun fetchSecondLevelDataForMultiples(
        selectedCoupons: List<CouponLeagueModel>,
        rootMarketId: Int
    ) {
        val response: Subject<CouponMenuModel> = couponLevelTwoController.response
        // Replace any earlier subscription to the same response stream
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        // Unlike the single path, this fills only sub-items and related leagues, leaving caption,
        // image and the special flag untouched.
        disposables[key] = response.subscribe { couponMenuModel ->
            selectedCoupons.forEach { couponItem ->
                val couponMenuItem =
                    couponMenuModel.items.firstOrNull { menuItem -> menuItem.marketViewGroupId == couponItem.marketViewGroupId }

                val marketList =
                    couponMenuItem?.subItems?.let { items -> mapMarkets()(items) }
                couponItem.subItems = marketList
                couponItem.relatedLeagues = couponMenuItem?.regionRelatedItems
            }

            // Called once, after every coupon has been filled.
            handleListItems(selectedCoupons)
        }

        // For example, ids 12 and 40 are sent as "12,40".
        val marketGroupId = selectedCoupons.joinToString(separator = ",") { it.marketViewGroupId.toString() }
        couponLevelTwoController.initRequest(rootMarketId, marketGroupId)
        couponLevelTwoController.fetchData()
    }

    /**
     * For example, a menu item with no children becomes a CouponMarketViews entry, while one that
     * has children is dropped.
     */
    internal fun mapMarkets(): (List<CouponMenuItemModel>) -> List<CouponMarketViews> =
        { items ->
            items.mapNotNull { item ->
                if (item.subItems.isEmpty()) {
                    CouponMarketViews(item.caption, item.marketViewGroupId)
                } else {
                    null
                }
            }
        }

    fun fetchDataForThisSubItem(subItemMarketViewGroupId: Int?) {
        val response: Subject<JsonElement> = couponsGamesControllerV2.response
        // Replace any earlier subscription to the same response stream
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        // Each response overwrites localData, so the pager always shows the latest payload.
        disposables[key] = response.subscribe {
            subItemId = subItemMarketViewGroupId
            // The tab's collapse state is serialized before the new JSON is converted.
            dataFactory.serializeTabWithCollapseItems(subItemMarketViewGroupId)
            localData = dataFactory.convertCouponLocal(it)
            // Re-posts the current flag, since the setter only posts on assignment.
            expandCollapseState.postValue(isExpanded)
            postData()
        }
        // With a null id the subscription is still replaced, but no request is made.
        subItemMarketViewGroupId?.let(couponsGamesControllerV2::fetchDatWithTimeStamp)
    }

    /**
     * A fresh LiveData means a value posted earlier is not replayed to the new observer, and any
     * value posted to the old instance is lost.
     */
    fun observeViewPagerFragmentData(owner: LifecycleOwner, observer: Observer<List<Any>?>) {
        viewPagerFragmentData = MutableLiveData()
        viewPagerFragmentData.observe(owner, observer)
    }

    /**
     * A single LoadingModel stands in for the pager list; logo and background depend on the
     * special-league flag.
     */
    fun viewPagerLoadingState() {
        val logo = if (isSpecialLeagueView) R.drawable.ic_logo_toolbar_n else
            R.drawable.ic_logo_toolbar_n_dark
        val color = if (isSpecialLeagueView) R.color.transparent else R.color.colorWhite
        viewPagerFragmentData.postValue(arrayListOf(LoadingModel(logo, color)))
    }

    fun removeSignalRObservable() = couponsGamesControllerV2.stopSignalRObservation()

    fun resetSelectionLeague() {
        selectedRecyclerLeagueMarketViewId = null
    }

    /**
     * Expanding needs only subItemId, while collapsing also needs localData. postData may then
     * override isExpanded through updateIsExpanded.
     */
    fun setToggleAll() {
        isExpanded = !isExpanded
        if (isExpanded) {
            dataFactory.expandCompetitions(subItemId)
        } else {
            localData?.let {
                dataFactory.collapseAllCompetitions(it, subItemId)
            }
        }
        postData()
    }

    /**
     * Picks one of four icons from the expanded flag and the special-league flag; the non-special
     * pair uses the expand and collapse icons.
     */
    fun setExpandCollapseImageState(): Int =
        if (!isExpanded) {
            if (!isSpecialLeagueView) R.drawable.ic_expand_white
            else R.drawable.ic_expanded_arrows_white
        } else if (!isSpecialLeagueView) R.drawable.ic_collapse_white else R.drawable.ic_collapsed_arrows_white

    fun setOpacityExpandCollapseButton(): Float =
        if (isButtonEnabled) 1.0f else 0.5f

    fun setDotsBackgroundImage(): Int = R.drawable.ic_three_horizontal_dots_white

    /**
     * Removes by equality of CouponLeagueModel.
     */
    internal fun removeItemFromTheAllCouponList(): (CouponLeagueModel) -> Unit =
        {
            allCouponLeagueItems.remove(it)
        }

    /**
     * Passes null on to setDefaultSelectedCoupon when no league matches, which leaves the
     * selection unchanged.
     */
    private fun recreateRecyclerListAndSetSelectedItem(): (Int?) -> Unit = {
        setDefaultSelectedCoupon(dataFactory.returnTheMatchingItem(it, allCouponLeagueItems))
    }

    private fun handleOneItemClicked(
        selectedCouponMode: CouponLeagueModel,
        isSpecialLeague: Boolean = false
    ) {
        // The set is cleared first, so isMultipleView becomes false in setDefaultSelectedCoupon.
        with(allCouponLeagueItems) {
            clear()
            add(selectedCouponMode)
        }
        setDefaultSelectedCoupon(selectedCouponMode, isSpecialLeague)
    }

    internal fun handleListItems(selectedCouponItems: List<CouponLeagueModel>) {
        with(allCouponLeagueItems) {
            clear()
            addAll(selectedCouponItems)
        }

        // A previous selection still present in the new list is kept; otherwise the first league
        // is selected.
        if (selectedRecyclerLeagueMarketViewId != null) {
            selectedCouponItems
                .find { item -> item.marketViewGroupId == selectedRecyclerLeagueMarketViewId }
                ?.let { item -> setDefaultSelectedCoupon(item) } ?: run {
                setDefaultSelectedCoupon(selectedCouponItems.firstOrNull())
            }
        } else {
            setDefaultSelectedCoupon(selectedCouponItems.firstOrNull())
        }
    }

    /**
     * A null league leaves every stream and field untouched.
     */
    private fun setDefaultSelectedCoupon(
        couponLeagueModel: CouponLeagueModel?,
        isSpecialLeague: Boolean = false
    ) {
        couponLeagueModel?.let { item ->
            selectedCouponLeagueItem.postValue(item)
            selectedRecyclerLeagueMarketViewId = item.marketViewGroupId
            // Must follow the set update, since the title list and the special styling depend on
            // it.
            isMultipleView = allCouponLeagueItems.size > 1
            viewState = ViewState.Loaded(
                dataFactory.createTitleList(
                    allCouponLeagueItems, item, false, isMultipleView,
                    isSpecialLeagueView && !isMultipleView
                )
            )

            val relatedLeagues = item.relatedLeagues

            // The factory may add an empty-view entry when there are no related leagues, and the
            // result is posted to the dropdown stream.
            postRelatedLeagues()(checkAreRelatedLeaguesEmpty()(relatedLeagues))

        }

    }

    /**
     * Only the games controller is destroyed; the level-two controller is left as it is.
     */
    private fun destroyControllers() {
        couponsGamesControllerV2.destroy()
    }

    /**
     * Builds a league from a menu item; sub-items and related leagues stay unset until a level-two
     * fetch fills them.
     */
    fun convertLeagueModel(it: CouponMenuItemModel) =
        CouponLeagueModel(
            it.marketViewGroupId,
            it.caption,
            it.regionId,
            it.regionCaption,
            it.imageId,
            false,
            it.isPopular
        )

    fun observeRelatedLeagues(owner: LifecycleOwner, observer: Observer<List<Any>>) {
        leagueDropdownStream.observe(owner, observer)
    }

    /**
     * Removes just this observer, unlike the owner-based removals in stopObservation.
     */
    fun stopRelatedLeaguesObservation(observer: Observer<List<Any>>) {
        leagueDropdownStream.removeObserver(observer)
    }

    private fun postRelatedLeagues(): (List<Any>) -> Unit = {
        leagueDropdownStream.postValue(it)
    }

    private fun checkAreRelatedLeaguesEmpty(): (List<CouponMenuItemModel>?) -> List<Any> =
        dataFactory.addEmptyViewToRelatedBSIfEmpty()

    fun updateMarkets(item: Map<String, Set<MarketTunerSysnameCaption>>) {
        // Takes effect at once through postData, provided localData is already loaded.
        betViewKeyTunerMarkets = item
        postData()
    }
}
