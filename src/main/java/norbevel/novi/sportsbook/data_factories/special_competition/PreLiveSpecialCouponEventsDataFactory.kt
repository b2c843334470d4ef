/*
 * Builds the ordered list of mixed row models for the special competition coupon screen from a
 * JSON array of market views. convertCouponLocal first splits that array into event and
 * competition view models by their marketViewType; convertEditCoupon then runs either the enriched
 * pipeline, a chain of lambdas that each append a section (top events, enhanced odds, stages, top
 * players, popular bets, footer), or the plain pipeline of date-grouped events and collapsible
 * competition groups. Collapse state is held in collapsedItems for the current tab and saved per
 * tab in memoryCollapseTabs; serializeTabWithCollapseItems swaps the current map when the tab
 * changes, and clearAll resets chip selection, saved tabs and the competition image.
 */
package norbevel.novi.sportsbook.data_factories.special_competition

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.OddRepresentationFactory
import norbevel.novi.sportsbook.data_factories.PreLiveCouponEventsDataFactory.CompetitionDataModel
import norbevel.novi.sportsbook.data_factories.StatesOfExpandCollapse
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.models.TooltipModel
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.local.prelive.CouponEventDateItem
import norbevel.novi.sportsbook.models.local.prelive.GroupedExpandCollapseBinderModel
import norbevel.novi.sportsbook.models.local.prelive.MarketTunerModelDisplay
import norbevel.novi.sportsbook.models.local.prelive.PreLiveEventModelItem
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.models.local.prelive.SpecialOddsViewModel
import norbevel.novi.sportsbook.models.local.prelive.SpecialViewSuperOddsCarouselModel
import norbevel.novi.sportsbook.models.special_competition.MarketHeaderCaptionBinderModel
import norbevel.novi.sportsbook.models.special_competition.TopMatchesCarouselBinderModel
import norbevel.novi.sportsbook.models.special_competition.TopPlayerItemBinderModel
import norbevel.novi.sportsbook.models.special_competition.TopPlayersCarouselBinderModel
import norbevel.novi.sportsbook.ui.views.MarketTags
import norbevel.novi.sportsbook.ui.views.SpecialViewEnhancedOddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import norbevel.novi.sportsbook.utils.delegates.CompetitionsConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.CompetitionStage
import norbevel.novi.sportsbook.utils.delegates.special_competition.SpecialCompetitionStagesConformer
import norbevel.novi.sportsbook.utils.delegates.special_competition.SpecialCompetitionStagesConformerImpl
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import novi.bluebrown.library.extensions.addOrRemove
import norbevel.novi.sportsbook.utils.extensions.smartCastTime

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.ixrerex.core.util.isNotNullOrEmpty

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.BetInfoItemType
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.isEnhancedCounter

/**
 * Returns a function of the market's tag list, checked in priority order: ZERO_ODDS, then
 * SUPER_PRICE_BOOST, then ENHANCED_ODDS. A list holding both SUPER_PRICE_BOOST and ENHANCED_ODDS
 * takes the super branch; a null list or one with none of these takes the last branch, which is
 * built the same way as the zero-odds one.
 */
fun getSpecialEnhancedMatchMarket(betItem: BetItem?, extraInfo: CouponExtraInfoBetView?): (typeSysnames: List<String>?) -> SuperOddsSpecialCompetitionTempModel = {
    when {
        // Zero odds wins over any other tag: the tag is hidden and the live text colour selector
        // is used even when boost tags are also present.
        it?.contains(MarketTags.ZERO_ODDS.value) == true -> SuperOddsSpecialCompetitionTempModel(
            View.GONE,
            null,
            false,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_odd_view_text_live)
        )
        // The only branch whose boolean flag is true; in createEnhancedOddsEvents that flag is
        // read as enhancedTagVisibility and drives showCardDescription.
        it?.contains(MarketTags.SUPER_PRICE_BOOST.value) == true -> SuperOddsSpecialCompetitionTempModel(
            View.VISIBLE,
            R.drawable.ic_super_enhanced_outlined,
            true,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_special_view_super_super_odds)
        )
        it?.contains(MarketTags.ENHANCED_ODDS.value) == true -> SuperOddsSpecialCompetitionTempModel(
            View.VISIBLE,
            R.drawable.ic_enhanced_outlined,
            false,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_special_view_super_odds)
        )
        else -> SuperOddsSpecialCompetitionTempModel(
            View.GONE,
            null,
            false,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_odd_view_text_live)
        )
    }
}

/**
 * Null or empty codes become "#FFFFFF"; any other code just gets a leading "#", e.g. "1A2B3C"
 * becomes "#1A2B3C". Also used by the player header and top-player mappers.
 */
fun String?.toJerseyColor() = if (this.isNullOrEmpty()) "#FFFFFF" else "#$this"

class PreLiveSpecialCouponEventsDataFactory {

    /**
     * Returns the rows plus a market count. competitionImageId must be set before building because
     * the event wrapper lambda reads it for every event row. Enriched mode always reports a count
     * of 0; a null localModels takes the plain path and yields only the footer row.
     */
    fun convertEditCoupon(
        localModels: CouponTempLocalData?,
        tooltip: TooltipModel?,
        competitionsConformer: CompetitionsConformerImpl,
        betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>?,
        leagueImageId: Int?,
    ): Pair<List<Any>, Int> {
        competitionImageId = leagueImageId
        return if (localModels?.isEnrichedSelected == true) {
            convertEditCouponForEnriched(
                localModels,
                tooltip,
                competitionsConformer
            )
        } else {
            convertEditCouponForPlain(
                localModels,
                tooltip,
                competitionsConformer,
                betViewKeyTunerMarkets
            )
        }

    }

    /**
     * Returns a click handler for one league inside a competition view. If either key is null
     * nothing changes; otherwise competitionKey goes through addOrRemove on that view's set and
     * the whole map is saved under the tab id item.
     */
    fun expandCollapseLeague(item: Int?) =
        { pair: kotlin.Pair<Int?, Int?> ->
            val (competitionViewKey, competitionKey) = pair

            if (competitionViewKey != null && competitionKey != null) {
                // A view with no entry yet gets a new set, which is why it is written back into
                // collapsedItems right after.
                val sizeOfCollapseItems =
                    collapsedItems[competitionViewKey] ?: mutableSetOf<Int?>()
                sizeOfCollapseItems.addOrRemove(competitionKey)
                collapsedItems[competitionViewKey] = sizeOfCollapseItems

                // memoryCollapseTabs stores the collapsedItems map object itself, so later changes
                // to collapsedItems also show up in this saved entry until collapsedItems is
                // reassigned.
                memoryCollapseTabs[item] = collapsedItems
            }
        }

    /**
     * Returns a click handler for a whole competition group. When the view has no set or an empty
     * one, it is replaced by leaguesIds (null becomes an empty set); when it already holds ids,
     * the set is cleared. So with leaguesIds {4, 7}, the first call stores {4, 7} and the next
     * call empties it.
     */
    fun expandCollapseGroup(item: Int?) =
        { pair: kotlin.Pair<MutableSet<Int?>?, Int?> ->
            val (leaguesIds, competitionViewKey) = pair
            if (competitionViewKey != null) {
                val leaguesFromCollapseItems = collapsedItems[competitionViewKey]
                if (leaguesFromCollapseItems == null) {
                    collapsedItems[competitionViewKey] = leaguesIds ?: mutableSetOf()
                } else if (leaguesFromCollapseItems.isEmpty()) {
                    collapsedItems[competitionViewKey] = leaguesIds ?: mutableSetOf()
                } else {
                    collapsedItems[competitionViewKey]?.clear()
                }

                memoryCollapseTabs[item] = collapsedItems
            }
        }


    /**
     * Restores the collapse map saved for tab item; a tab never seen before gets a fresh empty map
     * that is saved only once a collapse handler runs for it.
     */
    fun serializeTabWithCollapseItems(item: Int?) {
        collapsedItems = memoryCollapseTabs[item] ?: mutableMapOf()
    }

    /**
     * EXPANDED_ALL when no view has a non-empty set. Otherwise all set sizes are summed and
     * compared with sizeOfCurrentCompetitions: sets {1, 2} and {3} give 3, so 3 yields
     * COLLAPSED_ALL while 4 or null yields MIDDLE.
     */
    fun checkSizeOfCollapsedItems(sizeOfCurrentCompetitions: Int?): StatesOfExpandCollapse {
        val key = collapsedItems.keys.firstOrNull {
            if (collapsedItems[it]?.isNotEmpty() == true) {
                true
            } else {
                false
            }
        }
        if (key != null) {

            var counter = 0
            collapsedItems.forEach {
                counter += it.value.size
            }
            return if (sizeOfCurrentCompetitions == null || counter != sizeOfCurrentCompetitions) {
                StatesOfExpandCollapse.MIDDLE

            } else {
                StatesOfExpandCollapse.COLLAPSED_ALL
            }
        } else {
            return StatesOfExpandCollapse.EXPANDED_ALL
        }
    }

    /**
     * Null when the list is null and -1 when no group matches id, since indexOfFirst reports a
     * miss as -1.
     */
    fun findLocationOfTabLayout(id: Int?, subItemId: List<CouponMarketViews>?): Int? {
        return subItemId?.let { subItemIds ->
            subItemIds.indexOfFirst {
                id == it.marketViewGroupId
            }
        }
    }

    /**
     * Same lookup as findLocationOfTabLayout but matched on the group sysname; a null sysname
     * matches the first group whose sysname is also null.
     */
    fun findLocationOfTabLayoutSysname(
        marketViewGroupSysname: String?,
        subItemId: List<CouponMarketViews>?
    ): Int? {
        return subItemId?.let { subItemIds ->
            subItemIds.indexOfFirst {
                marketViewGroupSysname == it.marketViewGroupSysname
            }
        }
    }

    /**
     * Anything other than a JSON array, including null, gives two empty lists. Each element is
     * read as a JSON object; elements without a string marketViewType, or with a type not listed
     * below, are skipped. The source order is kept within each list.
     */
    fun convertCouponLocal(response: JsonElement?): CouponTempLocalData {
        val couponMarketViewModel: MutableList<CouponMarketViewModel> = mutableListOf()
        val competitionMarketViewModels: MutableList<CompetitionMarketViewModel> = mutableListOf()

        val asArray = response as? JsonArray
        asArray?.forEach { element ->
            val tagName = element?.asJsonObject?.get(MARKETVIEWTYPE)?.asString
            tagName?.let {
                when (it) {
                    COMPETITION -> {
                        val competitionVm = Gson().fromJson(
                            element,
                            CompetitionMarketViewModel::class.java
                        )
                        competitionVm.calcCompositeId()
                        competitionMarketViewModels.add(competitionVm)
                    }
                    // COMPETITION_EVENTS and EVENT are parsed into the same model type;
                    // convertCoupon tells them apart later through marketViewType.
                    COMPETITION_EVENTS -> {
                        val couponVm = Gson().fromJson(
                            element,
                            CouponMarketViewModel::class.java
                        )
                        couponVm.calcCompositeId()
                        couponMarketViewModel.add(couponVm)
                    }
                    EVENT -> {
                        val couponVm = Gson().fromJson(
                            element,
                            CouponMarketViewModel::class.java
                        )
                        couponVm.calcCompositeId()
                        couponMarketViewModel.add(couponVm)
                    }
                }
            }
        }

        return CouponTempLocalData(
            couponMarketViewModel,
            competitionMarketViewModels
        )
    }

    //#region COLLAPSE_ITEM FOR MARKET_VIEW GROUPED BY COMPETITION
    fun collapseAllCompetitions(
        competitions: List<CompetitionMarketViewModel>,
        subItemId: Int?
    ) {
        // Every bet view's marketId in a competition goes into that competition's set, replacing
        // any earlier set for the same marketViewId; views not in competitions keep their state. A
        // competition with no bet views gets an empty set, which checkSizeOfCollapsedItems treats
        // as expanded.
        competitions.forEach { competitionVM ->
            val betViewsKey = mutableSetOf<Int?>()
            competitionVM.betViews?.forEach {
                betViewsKey.add(it?.marketId)
            }
            collapsedItems[competitionVM.marketViewId] = betViewsKey
        }
        memoryCollapseTabs[subItemId] = collapsedItems
    }

    /**
     * Clears the current map and the map saved for itemId; when both are the same object, as after
     * a collapse handler ran, this is one map cleared twice.
     */
    fun expandCompetitions(itemId: Int?) {
        collapsedItems.clear()
        memoryCollapseTabs[itemId]?.clear()
    }
    //#endregion


    //#region CLEAR


    fun clearAll() {
        stagesConformer.chipSelected(null)
        memoryCollapseTabs.clear()
        competitionImageId = null
    }
    //#endregion

    private val oddRepresentationFactory = OddRepresentationFactory()
    /**
     * Maps a competition marketViewId to the ids collapsed inside it; read by the plain and
     * popular-bets builders through the conformer.
     */
    private var collapsedItems: MutableMap<Int?, MutableSet<Int?>> = mutableMapOf()
    /**
     * Set on each convertEditCoupon call and read when each event row is built.
     */
    private var competitionImageId: Int? = null
    /**
     * Saved collapse maps keyed by tab id; a null key is allowed.
     */
    private var memoryCollapseTabs: MutableMap<Int?, MutableMap<Int?, MutableSet<Int?>>> =
        mutableMapOf()
    private val stagesConformer: SpecialCompetitionStagesConformer by lazy { SpecialCompetitionStagesConformerImpl() }
    private val betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel =
        { PreliveOddViewModel(it) }
    /**
     * Wraps one event as a match row. Tooltip texts are attached only when the tooltip id equals
     * the event's eventBetContextId. Enriched rows get width 360, marginEnd 4 and no bottom or
     * start margin (carousel cards); plain rows get no fixed width, marginBottom 1 and start/end
     * margins of 8.
     */
    private val competitionEventBetViewModelToSpecialPreliveLiveGame:
            (Pair<Boolean, CompetitionDataModel>) -> EnrichedPreLiveMatchModelItemWrapper =
        { pair: Pair<Boolean, CompetitionDataModel> ->
            val competitionsBetViewModel = pair.second
            val isEnrichedSelected = pair.first
            val couponEventBetViewModelToPrelive = PreLiveMatchModelItem(
                competitionsBetViewModel.model,
                betItemToOddsTransformation,
                competitionsBetViewModel.listOfMarkets,
                true
            )
            if (competitionsBetViewModel.toolTip?.id == couponEventBetViewModelToPrelive.eventBetContextId) {
                couponEventBetViewModelToPrelive.tooltipText =
                    competitionsBetViewModel.toolTip?.infos?.toList()
            }
            EnrichedPreLiveMatchModelItemWrapper(
                preLiveCompetitionModel = couponEventBetViewModelToPrelive,
                width = if (isEnrichedSelected) {
                    360f
                } else {
                    null
                },
                marginBottom = if (isEnrichedSelected) {
                    null
                } else {
                    1f
                },
                marginStart = if (isEnrichedSelected) {
                    null
                } else {
                    8f
                },
                marginEnd = if (isEnrichedSelected) {
                    4f
                } else {
                    8f
                },
                competitionImage = competitionImageId,
                competitionName = competitionsBetViewModel.caption
            )
        }

    /**
     * Non-EVENT views list their events; EVENT views give a single event row, and in enriched mode
     * nothing at all, which is why top events only show grouped events.
     */
    private fun convertCoupon(
        data: CouponMarketViewModel,
        tooltip: TooltipModel?,
        betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>?,
        isEnrichedSelected: Boolean = false
    ): List<Any> {
        val returnList = mutableListOf<Any>()
        if (data.marketViewType != EVENT) {
            var marketTunerData: Set<MarketTunerSysnameCaption>? = null
            // Plain mode only: the market tuner row uses the first bet view, and its last flag is
            // true only when betViewKeyTunerMarkets has an entry for that betViewKey. In enriched
            // mode marketTunerData stays null for every event.
            if (!isEnrichedSelected) {
                val firstBetView = data.betViews?.firstOrNull()
                marketTunerData = betViewKeyTunerMarkets?.get(firstBetView?.betViewKey)
                returnList.add(
                    MarketTunerModelDisplay(
                        R.string.market_tuner_title,
                        firstBetView?.betViewKey,
                        firstBetView?.marketCaptions,
                        false,
                        marketTunerData != null
                    )
                )
            }
            // Events are grouped by their start date formatted as display text; groupBy keeps
            // groups in the order their first event appears. Two events whose formatted dates are
            // equal share one group even if their raw times differ.
            data.betViews?.forEach {
                it?.items?.let { competitionEvents ->
                    competitionEvents.groupBy { item ->
                        smartCastTime(
                            source = item.startDate,
                            reverseFormat = arrayOf(
                                DateFormatType.responseLongWithoutMs,
                                DateFormatType.responseLongWithoutMsFallback
                            ),
                            expectedFormat = DateFormatType.preLiveCouponEventDateTime,
                            currentLocale = NoviAccountStorage.shared.currentLocale,
                            isExpectedLowered = true
                        )
                    }.entries.forEachIndexed { index, (key, events) ->
                        if (!isEnrichedSelected) {
                            // Plain mode adds a date header before each group; firstItem is true
                            // only for the first group of each bet view, because the index
                            // restarts for every bet view.
                            returnList.add(
                                CouponEventDateItem(
                                    eventTime = key,
                                    isDarkStyle = false,
                                    firstItem = index == 0
                                )
                            )
                        }
                        events.forEach { event ->
                            returnList.add(
                                competitionEventBetViewModelToSpecialPreliveLiveGame(
                                    Pair(
                                        isEnrichedSelected,
                                        CompetitionDataModel(
                                            event,
                                            data.viewCaption,
                                            tooltip,
                                            marketTunerData
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
            }
        } else if (!isEnrichedSelected) {
            var pathLocation: String = data.pathLocations?.first()?.caption ?: ""
            data.pathLocations?.drop(1)?.forEach { item ->
                pathLocation += "-${item?.caption}"
            }
            // EVENT views use neither the tooltip nor tuner data; the row carries only id, caption
            // and start time, always as not live.
            returnList.add(couponMarketViewModelToPreLiveGame().invoke(data))
        }
        return returnList
    }

    private fun couponMarketViewModelToPreLiveGame(): (CouponMarketViewModel?) -> PreLiveEventModelItem =
        { model ->
            PreLiveEventModelItem(
                betContextId = model?.betContextId,
                eventCaption = model?.caption,
                startTime = model?.startTime,
                isLiveFlag = false
            )
        }


    /**
     * Each step takes the pair (local data, rows) and appends to the same list, so the section
     * order on screen is the order of this chain. createPopularBets changes the pair to (rows,
     * count), so it must stay after every step that needs local data and just before createFooter.
     */
    private fun convertEditCouponForEnriched(
        localModels: CouponTempLocalData,
        tooltip: TooltipModel?,
        competitionsConformer: CompetitionsConformerImpl
    ): Pair<List<Any>, Int> {
        return Pair<CouponTempLocalData?, MutableList<Any>>(localModels, mutableListOf())
            .let(createTopEvents(tooltip))
            .let(createEnhancedOddsEvents())
            .let(createCompetitionStages())
            .let(createTopPlayers())
            .let(createPopularBets(competitionsConformer))
            .let(createFooter())
    }

    /**
     * All coupon views are converted in enriched mode, so EVENT views add nothing here. The
     * carousel is added only when some rows exist, and its caption header only when the
     * "TOP_EVENTS" caption is present and non-empty.
     */
    private fun createTopEvents(tooltip: TooltipModel?):
            (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<CouponTempLocalData?, MutableList<Any>> =
        {
            val (localData, items) = it
            val topEventsItems = localData?.couponMarketViewModel?.flatMap { event ->
                convertCoupon(
                    data = event,
                    tooltip = tooltip,
                    betViewKeyTunerMarkets = null,
                    isEnrichedSelected = true
                )
            }
            if (localData != null && !topEventsItems.isNullOrEmpty()) {
                val topEventsCaption = localData.enrichedSubItemsCaptions["TOP_EVENTS"]
                topEventsCaption.isNotNullOrEmpty {
                    items.add(
                        MarketHeaderCaptionBinderModel(
                            titleText = it,
                            topPaddingDp = 8f
                        )
                    )
                }
                items.add(TopMatchesCarouselBinderModel(topEventsItems))
            }
            Pair(localData, items)
        }

    /**
     * Builds one enhanced-odds card per bet view of every event in enrichedEnhancedOddsViewModel;
     * events with null betViews add nothing. The card uses the first bet item, the
     * enhanced-counter info item and the team-display info item, and only the event's tags whose
     * marketId matches the bet view.
     */
    private fun createEnhancedOddsEvents(): (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<CouponTempLocalData?, MutableList<Any>> =
        {
            val (localData, items) = it
            val superOddsEvents = localData?.enrichedEnhancedOddsViewModel?.flatMap { event ->
                event.betViews?.map { betView ->
                    val time = betView?.caption
                    val cutoffTime = event.endDate
                    val extraBetInfo = betView?.betInfoItems?.find {
                        it.isEnhancedCounter
                    }
                    val teamMovement = betView?.betInfoItems?.find {
                        it.type == BetInfoItemType.TeamDisplay.type
                    }
                    val extraBetInfoView: CouponExtraInfoBetView? =
                        extraBetInfo?.let { counterNotNull ->
                            CouponExtraInfoBetView(
                                couponEventExtraBetText = counterNotNull.caption,
                                couponEventExtraBetValue = counterNotNull.value,
                                teamMovementCaption = teamMovement?.caption,
                                isEnhanced = true
                            )
                        }
                    getSpecialEnhancedMatchMarket(
                        betItem = betView?.betItems?.firstOrNull(),
                        extraInfo = extraBetInfoView
                    ).invoke(
                        event.marketTags
                            ?.filter { betView?.marketId == it.marketId }
                            ?.mapNotNull { tagItem -> tagItem.tag }
                    ).let { competitionTempModel ->
                        val competitionCaption = event.viewCaption
                        // Pairs the tag visibility (GONE by default) with the tag icon resource,
                        // which is null for the zero-odds and untagged branches.
                        val viewData: Pair<Int, Int?> =
                            Pair(
                                first = competitionTempModel?.marketTagVisibility ?: View.GONE,
                                second = competitionTempModel?.marketTagIcon
                            )
                        SpecialOddsViewModel(
                            multipleBetTexts = R.string.super_enhanced,
                            competitionCaption = competitionCaption,
                            viewData = viewData,
                            betViewCaption = time,
                            cutoffTime = cutoffTime,
                            enhancedPercentage = 360f,
                            oddViewModel = competitionTempModel?.oddViewModel,
                            showCardDescription = competitionTempModel?.enhancedTagVisibility ?: false
                        )
                    }
                }.orEmpty()
            }
            if (localData != null && !superOddsEvents.isNullOrEmpty()) {
                // Header and carousel are added only when at least one card was built.
                items.add(
                    MarketHeaderCaptionBinderModel(
                        titleResId = R.string.enhanced_odds_header,
                        shouldAddDrawableLeft = true,
                        captionKey = "ENHANCED_ODDS",
                        drawableLeftResId = R.drawable.ic_enhanced_outlined
                    )
                )
                items.add(SpecialViewSuperOddsCarouselModel(superOddsEvents))
            }
            Pair(localData, items)
        }

    /**
     * With no stages the pair is passed on unchanged and no header is added. Otherwise the header
     * is added and the stages are handed to the conformer before the chip row and then the stage
     * group are appended.
     */
    private fun createCompetitionStages():
            (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<CouponTempLocalData?, MutableList<Any>> =
        {
            val (localDataModel, existingList) = it
            val stages = localDataModel?.statisticsViewModel?.stages
            if (stages.isNullOrEmpty()) {
                it
            } else {
                existingList.add(
                    MarketHeaderCaptionBinderModel(
                        titleResId = R.string.stages_header
                    )
                )
                stagesConformer.setStageInfo(stages)
                it.let(configureChips()).let(configureStageGroups())
            }
        }

    private fun configureChips():
            (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<CouponTempLocalData?, MutableList<Any>> =
        {
            val (localDataModel, existingList) = it
            existingList.add(
                stagesConformer.configureChips(
                    stages = localDataModel?.statisticsViewModel?.stages
                )
            )
            Pair(localDataModel, existingList)
        }

    /**
     * Nothing is added when configureStage returns null; setScrollToStart(false) runs after every
     * build either way.
     */
    private fun configureStageGroups():
            (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<CouponTempLocalData?, MutableList<Any>> =
        {
            val (localDataModel, existingList) = it

            stagesConformer.configureStage(
                topEventsList = localDataModel?.couponMarketViewModel,
                stagesList = localDataModel?.statisticsViewModel?.stages,
                teamsList = localDataModel?.competitionTeamsMarketViewModel
            )?.let { configuredStage ->
                existingList.add(configuredStage)
            }
            stagesConformer.setScrollToStart(false)

            Pair(localDataModel, existingList)
        }

    /**
     * Returns the callback used when a stage chip is picked; clearAll passes null to the same
     * conformer call to drop the selection.
     */
    fun updateChipSelection(): (CompetitionStage) -> Unit = {
        stagesConformer.chipSelected(it)
    }

    /**
     * A null jersey number becomes an empty string, a missing jersey image id is sent as -1, and
     * the colour goes through toJerseyColor. Header and carousel are added only when at least one
     * player exists.
     */
    private fun createTopPlayers():
            (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<CouponTempLocalData?, MutableList<Any>> =
        {
            val (localDataModel, existingList) = it
            val topPlayers =
                localDataModel?.statisticsViewModel?.topPerformers?.map { player ->
                    TopPlayerItemBinderModel(
                        playerNumber = player.jerseyNumber?.toString().orEmpty(),
                        playerCaption = player.playerCaption,
                        teamName = player.teamCaption,
                        playerId = player.playerId,
                        teamId = player.teamId,
                        jerseyBackImageUrl = SportsUtils.getImageUrl(
                            imageId = player.jerseyBackImageId ?: -1
                        ),
                        jerseyColorCode = player.jerseyColorCode.toJerseyColor()
                    )
                }
            if (!topPlayers.isNullOrEmpty()) {
                existingList.add(
                    MarketHeaderCaptionBinderModel(
                        titleResId = R.string.top_players
                    )
                )
                existingList.add(TopPlayersCarouselBinderModel(topPlayers))
            }
            Pair(localDataModel, existingList)
        }

    /**
     * Every competition is converted with the current collapse map and the popular market
     * sysnames; the header and rows are added only when something was produced. Both branches
     * return a market count of 0.
     */
    private fun createPopularBets(competitionsConformer: CompetitionsConformerImpl):
            (Pair<CouponTempLocalData?, MutableList<Any>>) -> Pair<MutableList<Any>, Int> = {
        val (localDataModel, existingList) = it
        val competitionItems =
            localDataModel?.competitionMarketViewModel
        val popularMarketSysnames =
            localDataModel?.statisticsViewModel?.popularMarketSysnames
        val popularOddsModels =
            mutableListOf<Any>().apply {
                competitionItems?.forEach { competitionVM ->
                    addAll(
                        competitionsConformer.competitionsConvert(
                            data = competitionVM,
                            collapseItems = collapsedItems,
                            isEnrichedSelected = false,
                            oddsFactory = oddRepresentationFactory,
                            popularBetsSysNames = popularMarketSysnames
                        )
                    )
                }
            }
        if (popularOddsModels.isEmpty()) {
            Pair(
                existingList, 0
            )
        } else {
            existingList.add(
                MarketHeaderCaptionBinderModel(
                    titleResId = R.string.popular_bets_header
                )
            )
            existingList.addAll(popularOddsModels)
            Pair(
                existingList, 0
            )
        }
    }

    /**
     * Always last in the enriched chain: appends the footer and passes the count through
     * unchanged.
     */
    private fun createFooter():
            (Pair<MutableList<Any>, Int>) -> Pair<MutableList<Any>, Int> = {
        val (oddsModels, openedMarketCount) = it
        oddsModels.add(EventFooterViewModel())
        Pair(oddsModels, openedMarketCount)
    }

    /**
     * Coupon rows come first, then for each competition a collapsible group header followed by its
     * markets, and the footer last. marketCounter sums bet view counts: competitions with 3 and 2
     * bet views give 5.
     */
    private fun convertEditCouponForPlain(
        localModels: CouponTempLocalData?,
        tooltip: TooltipModel?,
        competitionsConformer: CompetitionsConformerImpl,
        betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>?
    ): Pair<List<Any>, Int> {
        var marketCounter = 0
        val returnList = mutableListOf<Any>()
        val couponMarketItems =
            localModels?.couponMarketViewModel
        val competitionItems =
            localModels?.competitionMarketViewModel

        couponMarketItems?.forEach {
            returnList.addAll(
                convertCoupon(
                    it,
                    tooltip,
                    betViewKeyTunerMarkets
                )
            )
        }
        competitionItems?.forEach {

            // True only when collapsedItems holds a non-empty set for this marketViewId; a missing
            // or empty set gives false.
            val tabLayoutIsOpen = collapsedItems[it.marketViewId]?.let { marketsIds ->
                marketsIds.isNotEmpty()
            } ?: false

            // Null when the competition has no bet views; repeated marketIds collapse into one
            // entry.
            val competitionIds = it.betViews?.map { betView ->
                betView?.marketId
            }?.toMutableSet()

            returnList.add(
                GroupedExpandCollapseBinderModel(
                    marketViewId = it.marketViewId,
                    groupedCompetitionIds = competitionIds,
                    tabLayoutIsOpen,
                    marketViewCaption = it.viewCaption.orEmpty()
                )

            )
            marketCounter += it.betViews?.size ?: 0
            returnList.addAll(
                competitionsConformer.competitionsConvert(
                    data = it,
                    collapseItems = collapsedItems,
                    isEnrichedSelected = false,
                    oddsFactory = oddRepresentationFactory
                )
            )
        }
        returnList.add(EventFooterViewModel())

        return Pair(
            returnList,
            marketCounter
        )
    }

    /**
     * JSON key and type values matched by convertCouponLocal; EVENT is also checked in
     * convertCoupon.
     */
    companion object {
        private const val MARKETVIEWTYPE = "marketViewType"

        private const val COMPETITION = "COMPETITION"
        private const val COMPETITION_EVENTS = "COMPETITION_EVENTS"
        private const val EVENT = "EVENT"
    }

}
