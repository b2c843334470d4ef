/*
 * Builds the view items for a prelive event screen from an EventMarketViewModel and a caller-owned
 * mutable list. getViewItems returns a function that runs a chain of stages in a fixed order: a
 * leading model, the market filter tab, the market blocks, a bet request item and a footer. The
 * types show that the filter stage hands a Pair of the list and the selected filter to the markets
 * stage. Markets are built per market category item, as one model per bet view for single groups
 * or one merged model otherwise. The header, dropdown and league label helpers are separate entry
 * points that return functions.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.BetBuilderModeState
import norbevel.novi.sportsbook.models.BetBuilderModel
import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.models.BetItemsModel
import norbevel.novi.sportsbook.models.EventBetRequestViewModel
import norbevel.novi.sportsbook.models.EventFiltersTabViewModel
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.models.EventHeaderModel
import norbevel.novi.sportsbook.models.SpecialBetItemModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreliveMarketViewModel
import norbevel.novi.sportsbook.ui.views.OddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import norbevel.novi.sportsbook.ui.views.SpecialLiveOddViewModel
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import norbevel.novi.sportsbook.utils.extensions.contains
import norbevel.novi.sportsbook.utils.extensions.getAnalyticsURL
import norbevel.novi.sportsbook.utils.extensions.getHomeAwayCompetitors
import norbevel.novi.sportsbook.utils.extensions.getTooltipText
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem
import novi.bluebrown.library.sportsbook.internal.models.events.EventMarketCategoryItemModel
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.bluebrown.library.sportsbook.internal.models.events.GroupType
import novi.bluebrown.library.sportsbook.pages.EditCouponPage

/**
 * markets is declared by DataFactoryMarketsConformer and starts as null on each new factory.
 */
class PreliveEventDataFactory : DataFactoryMarketsConformer<PreliveMarketViewModel> {
    override var markets: List<PreliveMarketViewModel>? = null

    /**
     * The four transformations are created once per factory and shared by every call;
     * getMarketViewModel picks the Special variants for both odds and UI models when
     * isSpecialMatch is true, and the plain ones otherwise.
     */
    private val betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel =
        BetItemToOddsTransformation()
    private val betsToUIModelTransformation: (BetItemsModel) -> BetItemUIModel = BetsToUIModelTransformation()
    private val betItemToSpecialOddTransformation: (BetItemsModel) -> SpecialBetItemModel =
        BetItemToSpecialOddTransformation()
    private val betItemSpecialToOddsTransformation: (BetItem) -> SpecialLiveOddViewModel =
        BetItemSpecialToOddsTransformation()
    private val oddRepresentationFactory = OddRepresentationFactory()

    /**
     * Nothing is built until the returned function is invoked with a list; when eventData is null,
     * that list comes back untouched.
     */
    fun getViewItems(
        selectedFilter: MarketFilterViewModel?,
        eventData: EventMarketViewModel?,
        isSpecialMatch: Boolean = false,
        callBackChangeSelectedFilter: (MarketFilterViewModel?) -> Unit,
        expandCondition: (MarketViewModel) -> Boolean,
        betBuilderMode: () -> BetBuilderModeState,
        isMarketFullyExpanded: ((Int?) -> Boolean)? = null
    ): (MutableList<Any>) -> List<Any> = { list ->
        eventData?.let { model ->
            val betReqItemColor =
                if (isSpecialMatch) R.color.white else R.color.listGamePreLiveTextColor
            // The order of the stages sets the order of items in the list, so the filter tab
            // always comes before the markets and the footer comes last; the bet request item is
            // white on special matches.
            addKerobinderModel(model)
                .curriedChain(getFilters(selectedFilter, model, betBuilderMode, isSpecialMatch, callBackChangeSelectedFilter))
                .curriedChain(getMarkets(betBuilderMode, expandCondition, model, isSpecialMatch, isMarketFullyExpanded))
                .curriedChain(addBetRequestToViewItems(EventBetRequestViewModel(betReqItemColor)))
                .curriedChain(addFooterToViewItems(EventFooterViewModel()))
                .invoke(list)
        }
        // the view items are added to the given list in place
        list
    }

    internal fun addKerobinderModel(eventData: EventMarketViewModel) = AddKerobinderModel()

    /**
     * Returns a function so the header can be built lazily for any model; a null model yields
     * null, and missing competitor captions fall back to image id 0 before the URLs are built.
     */
    fun getHeaderModel(isSpecialMatch: Boolean) = { model: EventMarketViewModel? ->
        model?.let {
            EventHeaderModel(
                getLeagueLabel()(it),
                it.getHomeAwayCompetitors(),
                it.getTooltipText(),
                startTime = it.startTime,
                analyticsUrl = it.getAnalyticsURL(),
                hasNotificationList = it.hasNotificationList,
                startTimeUTC = it.startTimeUTC,
                leftIconResId = model.additionalCaptions?.twoCompetitors?.competitor1ImageId ?: 0,
                rightIconResId = model.additionalCaptions?.twoCompetitors?.competitor2ImageId ?: 0,
                leftIconUrl = SportsUtils.getImageUrl(model.additionalCaptions?.twoCompetitors?.competitor1ImageId ?: 0),
                rightIconUrl = SportsUtils.getImageUrl(model.additionalCaptions?.twoCompetitors?.competitor2ImageId ?: 0),
                flagUrl = SportsUtils.getImageUrl(model.regionImageId),
                isSpecialMatch = isSpecialMatch,
                specialMatchDeepLink = model.eventSysname,
                shareMessage = model.caption,
                hasEnrichedStats = model.hasEnrichedStats,
                leftTeamId = model.competitors?.homeTeam?.teamId,
                rightTeamId = model.competitors?.awayTeam?.teamId,
                sportsStatsBetContextId = model.competitionHistoryBetContextId
            )
        }
    }

    fun getDropdownList(isCurrentlyDisplayedCondition: (Int?) -> Boolean): (EditCouponPage) -> List<Any> =
        DropdownList(isCurrentlyDisplayedCondition)

    fun addEmptyViewToRelatedBSIfEmpty(): (List<Any>) -> List<Any> = AddEmptyViewToRelatedBSIfEmpty()

    private fun getLeagueLabel(): (EventMarketViewModel) -> String = LeagueLabel()

    /**
     * mode() is read here for the bet builder model and again below for the filter list, so both
     * readings come from the same supplier; betBuilderModel stays null when the event does not
     * support bet builder.
     */
    internal fun getFilters(
        selectedFilter: MarketFilterViewModel?, eventData: EventMarketViewModel?,
        mode: () -> BetBuilderModeState, isSpecialMatch: Boolean,
        callBackChangeSelectedFilter: (MarketFilterViewModel?) -> Unit
    ) =
        { viewItems: MutableList<Any> ->
            val isBetBuilderSupported = eventData?.betBuilderSupported ?: false
            val betBuilderModel =
                if (!isBetBuilderSupported) null
                else BetBuilderModel(mode())
            eventData?.let {
                // The available filters depend on whether bet builder is on, so switching mode can
                // leave the current selection outside the new list.
                val marketFilters =
                    getMarketFilters(
                        mode() == BetBuilderModeState.BET_BUILDER_ON,
                        isSpecialMatch
                    ).invoke(it)
                // The lambda compares by equality, so a null selectedFilter never matches and
                // always triggers the fallback below.
                val selectedFilterContainedAtFitlers = { filter: MarketFilterViewModel -> filter == selectedFilter }
                val newList =
                    marketFilters.contains(selectedFilterContainedAtFitlers)
                // When the selection is missing, the first filter is marked selected and reported
                // through the callback, and the tab is told to scroll to its start; with no
                // filters at all, the callback receives null and nothing is marked.
                if (!newList) {
                    marketFilters.firstOrNull()?.selected = true
                    callBackChangeSelectedFilter.invoke(marketFilters.firstOrNull())
                }
                EventFiltersTabViewModel(
                    marketFilters,
                    betBuilderModel = betBuilderModel,
                    scrollToStart = !newList,
                    isSpecialMatch = isSpecialMatch
                )
                    .let(viewItems::add)
                // The original selectedFilter is passed on even when the first filter was chosen
                // instead; with a null eventData, a new empty list is returned in place of
                // viewItems.
                Pair(viewItems, selectedFilter)
            } ?: Pair(mutableListOf<Any>(), null)
        }

    /**
     * isBetBuilderActive defaults to false, so callers that omit it get the filters for normal
     * mode.
     */
    internal fun getMarketFilters(
        isBetBuilderActive: Boolean = false,
        isSpecialMatch: Boolean
    ): (EventMarketViewModel) -> List<MarketFilterViewModel> =
        MarketFilters(isBetBuilderActive, isSpecialMatch)

    /**
     * Returns one model per bet view for GroupType.Single markets and a single merged model for
     * every other group type, including a null market.
     */
    internal fun getMarketViewModel(
        expandedFilter: (PreliveMarketViewModel) -> Boolean,
        marketCategorySysName: String?,
        market: EventMarketCategoryItemModel?,
        eventSysName: String?,
        isSpecialMatch: Boolean,
        marketTags: List<MarketTagItem>?,
        isMarketFullyExpanded: ((Int?) -> Boolean)? = null
    ): List<PreliveMarketViewModel> {

        // Adapts each odd representation into a BetItemsModel by copying its instances, versus
        // data, last-item flag and padding unchanged.
        fun betItemModelTransform() = { it: OddRepresentationData<OddViewModel> ->
            BetItemsModel(
                it.instanceArray,
                it.isVersus,
                it.versusCaption,
                it.isLastItem,
                it.betItemPadding
            )
        }
        val oddsTransformer = when (isSpecialMatch) {
            true -> betItemSpecialToOddsTransformation
            else -> betItemToOddsTransformation
        }
        val uiModelTransformer = when (isSpecialMatch) {
            true -> betItemToSpecialOddTransformation
            else -> betsToUIModelTransformation
        }
        // The smart cast makes market non-null inside this branch, because a null market cannot
        // have groupType Single.
        if (market?.groupType == GroupType.Single) {
            // Expansion is offered only when showMore is below the item count of the first bet
            // view; for example, showMore 3 with 5 items gives true, and a null showMore gives
            // false.
            val isExpandVisible = market.showMore?.let { showMore ->
                val betItems = market.betViews.first().betItems
                showMore < (betItems?.size ?: 0)
            } ?: false

            // The limit is applied only when a fully-expanded callback exists, reports the market
            // as not expanded, and expansion is visible; otherwise null is passed as itemsToShow.
            val showMoreCount =
                if (isMarketFullyExpanded != null && !isMarketFullyExpanded.invoke(market.id) && isExpandVisible) market.showMore
                else null

            return market.betViews.map { eventBetView ->
                eventBetView.getDisplayFormattedBetItems(
                    oddsTransformer,
                    uiModelTransformer,
                    betItemModelTransform(),
                    isSingle = true,
                    oddsFactory = oddRepresentationFactory,
                    itemsToShow = showMoreCount
                ) as List<BetItemUIModel>
            }.mapIndexed { index, list ->
                val marketTagItem = marketTags?.filter {
                    // Tags are matched per bet view, so each produced model carries only the tags
                    // of its own marketId.
                    it.marketId == market.betViews[index].marketId
                }
                // id comes from the bet view, while showMoreId and the fully-expanded lookup use
                // the category market id, so every bet view of one market shares the same expand
                // state.
                PreliveMarketViewModel(
                    marketCategorySysName = marketCategorySysName ?: "",
                    marketCaption = market.betViews[index].caption,
                    betItemsModelList = list,
                    marketTagItems = marketTagItem,
                    eventSysName = eventSysName,
                    isSpecialMatch = isSpecialMatch,
                    id = market.betViews[index].marketId.toString(),
                    showMoreId = market.id,
                    isFullyExpanded = isMarketFullyExpanded?.invoke(market.id) ?: false,
                    hasShowMoreAction = isExpandVisible,
                    marketSysName = market.betViews[index].marketSysname
                ).apply {
                    // The expanded state is set after construction because expandedFilter inspects
                    // the finished model.
                    expandedCollapsedState =
                        if (expandedFilter(this)) ExpandedCollapsedState.EXPANDED else ExpandedCollapsedState.COLLAPSED
                }
            }
        } else {
            // The counter marks only the last bet view as the last item; with three bet views,
            // isLastItem is false, false, true.
            var index = 0
            val list = market?.betViews?.flatMap { betView ->
                val list = betView.getDisplayFormattedBetItems(
                    oddsTransformer, uiModelTransformer, betItemModelTransform(),
                    isLastItem = index++ == market.betViews.lastIndex,
                    oddsFactory = oddRepresentationFactory
                ) as List<BetItemUIModel>
                list
            }

            // Unlike the single case, showMore is compared with the size of the flattened list
            // across all bet views; for example, showMore 4 against 10 items gives true.
            val isExpandVisible =
                market?.showMore?.let { it < (list?.size ?: 0) } ?: false
            // Truncation keeps the first showMore items of the flattened list, so with showMore 4
            // and 10 items only 4 remain until the market is fully expanded.
            val modifiedList =
                if (isMarketFullyExpanded != null && !isMarketFullyExpanded.invoke(market?.id) && isExpandVisible && market != null)
                    market.showMore?.let { list?.take(it) } ?: list
                else list

            // A tag is kept when its marketId matches any bet view of this market.
            val marketIds = market?.betViews?.map { it.marketId }
            val marketTagItem = marketTags?.filter {
                marketIds?.contains(it.marketId) == true
            }
            // The caption falls back to the first bet view's caption, and a null market gives the
            // id string "null".
            return mutableListOf(PreliveMarketViewModel(
                marketCategorySysName = marketCategorySysName ?: "",
                marketCaption = market?.caption ?: market?.betViews?.firstOrNull()?.caption,
                betItemsModelList = modifiedList,
                marketTagItems = marketTagItem,
                eventSysName = eventSysName,
                isSpecialMatch = isSpecialMatch,
                id = market?.id.toString(),
                isFullyExpanded = isMarketFullyExpanded?.invoke(market?.id) ?: false,
                showMoreId = market?.id,
                hasShowMoreAction = isExpandVisible,
                marketSysName = market?.betViews?.firstOrNull()?.marketSysname
            ).apply {
                expandedCollapsedState =
                    if (expandedFilter(this)) ExpandedCollapsedState.EXPANDED else ExpandedCollapsedState.COLLAPSED
            })
        }
    }

    /**
     * The type is reified so filterIsInstance can keep only models of type T after the transform
     * runs.
     */
    private inline fun <reified T : MarketViewModel> transformResponseToMarkets(
        isBetBuilderActive: Boolean = false,
        crossinline transform: (MarketTransformationData) -> List<T>
    ) =
        { eventData: EventMarketViewModel ->
            eventData.eventMarkets?.filterKeys { it.contains(isBetBuilderActive) }?.mapNotNull {
                // A Pair is never null, so mapNotNull keeps every category that passes the key
                // filter.
                val marketCategory = it.key
                val response = it.value
                marketCategory to response
            }?.flatMap { (marketCategory, response) ->
                val condition: (Any?) -> Boolean = { item -> item is EventMarketCategoryItemModel }
                response.mapNotNull { item ->
                    if (condition(item)) {
                        transform(
                            MarketTransformationData(
                                marketCategory.sysname,
                                item as EventMarketCategoryItemModel,
                                eventData.eventSysname
                            )
                        )
                    } else null
                }
                    .flatten()
                    .filterIsInstance<T>()
            } ?: emptyList()
        }

    /**
     * Builds markets for the current bet builder mode, then passes them on to setMarkets and
     * appends them to the same list the filter stage filled; the Pair is returned unchanged for
     * the next stage.
     */
    internal fun getMarkets(
        mode: () -> BetBuilderModeState,
        expandCollapseCondition: (MarketViewModel) -> Boolean,
        eventModel: EventMarketViewModel,
        isSpecialMatch: Boolean,
        isMarketFullyExpanded: ((Int?) -> Boolean)? = null
    ) =
        { viewItems: Pair<MutableList<Any>, MarketFilterViewModel?> ->
            val (list, selectedFilter) = viewItems
            val isBetBuilderActive = mode() == BetBuilderModeState.BET_BUILDER_ON
            //update all view items with markets/odds
            transformResponseToMarkets<PreliveMarketViewModel>(isBetBuilderActive) { data ->
                getMarketViewModel(
                    expandCollapseCondition,
                    data.marketCategorySysName,
                    data.market,
                    data.eventSysName,
                    isSpecialMatch,
                    eventModel.marketTags,
                    isMarketFullyExpanded
                )
            }
                .curriedChain(setMarkets())
                .curriedChain(addMarketsAndOddsToViewItems(list, isSpecialMatch = isSpecialMatch))
                .invoke(eventModel)
            Pair(list, selectedFilter)
        }

    /**
     * Returns a fixed amount of 5.00 as a Double.
     */
    fun minFunds() = 5.00

    companion object {
        /**
         * Public constant shared through the companion object.
         */
        const val BET_REQUEST = "BET_REQUEST"
    }
}
