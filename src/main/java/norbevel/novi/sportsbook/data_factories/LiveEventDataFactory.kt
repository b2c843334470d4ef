/*
 * Turns a live event's market response into the state and row lists a live event screen shows. It
 * holds the event header, the web view model, the market filter tabs with their selection, the
 * built markets and the open bets list. The public handle* methods mostly return lambdas made of
 * small stages chained with curriedChain, and each stage's result feeds the next. Nothing runs
 * until the caller invokes the returned lambda. Some stages read the factory's own fields while
 * the chain is being built, so they see the state from before that run. handleResponse must run
 * before getViewItems has any markets or filter tabs to show.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.LocalStorageMarket
import norbevel.novi.sportsbook.models.BetBuilderModeState
import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.models.BetItemsModel
import norbevel.novi.sportsbook.models.EventFiltersTabViewModel
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.models.EventHeaderModel
import norbevel.novi.sportsbook.models.EventHeaderType
import norbevel.novi.sportsbook.models.getEventHeaderType
import norbevel.novi.sportsbook.models.IEventHeaderModel
import norbevel.novi.sportsbook.models.LiveEventFootballHeaderModel
import norbevel.novi.sportsbook.models.LiveEventSportsHeaderModel
import norbevel.novi.sportsbook.models.live_page.LiveGameDefaultConformer
import norbevel.novi.sportsbook.models.live_page.LiveGameExtraScoreConformer
import norbevel.novi.sportsbook.models.live_page.LiveGameTennisConformer
import norbevel.novi.sportsbook.models.related.LiveEventDropdownDefaultEventModel
import norbevel.novi.sportsbook.models.related.LiveEventDropdownEventModel
import norbevel.novi.sportsbook.models.related.LiveEventDropdownExtraScoreEventModel
import norbevel.novi.sportsbook.models.related.LiveEventDropdownTennisEventModel
import norbevel.novi.sportsbook.models.related.RelatedEmptyViewModel
import norbevel.novi.sportsbook.ui.viewmodels.LiveMarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.ui.views.LiveOddViewModel
import norbevel.novi.sportsbook.ui.views.OddViewModel
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import norbevel.novi.sportsbook.utils.extensions.isExpanded
import norbevel.novi.sportsbook.utils.extensions.getLeague
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayCompetitors
import norbevel.novi.sportsbook.utils.extensions.getTooltipText
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayScores
import norbevel.novi.sportsbook.utils.extensions.getElapsedDate
import norbevel.novi.sportsbook.utils.extensions.getStoppageTime
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayRedCards
import norbevel.novi.sportsbook.utils.extensions.getExtraInfoScore
import norbevel.novi.sportsbook.utils.extensions.getPenalty
import norbevel.novi.sportsbook.utils.extensions.getTimeLine
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayCardsAndCorners
import norbevel.novi.sportsbook.utils.extensions.getLiveEventRelatedDropDownTimeInfo
import norbevel.novi.sportsbook.utils.extensions.getTennisCourtSurface

import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BasketballGameQuarterScoreInfo
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.LiveDataTypes
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import novi.norbevel.library.sportsbook.internal.models.SoccerMatchLiveDataModel
import novi.bluebrown.library.sportsbook.internal.models.events.EventMarketCategoryItemModel
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.bluebrown.library.sportsbook.internal.models.events.GroupType
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayBetViewModel
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayEventModel
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayMarketViewModel

/**
 * Holds mutable state with no synchronisation, so each method is expected to be called from one
 * thread at a time.
 */
class LiveEventDataFactory : DataFactoryMarketsConformer<LiveMarketViewModel> {

    /**
     * Stays null until the first handleResponse and again after reset. getViewItems then adds no
     * markets.
     */
    override var markets: List<LiveMarketViewModel>? = null

    /**
     * Wraps each raw bet item as a live odd. It is passed into getDisplayFormattedBetItems for
     * every bet view.
     */
    private val betItemToOddsTransformation = { betItem: BetItem -> LiveOddViewModel(betItem) }

    /**
     * Wraps a group of bet items as one UI row, again through getDisplayFormattedBetItems.
     */
    private val betsToUIModelTransformation = { betItems: BetItemsModel -> BetItemUIModel(betItems) }

    /**
     * One instance is shared by every market built in getMarketViewModel.
     */
    private val oddRepresentationFactory = OddRepresentationFactory()

    /**
     * Written only by setSelectedFitler. A value equal to OPENBETS makes getViewItems show open
     * bets instead of markets. A value equal to ALL shows markets from every category.
     */
    var selectedFilter: MarketFilterViewModel? = null
        private set

    /**
     * Replaced as a whole after each filter stage chain. Its selectedFilter and
     * hasActiveNotifications are read back at the start of the next handleResponse run.
     */
    var marketFiltersViewModel: EventFiltersTabViewModel? = null
        private set
    /**
     * Copied from every response and never cleared by reset.
     */
    var betContextId: Int? = null
        private set

    /**
     * Filled by updateOpenBetsResponse. It is shown only when the OPENBETS filter is selected.
     */
    private var openBetsList: List<Any> = emptyList()

    var eventHeaderModel: IEventHeaderModel? = null

    /**
     * The response path never overwrites it with null. The cookie path can.
     */
    var webViewModel: ServerWebViewsModel? = null

    /**
     * Used once by setAllAsSelectedIfNoneIsSelected and then cleared.
     */
    private var selectedFilterFromBackground: MarketFilterViewModel? = null

    /**
     * The three conformers are created on first use and shared by every dropdown model built
     * afterwards.
     */
    private val liveGameTennisConformer by lazy { LiveGameTennisConformer() }

    private val liveGameDefaultBallConformer by lazy { LiveGameDefaultConformer() }

    private val liveExtraScoreConformer by lazy { LiveGameExtraScoreConformer() }

    /**
     * Passing true remembers the current filter so a later response can restore it. Passing false
     * forgets it.
     */
    fun setSelectedFilterFromBackground(stateOfBackground: Boolean) {
        selectedFilterFromBackground =
            if (stateOfBackground) selectedFilter
            else null
    }

    /**
     * Returns a lambda that gives back its input after updating all state. The header and web view
     * model are rebuilt first, then betContextId. The filter chain then builds fresh filter tabs,
     * turns every category market into LiveMarketViewModels and stores them. It carries over the
     * previous notification flag and selected filter, because those arguments are evaluated before
     * setMarketFiltersViewModel replaces the tab model. betBuilderMode is invoked once for market
     * building and again inside initFilters.
     */
    fun handleResponse(
        expandedFilter: (LiveMarketViewModel) -> Boolean,
        favoritesFilter: (LocalStorageMarket) -> Boolean,
        openBetsCount: Int? = null,
        betBuilderMode: () -> BetBuilderModeState,
        isLiveStreamEventView: Boolean = false,
        resetToFirstCallBack: ((MarketFilterViewModel) -> Unit)? = null,
        isMarketFullyExpanded: ((Int?) -> Boolean)? = null
    ) = { data: EventMarketViewModel ->
        getEventHeaderModel().curriedChain(setEventHeaderModel())(data)
        getWebViewModelFromResponse(webViewModel?.cookie).curriedChain(setWebViewModel(false))(data)
        betContextId = data.betContextId
        val betBuilderModeInvoked = betBuilderMode()
        val composition = { transformationData: MarketTransformationData ->
            getMarketViewModel(
                favoritesFilter,
                expandedFilter,
                transformationData.marketCategorySysName,
                transformationData.market,
                transformationData.eventSysName,
                betBuilderModeInvoked,
                isLiveStreamEventView,
                isMarketFullyExpanded
            )
        }
        initFilters(openBetsCount, betBuilderMode)
            .curriedChain(transformResponseToMarketsAndMarketFilters(composition))
            .curriedChainFirstCompose(
                getMarketsFilterFromMarketsAndMarketFiltersPair(),
                setMarketsFromMarketsAndMarketFiltersPair()
            )
            .curriedChain(
                setMarketFiltersHasActiveNotifications(
                    marketFiltersViewModel?.hasActiveNotifications ?: false
                )
            )
            .curriedChain(
                setSelectedMarketFilter(
                    marketFiltersViewModel?.selectedFilter,
                    resetToFirstCallBack
                )
            )
            .curriedChain(setMarketFiltersViewModel())
            .invoke(data)
        data
    }

    /**
     * Clears the per-event state. webViewModel, betContextId and the background filter are left as
     * they are.
     */
    fun reset() {
        selectedFilter = null
        openBetsList = emptyList()
        markets = null
        marketFiltersViewModel = null
        eventHeaderModel = null
    }

    /**
     * Returns a (Unit) lambda that stores a tab model with the new flag. It works on the copy() of
     * the current tab model, or on an empty one when there is none.
     */
    fun handleHasActiveNotifications(hasActiveNotifications: Boolean) =
        cloneMarketFilters()
            .curriedChain(setMarketFiltersHasActiveNotifications(hasActiveNotifications))
            .curriedChain(setMarketFiltersViewModel())

    /**
     * Same copy-then-store pattern as above. No reset callback is given here, so a missing
     * selection falls back silently.
     */
    fun handleNewSelectedFilter(selectedFilter: MarketFilterViewModel) =
        cloneMarketFilters()
            .curriedChain(setSelectedMarketFilter(selectedFilter))
            .curriedChain(setMarketFiltersViewModel())

    /**
     * Runs at once. If no webViewModel exists, the new-cookie stage yields null and null is
     * stored.
     */
    fun handleWebViewCookie(cookie: String) {
        getWebViewModelWithNewCookie(cookie).curriedChain(setWebViewModel(true))(webViewModel)
    }

    /**
     * Returns a lambda that takes the header model to update. The count is set on whatever clone()
     * returns, and that result becomes eventHeaderModel.
     */
    fun handleEventHeaderModelCount(count: Int) =
        cloneEventHeaderModel()
            .curriedChain(setEventHeaderModelDropdownCount(count))
            .curriedChain(setEventHeaderModel())

    /**
     * Returns a lambda taking the requested favourite state. toggleFavorite's result is written in
     * place onto every stored market with the same id, and the list is then handed to setMarkets.
     */
    fun handleMarketFavoriteClick(
        market: LiveMarketViewModel,
        toggleFavorite: (Boolean) -> Boolean
    ) =
        toggleFavorite
            .curriedChain(getMarketsWithNewFavorite(markets, market))
            .curriedChain(setMarkets())

    /**
     * The markets list is captured when this is called, not when the lambda runs. The lambda flips
     * expanded on a copy of the tabs and stores it. It then forces every market to EXPANDED or
     * COLLAPSED to match the new flag, stores the markets and yields the tabs.
     */
    fun handleExpandCollapseMarketState() =
        cloneMarketFilters()
            .curriedChain(toggleMarketFiltersExpandCollapseState())
            .curriedChain(setMarketFiltersViewModel())
            .curriedChain(toggleMarketsExpandCollapseState(markets))
            .curriedChainFirstCompose(
                getMarketsFilterFromMarketsAndMarketFiltersPair(),
                setMarketsFromMarketsAndMarketFiltersPair()
            )

    /**
     * Flips the clicked market between expanded and collapsed. The rows on screen are copies, so
     * the stored markets are matched by their collapse key and all of them take the state opposite
     * to the one the clicked row showed.
     */
    fun handleMarketArrowClick(): (MarketViewModel) -> Unit = { market ->
        val newState =
            if (market.expandedCollapsedState.isExpanded()) ExpandedCollapsedState.COLLAPSED
            else ExpandedCollapsedState.EXPANDED
        markets
            ?.filter { it.localStorageValueForCollapsed == market.localStorageValueForCollapsed }
            ?.forEach { it.expandedCollapsedState = newState }
    }

    /**
     * Returns a lambda that appends rows to the given list and returns it. On the market branch
     * the list passed between stages is ignored by getSelectedFilterMarkets, which reads the
     * stored markets.
     */
    fun getViewItems(
        liveData: EventMarketViewModel,
        isInListWithFullyExpanded: ((Int) -> Boolean)? = null
    ) =
        { data: MutableList<Any> ->

            if (selectedFilter?.reduceEqualsCheck(MarketFilterViewModel.OPENBETS) == true) {
                // Open bets still show the filter tabs above them, but no flash bets and no
                // footer.
                addMarketFiltersToViewItems()(data)
                data.addAll(openBetsList)
                data
            } else {
                // Row order is flash bets model, filter tabs, the selected markets with their odds
                // (deduplicated by id), then a footer.
                addFlashBetsModel(liveData)
                    .curriedChain(addMarketFiltersToViewItems())
                    .curriedChain(getSelectedFilterMarkets(isInListWithFullyExpanded))
                    .curriedChain(filterListOfDuplicates())
                    .curriedChain(addMarketsAndOddsToViewItems(data, true))
                    .curriedChain(addFooterToViewItems(EventFooterViewModel()))
                    .invoke(data)
            }
        }

    /**
     * Gives an empty related list a single placeholder row so it never renders blank.
     */
    fun addEmptyViewToRelatedBSIfEmpty() = { data: MutableList<Any> ->
        data.apply {
            if (isEmpty()) {
                add(RelatedEmptyViewModel())
            }
        }
    }

    /**
     * Takes the markets half of the pair produced by transformResponseToMarketsAndMarketFilters or
     * toggleMarketsExpandCollapseState.
     */
    private fun setMarketsFromMarketsAndMarketFiltersPair() =
        { it: Pair<List<LiveMarketViewModel>?, EventFiltersTabViewModel?> ->
            markets = it.getMarkets()
        }

    /**
     * Passes the filter half of the pair on to the next stage.
     */
    private fun getMarketsFilterFromMarketsAndMarketFiltersPair() =
        { it: Pair<List<LiveMarketViewModel>?, EventFiltersTabViewModel?> ->
            it.second
        }

    /**
     * No tabs are added before the first response.
     */
    private fun addMarketFiltersToViewItems() = { data: MutableList<Any> ->
        data.apply {
            marketFiltersViewModel?.let {
                add(it)
            }
        }
    }

    /**
     * The input list is ignored and the stored markets are used. Favourites come first.
     * sortedByDescending is stable, so other markets keep their response order. Each market is
     * returned as a copy, so the stored objects keep their own isFullyExpanded.
     */
    private fun getSelectedFilterMarkets(
        isInListWithFullyExpanded: ((Int) -> Boolean)? = null
    ) = { _: List<Any> ->
        markets?.asSequence()
            ?.filter {
                // Markets built here always carry a non-null category name. With no selected
                // filter, none of them match and no markets are shown.
                selectedFilter?.reduceEqualsCheck(MarketFilterViewModel.ALL) == true ||
                    it.marketCategorySysName == selectedFilter?.sysName
            }
            ?.sortedByDescending { it.isFavorite }
            ?.toList()
            ?.map {
                // True only when the market has a showMoreId and the callback returns true for it.
                // A missing callback gives false.
                it.copy(
                    isFullyExpanded = it.showMoreId?.let { id -> isInListWithFullyExpanded?.invoke(id) } == true
                )
            }
    }

    /**
     * Single group markets use the bet view's marketId as id, so rows sharing that id appear once.
     */
    private fun filterListOfDuplicates() = { data: List<LiveMarketViewModel>? ->
        data?.distinctBy { it.id }
    }

    /**
     * Sets the field to the requested filter before the tab flags are touched. The fallback in
     * setAllAsSelectedIfNoneIsSelected changes only the tab flags.
     */
    private fun setSelectedFitler(selectedFilter: MarketFilterViewModel?) =
        { data: EventFiltersTabViewModel? ->
            this.selectedFilter = selectedFilter
            data
        }

    /**
     * Marks a filter selected only when it equals the requested one. A null request therefore
     * clears every flag.
     */
    private fun changeFiltersSelectedStateBasedOn(selectedFilter: MarketFilterViewModel?) =
        { data: EventFiltersTabViewModel? ->
            data?.apply {
                // The flags are changed in place on the tab model passed in.
                filters?.forEach { it.selected = it == selectedFilter }
            }
        }

    /**
     * Pairs the tab model's own reported selection with the tab model for the fallback step.
     */
    private fun getSelectedFilter() = { data: EventFiltersTabViewModel? ->
        data?.selectedFilter to data
    }

    // Restores the filter remembered before going to background, otherwise falls back to ALL.
    private fun setAllAsSelectedIfNoneIsSelected(resetToFirstCallBack: ((MarketFilterViewModel) -> Unit)? = null) =
        { it: Pair<MarketFilterViewModel?, EventFiltersTabViewModel?> ->

            val (selectedFilter, allFilters) = it
            if (selectedFilter == null) {
                // Restores the remembered filter only if an equal one exists in the new tab list.
                // The reset callback is not invoked on this path.
                if (selectedFilterFromBackground != null) {
                    allFilters?.filters?.find { it == selectedFilterFromBackground }?.selected =
                        true
                    // Cleared so that later responses without a selection fall back to ALL.
                    selectedFilterFromBackground = null
                } else {
                    // If the new list has no ALL entry, nothing is flagged and the callback
                    // receives the ALL constant instead.
                    val allfilter = allFilters?.filters?.find {
                        it == MarketFilterViewModel.ALL
                    }
                    allfilter?.selected = true
                    resetToFirstCallBack?.invoke(allfilter ?: MarketFilterViewModel.ALL)
                }
            }
            allFilters
        }

    /**
     * Adds nothing when the response carries no flash bets model.
     */
    private fun addFlashBetsModel(liveData: EventMarketViewModel) =
        { data: MutableList<Any> ->
            data.apply {
                liveData.flashBetsModel?.let { add(it) }
            }
        }

    /**
     * Returns a lambda over every market in the in-play list. It keeps the bet views that pass
     * filterCondition and builds one dropdown row per bet view, wrapped for its sport. Bet views
     * without an event are dropped. Two bet views of the same event give two rows.
     */
    fun getDropdownGames(
        filterCondition: (LiveEventsInPlayBetViewModel) -> Boolean,
        selectedCondition: (LiveEventsInPlayEventModel) -> Boolean
    ) = { data: List<LiveEventsInPlayMarketViewModel> ->
        data.flatMap { it.betViews.filter(filterCondition) }
            .mapNotNull { betView ->
                getEventDropdownModel(selectedCondition, betView.event)
                    ?.let(mapEventDropdownModelToSportModel(betView.event))
            }
    }

    /**
     * The tabs are built from the response, the open bet count and the current bet builder mode.
     * They are paired with the response so the next stage can build markets.
     */
    private fun initFilters(
        openBetsCount: Int? = null,
        betBuilderMode: () -> BetBuilderModeState
    ) =
        { data: EventMarketViewModel ->
            EventFiltersTabViewModel(
                MarketFilterViewModel.createFilters(data, openBetsCount, betBuilderMode())
            ) to data
        }

    /**
     * Runs four stages in order: store the field, flag the tab, read back the selection, then fall
     * back when nothing is selected.
     */
    private fun setSelectedMarketFilter(
        selectedFilter: MarketFilterViewModel?,
        resetToFirstCallBack: ((MarketFilterViewModel) -> Unit)? = null
    ) =
        setSelectedFitler(selectedFilter)
            .curriedChain(changeFiltersSelectedStateBasedOn(selectedFilter))
            .curriedChain(getSelectedFilter())
            .curriedChain(setAllAsSelectedIfNoneIsSelected(resetToFirstCallBack))

    /**
     * The (Unit) parameter only starts the chain.
     */
    private fun cloneMarketFilters() = { _: Unit ->
        this.marketFiltersViewModel?.copy() ?: EventFiltersTabViewModel(ArrayList())
    }

    /**
     * Stores and passes on the same value, so it can sit mid-chain.
     */
    private fun setMarketFiltersViewModel() = { data: EventFiltersTabViewModel? ->
        this.marketFiltersViewModel = data
        data
    }

    /**
     * Sets the flag in place and passes the model through. A null model stays null.
     */
    private fun setMarketFiltersHasActiveNotifications(hasActiveNotifications: Boolean) =
        { data: EventFiltersTabViewModel? ->
            data?.apply {
                this.hasActiveNotifications = hasActiveNotifications
            }
        }

    /**
     * Changes the stored market objects in place and returns the same list.
     */
    private fun getMarketsWithNewFavorite(
        markets: List<LiveMarketViewModel>?,
        toggledMarket: LiveMarketViewModel
    ) =
        { isFavorite: Boolean ->
            markets?.onEach {
                if (it.id == toggledMarket.id) {
                    it.isFavorite = isFavorite
                }
            }
        }

    /**
     * Markets are paired with the tab model so curriedChainFirstCompose can store one part and
     * pass the other on.
     */
    private fun toggleMarketsExpandCollapseState(markets: List<LiveMarketViewModel>?) =
        { data: EventFiltersTabViewModel? ->
            markets?.onEach {
                it.expandedCollapsedState =
                    if (data?.expanded == true) ExpandedCollapsedState.EXPANDED
                    else ExpandedCollapsedState.COLLAPSED
            } to data
        }

    /**
     * Flips the flag in place on the model passed in, which is the copy made by
     * cloneMarketFilters.
     */
    private fun toggleMarketFiltersExpandCollapseState() =
        { data: EventFiltersTabViewModel? ->
            data?.apply {
                expanded = !expanded
            }
        }

    /**
     * Null category or market lists count as empty. A market for which transform returns null,
     * such as one rejected in bet builder mode, adds nothing. Output order follows category order,
     * then market order.
     */
    private fun transformResponseToMarketsAndMarketFilters(transform: (MarketTransformationData) -> List<LiveMarketViewModel>?) =
        { (filters, data): Pair<EventFiltersTabViewModel, EventMarketViewModel> ->
            data.marketCategories.orEmpty().flatMap { category ->
                category.markets.orEmpty().flatMap { market ->
                    transform(MarketTransformationData(category.sysname, market, data.eventSysname)).orEmpty()
                }
            } to filters
        }

    /**
     * Builds the rows for one response market. A Single group market becomes one
     * LiveMarketViewModel per bet view. Any other group becomes one LiveMarketViewModel holding
     * the rows of all its bet views. It returns null, meaning no market at all, as soon as one bet
     * view lacks bet builder support while bet builder mode is on.
     */
    private fun getMarketViewModel(
        favoritesFilter: (LocalStorageMarket) -> Boolean,
        expandedFilter: (LiveMarketViewModel) -> Boolean,
        marketCategorySysName: String?,
        market: EventMarketCategoryItemModel?,
        eventSysName: String?,
        betBuilderModeInvoked: BetBuilderModeState?,
        isLiveStreamEventView: Boolean,
        isMarketFullyExpanded: ((Int?) -> Boolean)? = null,
    ): List<LiveMarketViewModel>? {
        // Built per call because it captures isLiveStreamEventView.
        val betItemModelTrans = { data: OddRepresentationData<OddViewModel> ->
            BetItemsModel(data, isLiveStreamEventView)
        }
        // Evaluated on a possibly null market. A null market always takes the else branch.
        return if (market?.groupType == GroupType.Single) {
            // Compares showMore with the item count of the first bet view only. Example: showMore
            // 3 and 5 items gives true, while showMore 5 and 5 items gives false. With no showMore
            // it is false.
            val canExpand =
                market.showMore?.let { it < (market.betViews.first().betItems?.size ?: 0) } ?: false
            // A limit applies only when a callback exists, it reports the market as not fully
            // expanded, and canExpand holds. Example: showMore 3, 5 items and a callback returning
            // false gives itemsToShow 3. With no callback, all items are shown.
            val numberOfFirstBetViews: Int? = if (isMarketFullyExpanded != null &&
                (isMarketFullyExpanded(market.id)
                ) == false &&
                canExpand
            ) market.showMore else null


            // Every row created here shares showMoreId = market.id, so expanding one row's group
            // affects all of them.
            market.betViews.map { filteredMarketItem ->
                if (!filteredMarketItem.betBuilderSupported && betBuilderModeInvoked == BetBuilderModeState.BET_BUILDER_ON) {
                    // This return leaves getMarketViewModel itself, not just the map lambda, and
                    // it discards rows already built for this market.
                    return null
                }

                // For Single markets the item limit is applied here through itemsToShow, not by
                // trimming afterwards.
                val betViewModels = filteredMarketItem.getDisplayFormattedBetItems(
                    betItemToOddsTransformation,
                    betsToUIModelTransformation,
                    betItemModelTrans,
                    itemsToShow = numberOfFirstBetViews,
                    isSingle = true,
                    oddsFactory = oddRepresentationFactory
                ) as List<BetItemUIModel>


                // The callback returns a plain Boolean, so the != false test just passes its
                // result through.
                LiveMarketViewModel(
                    marketCategorySysName = marketCategorySysName ?: "",
                    marketCaption = market.caption ?: filteredMarketItem.caption,
                    betItemsModelList = betViewModels,
                    id = filteredMarketItem.marketId.toString(),
                    eventSysName = eventSysName,
                    arrayOfMarketIds = listOfNotNull(filteredMarketItem.marketId),
                    isLiveStreamEventView = isLiveStreamEventView,
                    isFullyExpanded = if (isMarketFullyExpanded != null)
                        (isMarketFullyExpanded(market.id)
                            ) != false
                    else
                        false,
                    hasShowMoreAction = canExpand,
                    showMoreId = market.id,
                    marketSysName = filteredMarketItem.marketSysname
                ).apply {
                    // Both flags are set after construction because the caller's filters inspect
                    // the finished model.
                    expandedCollapsedState =
                        if (expandedFilter(this)) ExpandedCollapsedState.EXPANDED
                        else ExpandedCollapsedState.COLLAPSED
                    this.isFavorite = favoritesFilter(this)
                }
            }
        } else {
            // Rows of all bet views are flattened into one list. Only the last bet view is told it
            // is last.
            val betViewModels =
                market?.betViews?.flatMapIndexed { index, filteredMarketItem ->

                    if (!filteredMarketItem.betBuilderSupported &&
                        betBuilderModeInvoked == BetBuilderModeState.BET_BUILDER_ON
                    ) {
                        // Also a non-local return from getMarketViewModel.
                        return null
                    }

                    // No itemsToShow is passed here. Trimming happens after flattening.
                    filteredMarketItem.getDisplayFormattedBetItems(
                        betItemToOddsTransformation,
                        betsToUIModelTransformation,
                        betItemModelTrans,
                        isLastItem = index == market.betViews.lastIndex,
                        oddsFactory = oddRepresentationFactory
                    ) as List<BetItemUIModel>
                }
            // Counts the flattened rows of all bet views. Example: showMore 4 with 6 rows gives
            // true.
            val canExpand = market?.showMore?.let { it < (betViewModels?.size ?: 0) } ?: false

            // Same three conditions as in the Single branch, here checked against the whole
            // market.
            val numberOfFirstBetViews: Int? = if (isMarketFullyExpanded != null &&
                (isMarketFullyExpanded(market?.id)
                ) == false &&
                canExpand
            ) market?.showMore else null


            // Returns a one-element list so both branches share one return type. Example: showMore
            // 4, 6 rows, not fully expanded keeps the first 4 rows.
            mutableListOf(
                LiveMarketViewModel(
                    marketCategorySysName = marketCategorySysName ?: "",
                    marketCaption = market?.caption ?: market?.betViews?.firstOrNull()?.caption,
                    betItemsModelList = numberOfFirstBetViews?.let { betViewModels?.take(it) } ?: betViewModels,
                    id = market?.id.toString(),
                    eventSysName = eventSysName,
                    arrayOfMarketIds = market?.betViews?.mapNotNull { it.marketId } ?: emptyList(),
                    isLiveStreamEventView = isLiveStreamEventView,
                    isFullyExpanded = if (isMarketFullyExpanded != null)
                        isMarketFullyExpanded(market?.id)
                    else
                        false,
                    hasShowMoreAction = canExpand,
                    showMoreId = market?.id,
                    marketSysName = market?.betViews?.firstOrNull()?.marketSysname
                ).apply {
                    // Same post-construction step as the Single branch.
                    expandedCollapsedState =
                        if (expandedFilter(this)) ExpandedCollapsedState.EXPANDED
                        else ExpandedCollapsedState.COLLAPSED

                    this.isFavorite = favoritesFilter(this)
                }
            )
        }
    }

    /**
     * With isForCookie false, a null model is ignored, so a response without web views keeps the
     * previous model.
     */
    private fun setWebViewModel(isForCookie: Boolean) =
        { data: ServerWebViewsModel? ->
            if (isForCookie || data != null) {
                // On the cookie path this can store null.
                webViewModel = data
            }
        }

    /**
     * A cookie set earlier is moved onto the model from the new response. Without this, each
     * refresh would drop it.
     */
    private fun getWebViewModelFromResponse(alreadySetCookie: String?) = { data: EventMarketViewModel ->
        data.webViewsModel?.let { model ->
            alreadySetCookie?.let { model.copy(cookie = it) } ?: model
        }
    }

    /**
     * Yields null when there is no model to update.
     */
    private fun getWebViewModelWithNewCookie(cookie: String) = { data: ServerWebViewsModel? ->
        data?.copy(cookie = cookie)
    }

    /**
     * Flattens one in-play event into the positional fields of LiveEventDropdownEventModel. A null
     * event gives null, and getDropdownGames then skips it.
     */
    private fun getEventDropdownModel(
        selectedCondition: (LiveEventsInPlayEventModel) -> Boolean,
        event: LiveEventsInPlayEventModel?
    ) =
        event?.let { data ->
            val firstType = data.liveData_2?.gameType
            val timeInfo = data.getLiveEventRelatedDropDownTimeInfo()
            val isLive = data.isLive
            val isInPlayPaused = data.liveData_2?.isInPlayPaused
            val isInterrupted = data.liveData_2?.isInterrupted
            val isInPlay = data.liveData_2?.isInPlay
            val phase = data.liveData_2?.phaseCaption
            val elapsedDate = data.liveData_2.getElapsedDate()
            val stoppageTime = data.liveData_2.getStoppageTime()
            // The same colour is used for every event.
            val phaseColor = R.color.colorStoppageTime
            val competitors = data.getHomeAwayCompetitors()
            // Falls back to false when live data is missing.
            val hasHR = data.liveData_2?.hasStream ?: false
            val homeAwayScores = data.liveData_2.getHomeAwayScores()
            val homeAwayRedCards = data.liveData_2.getHomeAwayRedCards()
            val isSelected = selectedCondition(data)
            // -1 stands in for a missing context id. The team image ids below fall back to 0.
            val betContextId = data.betContextId ?: -1
            val teamOneId: Int = data.additionalCaptions?.twoCompetitors?.competitor1ImageId ?: 0
            val teamTwoId: Int = data.additionalCaptions?.twoCompetitors?.competitor2ImageId ?: 0
            val liveData = data.liveData_2
            val eventSysName: String? = data.eventSysname
            val factor: Float? = data.liveData_2?.timeAccelerationFactor

            LiveEventDropdownEventModel(
                firstType,
                timeInfo,
                isLive,
                isInPlayPaused,
                isInterrupted,
                isInPlay,
                phase,
                elapsedDate,
                stoppageTime,
                phaseColor,
                competitors,
                hasHR,
                homeAwayScores,
                homeAwayRedCards,
                isSelected,
                betContextId,
                teamOneId,
                teamTwoId,
                liveData,
                eventSysName,
                factor
            )

        }

    /**
     * Chooses the sport-specific wrapper by comparing eventSysName with the string form of
     * LiveDataTypes values.
     */
    private fun mapEventDropdownModelToSportModel(event: LiveEventsInPlayEventModel?) = { data: LiveEventDropdownEventModel ->

        when (data.eventSysName) {
            // Only tennis singles also receives the court surface, read from the raw event rather
            // than the dropdown model.
            LiveDataTypes.TENNIS_SINGLES_MATCH.toString() -> {
                LiveEventDropdownTennisEventModel(data, liveGameTennisConformer, event?.getTennisCourtSurface())
            }
            // These six types share the extra-score wrapper. Any unmatched name, null included,
            // falls through to the default wrapper.
            LiveDataTypes.SNOOKER_GAME.toString(), LiveDataTypes.BASEBALL_GAME.toString(),
            LiveDataTypes.ICE_HOCKEY_GAME.toString(), LiveDataTypes.TABLE_TENNIS_SINGLES_MATCH.toString(),
            LiveDataTypes.BADMINTON_MATCH.toString(), LiveDataTypes.VOLLEYBALL_GAME.toString()-> {
                LiveEventDropdownExtraScoreEventModel(data, liveExtraScoreConformer)
            }
            else -> {
                LiveEventDropdownDefaultEventModel(data, liveGameDefaultBallConformer)
            }

        }
    }


    /**
     * Returns a lambda mapping a response to the header model for its sport type. A null response
     * gives null, and handleResponse then stores null. Most sports delegate to a per-sport
     * builder. Football, generic sports and the final fallback are built here.
     */
    private fun getEventHeaderModel() =
        { data: EventMarketViewModel? ->
            data?.let {
                // The type comes from getEventHeaderType on the event's sysname.
                when (data.eventSysname.getEventHeaderType()) {

                    EventHeaderType.TENNIS -> {
                        data.getTennisHeaderModel()

                    }
                    EventHeaderType.BASEBALL_GAME -> {
                        data.getBaseballHeaderModel()
                    }
                    EventHeaderType.SNOOKER -> {
                        data.getSnookerHeaderModel()
                    }
                    EventHeaderType.COUNTER_STRIKE -> {
                        data.getCounterStrikeHeaderModel()
                    }
                    EventHeaderType.CRICKET -> {
                        data.getCricketHeaderModel()
                    }
                    // Cards, corners and the timeline are filled only when live data is a
                    // SoccerMatchLiveDataModel. Otherwise they are null.
                    EventHeaderType.FOOTBALL -> {
                        val competitionType = data.getLeague()
                        val competitors = data.getHomeAwayCompetitors()

                        // Missing competitor image ids become 0 both for the ids and for the URLs
                        // built from them.
                        LiveEventFootballHeaderModel(
                            competitionTitle = competitionType,
                            competitorsWithId = competitors,
                            keycontestCaptionWithId = data.getTooltipText(),
                            scores = data.getHomeAwayScores(),
                            gameType = data.liveData?.gameType,
                            halfTimeScore = data.liveData?.gameInfo,
                            isLive = data.isLive,
                            isInPlayPaused = data.liveData?.isInPlayPaused,
                            isInterrupted = data.liveData?.isInterrupted,
                            isInPlay = data.liveData?.isInPlay,
                            phaseCaption = data.liveData?.phaseCaption,
                            elapsedDate = data.liveData.getElapsedDate(),
                            stoppageTime = data.liveData.getStoppageTime(),
                            extraInfoScore = data.liveData.getExtraInfoScore(),
                            redCardsAndCorners = (data.liveData as? SoccerMatchLiveDataModel)?.getHomeAwayCardsAndCorners(),
                            penalty = data.liveData?.getPenalty(),
                            cardsUI = (data.liveData as? SoccerMatchLiveDataModel)?.getTimeLine(),
                            hasNotificationList = data.hasNotificationList,
                            teamOneId = data.additionalCaptions?.twoCompetitors?.competitor1ImageId
                                ?: 0,
                            teamTwoId = data.additionalCaptions?.twoCompetitors?.competitor2ImageId
                                ?: 0,
                            teamOneImage = SportsUtils.getImageUrl(
                                data.additionalCaptions?.twoCompetitors?.competitor1ImageId ?: 0
                            ),
                            teamTwoImage = SportsUtils.getImageUrl(
                                data.additionalCaptions?.twoCompetitors?.competitor2ImageId ?: 0
                            ),
                            leagueImage = SportsUtils.getImageUrl(data.regionImageId),
                            timeAccelerationFactor = data.liveData?.timeAccelerationFactor,
                            hasEnrichedStats = data.hasEnrichedStats,
                            competitionTeamOneId = data.competitors?.homeTeam?.teamId,
                            competitionTeamTwoId = data.competitors?.awayTeam?.teamId,
                            betradarId = data.competitionHistoryBetContextId
                        )
                    }
                    EventHeaderType.ICE_HOCKEY -> {
                        data.getIceHockeyHeaderModel()
                    }
                    // Five score slots. The slot labels come from pairing each predicate with its
                    // label and using the after-half-time label as fallback. If the first matching
                    // predicate wins, indexes 0 to 4 read Q1, Q2, HT, Q3, Q4, and slot 2 shows no
                    // score.
                    EventHeaderType.BASKET -> {
                        data.getBasketBallHeaderModel(
                            quartersNumber = 5,
                            gameTypeSpecific = arrayOf(
                                isQuarterBeforeHalfTime() to setIsQuarterBeforeHalfTimeText(),
                                isQuarterHalfTime() to setIsQuarterHalfTimeText()
                            ).ifElse(setIsQuarterAfterHalfTimeText()),
                            isSpecificQuarterToShowScores = { index: Int -> index != HALF_TIME_INDEX }
                        )
                    }
                    // Two slots labelled 1H and 2H, and scores are shown for both.
                    EventHeaderType.BASKET_HALFTIME -> {
                        data.getBasketBallHeaderModel(
                            quartersNumber = 2,
                            gameTypeSpecific = { (index, _): Pair<Int, BasketballGameQuarterScoreInfo> ->
                                "${index + 1}H"
                            },
                            isSpecificQuarterToShowScores = { _: Int -> true }
                        )
                    }

                    EventHeaderType.VOLLEY -> {
                        data.getVolleyHeaderModel()
                    }
                    EventHeaderType.AMERICAN_FOOTBALL -> {
                        data.getAmericanFootballHeaderModel()
                    }
                    EventHeaderType.TABLE_TENNIS -> {
                        data.getTableTennisHeaderModel()
                    }
                    EventHeaderType.BADMINTON -> {
                        data.getBadmintonHeaderModel()
                    }
                    EventHeaderType.RUGBY -> {
                        data.getRugbyHeaderModel()
                    }
                    EventHeaderType.E_GAMES -> {
                        data.getEGamesHeaderModel()
                    }

                    EventHeaderType.HANDBALL -> {
                        data.getHandballHeaderModel()
                    }

                    EventHeaderType.DARTS -> {
                        data.getDartsHeaderModel()
                    }

                    // Same live fields as football, without cards, penalties, team images or extra
                    // stats.
                    EventHeaderType.SPORTS -> {
                        val competitionType = data.getLeague()
                        val competitors = data.getHomeAwayCompetitors()

                        LiveEventSportsHeaderModel(
                            competitionTitle = competitionType,
                            competitorsWithId = competitors,
                            keycontestCaptionWithId = data.getTooltipText(),
                            scores = data.getHomeAwayScores(),
                            gameType = data.liveData?.gameType,
                            halfTimeScore = data.liveData?.gameInfo,
                            isLive = data.isLive,
                            isInPlayPaused = data.liveData?.isInPlayPaused,
                            isInterrupted = data.liveData?.isInterrupted,
                            isInPlay = data.liveData?.isInPlay,
                            phaseCaption = data.liveData?.phaseCaption,
                            elapsedDate = data.liveData.getElapsedDate(),
                            stoppageTime = data.liveData.getStoppageTime(),
                            hasNotificationList = data.hasNotificationList,
                            leagueImage = SportsUtils.getImageUrl(data.regionImageId),
                            timeAccelerationFactor = data.liveData?.timeAccelerationFactor
                        )
                    }
                    else -> {

                        // The fallback header has no scores or live data, only captions,
                        // notification state and images.
                        val competitionType = data.getLeague()
                        val competitors = data.getHomeAwayCompetitors()
                        EventHeaderModel(
                            competitionTitle = competitionType,
                            competitorsWithId = competitors,
                            keycontestCaptionWithId = data.getTooltipText(),
                            hasNotificationList = data.hasNotificationList,
                            teamOneId = data.additionalCaptions?.twoCompetitors?.competitor1ImageId
                                ?: 0,
                            teamTwoId = data.additionalCaptions?.twoCompetitors?.competitor2ImageId
                                ?: 0,
                            teamOneImage = SportsUtils.getImageUrl(
                                data.additionalCaptions?.twoCompetitors?.competitor1ImageId ?: 0
                            ),
                            teamTwoImage = SportsUtils.getImageUrl(
                                data.additionalCaptions?.twoCompetitors?.competitor2ImageId ?: 0
                            ),
                            leagueImage = SportsUtils.getImageUrl(data.regionImageId)
                        )
                    }
                }
            }
        }

    companion object {
        /**
         * The slot index of half time in the five-slot basketball header, between the second and
         * third quarters.
         */
        const val HALF_TIME_INDEX = 2
    }



    /**
     * Slots 0 and 1 come before half time.
     */
    private fun isQuarterBeforeHalfTime() = { (index, _): Pair<Int, BasketballGameQuarterScoreInfo> ->
        index < HALF_TIME_INDEX
    }

    /**
     * Adds one to the index. Example: slot 0 gives Q1.
     */
    private fun setIsQuarterBeforeHalfTimeText() = { (index, _): Pair<Int, BasketballGameQuarterScoreInfo> ->
        "Q${index + 1}"
    }

    /**
     * No offset, because the half-time slot sits between. Example: slot 3 gives Q3.
     */
    private fun setIsQuarterAfterHalfTimeText() = { (index, _): Pair<Int, BasketballGameQuarterScoreInfo> ->
        "Q$index"
    }

    /**
     * True only for the half-time slot.
     */
    private fun isQuarterHalfTime() =
        { (index, _): Pair<Int, BasketballGameQuarterScoreInfo> ->
            index == HALF_TIME_INDEX
        }

    private fun setIsQuarterHalfTimeText() =
        { _: Pair<Int, BasketballGameQuarterScoreInfo> ->
            "HT"
        }


    /**
     * Stores and returns the stored value, so it can end a chain.
     */
    private fun setEventHeaderModel() = { data: IEventHeaderModel? ->
        this.eventHeaderModel = data
        eventHeaderModel
    }

    /**
     * Sets the count in place on the model passed in, which is the clone made by
     * cloneEventHeaderModel.
     */
    private fun setEventHeaderModelDropdownCount(dropdownEventsCount: Int) =
        { data: IEventHeaderModel? ->
            data?.apply {
                this.dropdownEventsCount = dropdownEventsCount
            }
        }

    /**
     * A null header stays null, and setEventHeaderModel then stores null.
     */
    private fun cloneEventHeaderModel() = { data: IEventHeaderModel? ->
        data?.clone()
    }

    /**
     * Returns a lambda that replaces the open bets list shown by the OPENBETS branch of
     * getViewItems.
     */
    fun updateOpenBetsResponse() = { data: List<Any> ->
        this.openBetsList = data
    }
}
