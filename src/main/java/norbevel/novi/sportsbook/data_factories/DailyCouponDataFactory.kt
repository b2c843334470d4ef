/*
 * Caches parsed upcoming daily-coupon events per filter tag and turns one tag's cached data into a
 * flat list of screen items. The items are a filter header, then leagues with their matches, then
 * a footer. The middle part comes from a chain of curried functions: ordering into leagues, a
 * start-time window, league and match mapping with an odd-range check, and an empty-state
 * fallback. The same class builds the filter chips from navigation coupons and the market tuner
 * descriptor. A tag must first be stored through the lambda from parseUpcoming, or getViewItems
 * and getTunerAction see no game data for it.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.LocalStorageLeague
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.models.LocalDailyCouponItem
import norbevel.novi.sportsbook.models.OddRange
import norbevel.novi.sportsbook.models.TooltipModel
import norbevel.novi.sportsbook.models.coupon.DailyCouponLeagueModel
import norbevel.novi.sportsbook.models.coupon.DailyCouponSportDataModel
import norbevel.novi.sportsbook.models.live_page.DailyCouponPreLiveFilterView
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.local.prelive.CouponLeagueModelItem
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.models.local.prelive.LeagueModelItem
import norbevel.novi.sportsbook.models.local.prelive.MarketTunerModelDisplay
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.ui.binders.dailyCoupon.DailyCouponHourFilterItem
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import norbevel.novi.sportsbook.utils.getEndOfDay
import norbevel.novi.sportsbook.utils.getStartOfDay
import norbevel.novi.sportsbook.utils.millisToSeconds
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import novi.bluebrown.library.extensions.compactMap
import norbevel.novi.sportsbook.utils.extensions.handleNullOrEmptyStringForLeague
import norbevel.novi.sportsbook.utils.extensions.isCollapsed

import com.velbetec.novilogger.managers.PrintLogger

import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.GenericEventMarketCaptionsModel
import novi.norbevel.library.sportsbook.internal.models.NavigationPreLiveCoupon
import novi.norbevel.library.sportsbook.internal.models.events.UpcomingEventsMarketViewModel

class DailyCouponDataFactory {

    /**
     * One shared transformation instance is handed to every PreLiveMatchModelItem built in
     * mapCouponItemsToLeaguesAndGames.
     */
    private val betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel = BetItemToOddsTransformation()

    /**
     * Keyed by filter tag; getTunerAction and getViewItems read only the first element of each
     * stored list.
     */
    private val sportsData = mutableMapOf<String, List<DailyCouponSportDataModel>>()

    fun clearUpComing() {
        sportsData.clear()
    }

    /**
     * Nothing is stored until the returned lambda is invoked with events; a null result from
     * ConcatEvents is stored as an empty list, so getIfDataIsPresent then reports false.
     */
    fun parseUpcoming(tag: String) = { events: Array<UpcomingEventsMarketViewModel> ->
        sportsData[tag] = concatEvents(tag)(events) ?: emptyList()
    }

    /**
     * False both for a tag never parsed and for one parsed to an empty list.
     */
    fun getIfDataIsPresent(tag: String) = !sportsData[tag].isNullOrEmpty()

    /**
     * A fresh ConcatEvents is built on every call of the returned lambda.
     */
    private fun concatEvents(
        tag: String?
    ) = { events: Array<UpcomingEventsMarketViewModel> ->
        ConcatEvents(tag).invoke(events)
    }

    fun getTunerAction(
        selectedFilterTag: String?,
        betViewKeyTunerMarkets: Map<String?, Set<MarketTunerSysnameCaption>>?
    ): MarketTunerModelDisplay {
        val gameInfo = sportsData[selectedFilterTag]?.firstOrNull()
        // marketTunerEnabled is true only when the map has an entry for the key; since keys are
        // String?, a null betViewKey matches an entry stored under null.
        return MarketTunerModelDisplay(
            title = R.string.market_tuner_title,
            betViewKey = gameInfo?.betViewKey,
            marketCaption = gameInfo?.marketCaptions,
            false,
            marketTunerEnabled = betViewKeyTunerMarkets?.get(gameInfo?.betViewKey) != null
        )
    }

    fun getViewItems(
        selectedFilterTag: String?,
        orderingType: DailyCouponDataOrdering,
        timestampRange: DailyCouponHourFilterItem?,
        oddRange: OddRange?,
        tooltip: TooltipModel? = null,
        isCollapsed: (CouponLeagueModelItem) -> Boolean,
        betViewKeyTunerMarkets: Map<String?, Set<MarketTunerSysnameCaption>>? = null
    ): List<Any> {
        PrintLogger.simpleLog("Test", "mem")
        val list = mutableListOf<Any>()
        val gameInfo = sportsData[selectedFilterTag]?.firstOrNull()
        val marketTunerEnabled = betViewKeyTunerMarkets?.get(gameInfo?.betViewKey) != null
        // The header goes first and the footer last, and the chain never returns an empty list, so
        // the result always holds at least three items.
        list.add(DailyCouponPreLiveFilterView(oddRange, marketTunerEnabled))

        // Each stage's output feeds the next: optional sport data, then leagues, then
        // time-filtered leagues, then flat view items, then the empty fallback. Without a selected
        // range, the window spans today's start to end of day in seconds.
        val mapFiltersAndToViewData = getCouponItems(orderingType)
            .andThen(
                filterBy(timestampRange ?: DailyCouponHourFilterItem(
                    id = 4,
                    isSelected = true,
                    startTime = millisToSeconds(getStartOfDay(System.currentTimeMillis())),
                    endTime = millisToSeconds(getEndOfDay(System.currentTimeMillis()))
                ))
            )
            .andThen(
                mapCouponItemsToLeaguesAndGames(
                    tooltip, oddRange,
                    isCollapsed = isCollapsed,
                    markets = betViewKeyTunerMarkets?.get(gameInfo?.betViewKey)
                )
            )
            .andThen(getEmptyViewIfNoGamesAvailable())

        // A null gameInfo, for an unparsed tag, is still passed through the chain and handled by
        // its stages.
        list.addAll(mapFiltersAndToViewData(gameInfo))
        list.add(EventFooterViewModel())
        PrintLogger.simpleLog("TestEnd", "mem")
        return list
    }

    /**
     * An empty array gives a highlighted filter with tag "", null label, count 0 and image id -1.
     * The count is taken from marketViewGroupId.
     */
    fun getDefaultFilter(
        data: Array<NavigationPreLiveCoupon>
    ): FilterModel {
        val it = data.firstOrNull()
        return FilterModel(
            tag = it?.path ?: "",
            label = it?.caption,
            gamesCount = it?.marketViewGroupId ?: 0,
            highlighted = true,
            imageUrl = SportsUtils.getImageUrl(it?.imageId ?: -1)
        )
    }

    fun getFiltersUpdated(
        selectedFilterTag: String?,
        data: Array<NavigationPreLiveCoupon>
    ): List<FilterModel> {
        // An item is highlighted only when its raw path equals the selected tag, so a null
        // selected tag highlights entries whose path is null even though their tag becomes "".
        return data.map {
            FilterModel(
                tag = it.path ?: "",
                label = it.caption,
                gamesCount = it.marketViewGroupId ?: 0,
                highlighted = it.path == selectedFilterTag,
                imageUrl = SportsUtils.getImageUrl(it.imageId ?: -1),
            )
        }
    }

    fun updateFilter(selectedFilterTag: String?, data: List<FilterModel>): List<FilterModel> {
        // The match result is passed as the first positional parameter of copy; every other field
        // keeps its value.
        return data.map { it.copy(it.tag == selectedFilterTag) }
    }

    /**
     * A new CouponItems with the given ordering is built on every call of the returned lambda.
     */
    private fun getCouponItems(orderingType: DailyCouponDataOrdering) = { data: DailyCouponSportDataModel? ->
        CouponItems(orderingType).invoke(data)
    }

    private fun filterBy(timestampRange: DailyCouponHourFilterItem?): (List<DailyCouponLeagueModel>) -> List<DailyCouponLeagueModel> {
        // Both bounds are inclusive, and a missing start time counts as 0. Example: with a window
        // of 1000..2000, events at 1000 and 2500 leave only the one at 1000.
        return { list ->
            list.compactMap {
                it.events
                    .filter { event ->
                        (event.startDateTimeUnix ?: 0L) >= (timestampRange?.startTime ?: 0L) &&
                            (event.startDateTimeUnix ?: 0L) <= (timestampRange?.endTime ?: 0L)
                    }
                    .ifEmpty { null }
                    ?.let { eventsFiltered ->
                        // Leagues without events inside the time range are dropped
                        DailyCouponLeagueModel(it.marketViewId, eventsFiltered)
                    }
            }
        }
    }

    /**
     * Maps each league to league and matches and then adds all of the arrays to a one-dimensional array
     */
    private fun mapCouponItemsToLeaguesAndGames(tooltipModel: TooltipModel? = null, oddRange: OddRange?, isCollapsed: (CouponLeagueModelItem) -> Boolean, markets: Set<MarketTunerSysnameCaption>?): (List<DailyCouponLeagueModel>) -> List<Any> {
        return { couponsMap ->
            val list = mutableListOf<Any>()
            couponsMap.forEach { dailyCouponResponseLeagueMap ->
                val firstGame: LocalDailyCouponItem? = dailyCouponResponseLeagueMap.events.firstOrNull()
                // The league label and image come from the league's first event only.
                val leagueLabel = firstGame?.let(getCouponLeagueLabel())
                val leagueModelItem = LeagueModelItem(
                    label = leagueLabel,
                    backgroundColor = R.color.colorWhite,
                    gamesCount = 0,
                    textColor = R.color.listLeaguePreLiveTextColor,
                    imageUrl = SportsUtils.getImageUrl(firstGame?.regionImageId ?: 0),
                )
                // The storage key pairs the first event's bet context id (0 for a league with no
                // events) with the label.
                val couponLeagueModelItem = CouponLeagueModelItem(
                    LeagueModelItem(
                        label = leagueLabel,
                        backgroundColor = R.color.colorWhite,
                        gamesCount = 0,
                        textColor = R.color.listLeaguePreLiveTextColor,
                        imageUrl = SportsUtils.getImageUrl(firstGame?.regionImageId ?: 0),
                    ),
                    LocalStorageLeague(firstGame?.eventBetContextId ?: 0, leagueModelItem.label)
                    )
                // The state must be set before the list is built below, since it decides whether
                // matches are added.
                couponLeagueModelItem.expandedCollapsedState =
                    if (isCollapsed(couponLeagueModelItem)) ExpandedCollapsedState.COLLAPSED else ExpandedCollapsedState.EXPANDED
                // compactMap drops every event for which the block returns null.
                val matchesModelItems = dailyCouponResponseLeagueMap.events.compactMap {
                    val event = PreLiveMatchModelItem(
                        localDailyCouponItem = it,
                        betItemToOddsTransformation = betItemToOddsTransformation,
                        betTypeSysNames = markets
                    )
                    event.let { eventModel ->
                        if (tooltipModel?.id == eventModel.eventBetContextId) {
                            eventModel.tooltipText = tooltipModel?.infos?.toList()
                        }
                    }
                    // The odd range is checked only when no tuner markets are set. If
                    // preLiveBetItemModel is null or empty, firstOrNull yields null and the event
                    // is dropped.
                    if (markets == null) {
                        // Only the first market group decides whether the event is within the odd range
                        event.preLiveBetItemModel?.map { matchGroupItem ->
                            if (!matchGroupItem.betItemModel.isNullOrEmpty() && oddRange != null) {
                                // Example: range 1.5..2.0 with prices 1.3, 1.8 and 3.0 counts 1,
                                // so the event is kept. A missing price counts as 0f.
                                val oddsInRange = matchGroupItem.betItemModel?.count { betItemModelItem ->
                                    (betItemModelItem.betItem?.price?.toFloat() ?: 0f) in oddRange.from..oddRange.to
                                } ?: 0
                                if (oddsInRange > 0) {
                                    event
                                } else {
                                    null
                                }
                            } else {
                                // A group with no bet items, or a null range, keeps the event.
                                event
                            }
                        }?.firstOrNull()
                    }
                    else event
                }

                // A league header appears only if at least one match survived the filtering.
                if (matchesModelItems.isNotEmpty()) {
                    list.add(couponLeagueModelItem)
                }
                // A collapsed league shows its header but none of its matches.
                if (!couponLeagueModelItem.expandedCollapsedState.isCollapsed()) {
                    list.addAll(matchesModelItems)
                }
            }
            list
        }
    }

    private fun getEmptyViewIfNoGamesAvailable(): (List<Any>) -> List<Any> {
        return {
            // A single EmptyContainerModel replaces an empty result.
            it.ifEmpty { listOf(EmptyContainerModel()) }
        }
    }

    // The label stays empty unless both the region and the competition captions are present
    private fun getCouponLeagueLabel(): (LocalDailyCouponItem) -> String = { localDailyCouponItem ->
        val regionCaption = localDailyCouponItem.regionCaption.handleNullOrEmptyStringForLeague()
        val competitionCaption = localDailyCouponItem.competitionHistoryCaption.handleNullOrEmptyStringForLeague(" - ")
        if (regionCaption.isNotEmpty() && competitionCaption.isNotEmpty()) {
            // The court surface text is appended with the ", " argument after the region and
            // competition captions.
            regionCaption +
                competitionCaption +
                (localDailyCouponItem.metadata?.courtSurfaceText).handleNullOrEmptyStringForLeague(", ")
        } else {
            ""
        }
    }

    /**
     * Groups mapped coupon items with their market captions and bet view key.
     */
    class ParsedData(
        val mappedData: List<LocalDailyCouponItem>,
        val marketCaptions: List<GenericEventMarketCaptionsModel>?,
        val betViewKey: String?
    )
}
