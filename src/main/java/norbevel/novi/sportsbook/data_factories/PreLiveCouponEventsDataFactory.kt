/*
 * Turns prelive coupon data into the flat item lists that a coupon screen renders, and keeps
 * per-tab collapse state for its competitions. convertCouponLocal splits the server JSON into
 * coupon-market and competition-market models. convertEditCoupon then expands both lists into
 * tuner headers, date separators, match rows and a closing footer, and counts bets from the
 * competition models. Collapse state lives in collapsedItems and is filed per tab in
 * memoryCollapseTabs, which stores the same map instance rather than a copy, so later edits to
 * collapsedItems show through until serializeTabWithCollapseItems swaps in another tab's map.
 * createTitleList records the clicked league id that createTitleListDeleted reads later, and it
 * wipes every tab's saved collapse state.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.models.TooltipModel
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView
import norbevel.novi.sportsbook.models.coupon.CouponExtraViewModel
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.local.prelive.CouponEventDateItem
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelItem
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelItemView
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelSpecial
import norbevel.novi.sportsbook.models.local.prelive.MarketTunerModelDisplay
import norbevel.novi.sportsbook.models.local.prelive.PreLiveBetModel
import norbevel.novi.sportsbook.models.local.prelive.PreLiveEventModelItem
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.models.local.prelive.SpecialEventModelItem
import norbevel.novi.sportsbook.models.local.prelive.SpecialMatchModelItem
import norbevel.novi.sportsbook.ui.adapters.binders.EventDropDownEmptyBinderModel
import norbevel.novi.sportsbook.ui.views.LiveOddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModelExtra
import norbevel.novi.sportsbook.utils.delegates.CompetitionsConformerImpl
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import novi.bluebrown.library.extensions.addOrRemove
import norbevel.novi.sportsbook.utils.extensions.smartCastTime

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionEventsBetViewItemModel
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel

class PreLiveCouponEventsDataFactory {

    // keeps collapsed leagues that is unique for leagues that is multiple and are flagged to be collapsed
    private var collapsedItems = mutableMapOf<Int, MutableSet<Int?>>()

    // keeps collapsed leagues for different tabs
    private var memoryCollapseTabs = mutableMapOf<Int?, MutableMap<Int, MutableSet<Int?>>>()

    // market view group id of the last clicked league
    private var selectedMarketId: Int? = 0

    /**
     * Handed to the competitions conformer in convertEditCoupon so that competition rows build
     * their odds through it.
     */
    private val oddRepresentationFactory = OddRepresentationFactory()

    /**
     * Pairs a bet item with its optional extra info; a null pair yields a model built from two
     * nulls.
     */
    private val betItemToOddsExtraInfoTransformation = { t: Pair<BetItem?, CouponExtraInfoBetView?>? ->
        PreliveOddViewModelExtra(t?.first, t?.second)
    }

    /**
     * Prelive match rows use this odd model, while special leagues use the live one defined next.
     */
    private val betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel = { betItem ->
        PreliveOddViewModel(betItem)
    }

    private val betItemLiveToOddsTransformation: (BetItem) -> LiveOddViewModel = { betItem ->
        LiveOddViewModel(betItem)
    }

    /**
     * Builds a regular prelive match row; tooltip lines are attached only when the tooltip id
     * equals the row's eventBetContextId, so a tooltip meant for another event leaves tooltipText
     * as it was.
     */
    private val competitionEventBetViewModelToPreLiveGame: (CompetitionDataModel) -> PreLiveMatchModelItem =
        { data: CompetitionDataModel ->
            val eventModelItem =
                PreLiveMatchModelItem(
                    data.model,
                    betItemToOddsTransformation,
                    data.listOfMarkets
                )

            if (data.toolTip?.id == eventModelItem.eventBetContextId) {
                // toList hands the row its own list of the tooltip infos.
                eventModelItem.tooltipText = data.toolTip?.infos?.toList()
            }
            eventModelItem
        }

    /**
     * Mirrors the prelive builder but produces a SpecialMatchModelItem with live-style odds.
     */
    private val competitionEventBetViewModelToSpecialLeague: (CompetitionDataModel) -> SpecialMatchModelItem =
        { data: CompetitionDataModel ->
            val eventModelItem =
                SpecialMatchModelItem(
                    data.model,
                    betItemLiveToOddsTransformation,
                    data.listOfMarkets
                )

            if (data.toolTip?.id == eventModelItem.eventBetContextId) {
                eventModelItem.tooltipText = data.toolTip?.infos?.toList()
            }
            eventModelItem
        }

    /**
     * Returns a builder for single EVENT coupons that picks SpecialEventModelItem for special
     * leagues and PreLiveEventModelItem otherwise; both start with an empty tuned-market list.
     */
    private fun couponMarketViewModelToPreLiveGame(isSpecialLeague: Boolean): (CouponMarketViewModel) -> PreLiveEventModelItem =
        { competitionMarket: CouponMarketViewModel ->
            val eventModelItem =
                if (!isSpecialLeague) PreLiveEventModelItem(
                    competitionMarket,
                    betItemToOddsTransformation,
                    listOf()
                ) else SpecialEventModelItem(
                    competitionMarket,
                    betItemLiveToOddsTransformation,
                    listOf()
                )
            val competitionDataModel = CompetitionDataModel(null, competitionMarket.caption, null, null)
            if (competitionDataModel.toolTip?.id == eventModelItem.eventBetContextId) {
                eventModelItem.tooltipText = competitionDataModel.toolTip?.infos?.toList()
            }
            eventModelItem
        }

    /**
     * Rebuilds tab titles after a league state change. Only the league whose marketViewGroupId
     * matches selected takes the given state and selected.isStateSelected. Every other league is
     * reset to NORMAL and is marked active only if it is the league last recorded by
     * createTitleList.
     */
    fun createTitleListDeleted(
        selectedItems: Set<CouponLeagueModel>,
        selected: CouponTitleModelItem?,
        state: StateLeague? = null,
        isMultipleView: Boolean = false
    ): List<CouponTitleModelItem> {
        return selectedItems.map {
            val league: StateLeague?
            val selectedIsAlreadyActive: Boolean
            if (it.marketViewGroupId == selected?.marketViewGroupId) {
                league = state
                selectedIsAlreadyActive = selected?.isStateSelected ?: false
            } else {
                league = StateLeague.NORMAL
                selectedIsAlreadyActive = it.marketViewGroupId == selectedMarketId
            }
            // The third flag is true for any state other than NORMAL, including a state left null
            // by default; for example, the selected league with state null is flagged while all
            // the others are not.
            CouponTitleModelItem(
                it,
                selectedIsAlreadyActive,
                league != StateLeague.NORMAL,
                isMultipleView,
                handleRelated(isMultipleView, it.relatedLeagues)
            )
        }
    }

    /**
     * Returns the tab position of id, -1 when no tab matches, or null when the tab list itself is
     * null.
     */
    fun findLocationOfTabLayout(id: Int?, subItemId: List<CouponMarketViews>?): Int? {
        return subItemId?.indexOfFirst { it.marketViewGroupId == id }
    }

    /**
     * Builds titles after a league click: the leagues that share the clicked group id are active,
     * and the deleted flag can only be set on an active one.
     */
    fun createTitleList(
        selectedItems: Set<CouponLeagueModel>,
        itemClicked: CouponLeagueModel?,
        isStateDeleted: Boolean = false,
        isMultipleView: Boolean = false,
        isSpecialLeague: Boolean = false
    ): List<CouponTitleModelItemView> {
        // Saved so that createTitleListDeleted can tell which non-selected league stays active.
        selectedMarketId = itemClicked?.marketViewGroupId
        // A new league selection discards every tab's saved collapse state; collapsedItems itself
        // is not cleared here.
        memoryCollapseTabs.clear()
        // Computed once from the clicked league, so every title gets the same related flag.
        val isRelated = handleRelated(isMultipleView, itemClicked?.relatedLeagues)
        if (isSpecialLeague) return selectedItems.map {
            val selectedIsAlreadyActive = itemClicked?.marketViewGroupId == it.marketViewGroupId
            CouponTitleModelSpecial(
                it,
                selectedIsAlreadyActive,
                selectedIsAlreadyActive && isStateDeleted,
                isMultipleView,
                isRelated
            )
        } else {
            return selectedItems.map {
                val selectedIsAlreadyActive = itemClicked?.marketViewGroupId == it.marketViewGroupId
                CouponTitleModelItem(
                    it,
                    selectedIsAlreadyActive,
                    selectedIsAlreadyActive && isStateDeleted,
                    isMultipleView,
                    isRelated
                )
            }
        }
    }

    /**
     * Once !isMultiple holds, the last clause is always true, so the result reduces to: not
     * multiple view and related leagues not an empty list. A null list counts as not empty, e.g.
     * (false, null) gives true, (false, []) gives false and (true, anything) gives false.
     */
    private fun handleRelated(isMultiple: Boolean, relatedLeagues: List<CouponMenuItemModel>?) =
        !isMultiple && relatedLeagues?.isEmpty() != true && (!isMultiple || relatedLeagues?.isNotEmpty() != true)

    /**
     * First league with the given group id, or null; a null id matches a league whose id is null.
     */
    fun returnTheMatchingItem(
        marketViewId: Int?,
        dataToBeUsed: Set<CouponLeagueModel>
    ): CouponLeagueModel? =
        dataToBeUsed.firstOrNull { it.marketViewGroupId == marketViewId }

    /**
     * Finds the parent league by selectedMarketViewLeagueId and then searches its sub items, so it
     * returns marketViewGroupId itself when that id is one of the parent's sub-tabs, and null
     * otherwise, including when the parent or its sub items are missing.
     */
    fun returnTheMatchingItemMarketViewIdBasedOnSubItem(
        marketViewGroupId: Int?,
        dataToBeUsed: Set<CouponLeagueModel>?,
        selectedMarketViewLeagueId: Int? = null
    ): Int? {
        val item = dataToBeUsed?.firstOrNull { it.marketViewGroupId == selectedMarketViewLeagueId }
        return item?.subItems?.firstOrNull {
            it.marketViewGroupId == marketViewGroupId
        }?.marketViewGroupId
    }


    /**
     * Coupon-market models are expanded first and competition-market models after them, so the
     * result follows that split rather than the response order. The count sums the betViews sizes
     * of competition models only; for example, competitions with 3 and 0 bet views give 3,
     * whatever the coupon models hold.
     */
    fun convertEditCoupon(
        localModels: Pair<List<CouponMarketViewModel>, List<CompetitionMarketViewModel>>,
        tooltip: TooltipModel?,
        isSpecialLeague: Boolean,
        competitionsConformer: CompetitionsConformerImpl,
        betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>?
    ): Pair<List<Any>, Int> {
        val listFinalLeagues = mutableListOf<Any>()
        var counterBets = 0
        val competitions = localModels.first
        val betViewModelCompetitions = localModels.second
        competitions.forEach {
            val current = convertCoupon(it, tooltip, isSpecialLeague, betViewKeyTunerMarkets)
            listFinalLeagues.addAll(current)
        }

        betViewModelCompetitions.forEach { competitionScheduleModel ->
            counterBets += competitionScheduleModel.betViews?.size ?: 0
            // The conformer receives the live collapsedItems map, so the current tab's collapse
            // state shapes these rows.
            listFinalLeagues.addAll(
                competitionsConformer.competitionsConvert(
                    competitionScheduleModel,
                    collapsedItems,
                    isSpecialLeague,
                    oddRepresentationFactory
                )
            )
        }

        // Adds the footer item
        listFinalLeagues.add(EventFooterViewModel())
        return Pair(listFinalLeagues, counterBets)
    }

    // used for exposing the competition ids and match ids use both to construct an unique item to represent the collapse state
    fun expandCollapseLeague(item: Int?): (Pair<Int?, Int?>) -> Unit = {
        if (it.first != null && it.second != null) {
            // Reuses the competition's existing set or starts an empty one; a pair with either
            // half null is ignored entirely.
            val collapsedCompetitionItems: MutableSet<Int?> =
                collapsedItems[it.first]
                    ?: mutableSetOf()
            collapsedCompetitionItems.addOrRemove(it.second)
            // Writing the set back keeps a newly created set in the map.
            collapsedItems[it.first!!] = collapsedCompetitionItems
            // Files the whole map under the tab key captured by expandCollapseLeague, keeping that
            // tab's saved state in step.
            memoryCollapseTabs[item] = collapsedItems
        }
    }

    /**
     * Reports EXPANDED_ALL when no competition has a collapsed entry; otherwise it compares the
     * total number of collapsed entries with sizeOfCurrentCompetitions. Example: {1:{5,6}, 2:{}}
     * with size 2 gives COLLAPSED_ALL and with size 3 gives MIDDLE; a null size never matches, so
     * it yields MIDDLE whenever anything is collapsed.
     */
    fun checkSizeOfCollapsedItems(sizeOfCurrentCompetitions: Int?): StatesOfExpandCollapse {
        val isCollapsedOnce =
            collapsedItems.keys.firstOrNull { collapsedItems[it]?.isNotEmpty() == true }
        return if (isCollapsedOnce == null) StatesOfExpandCollapse.EXPANDED_ALL else run {
            val sumOfTheCollapsedItems = collapsedItems.entries.sumOf { it.value.count() }
            if (sumOfTheCollapsedItems == sizeOfCurrentCompetitions) StatesOfExpandCollapse.COLLAPSED_ALL else StatesOfExpandCollapse.MIDDLE
        }
    }

    /**
     * Switches to the collapse state saved for tab item, or to a fresh empty map when none was
     * saved; the saved map is shared, not copied, so later toggles update it directly.
     */
    fun serializeTabWithCollapseItems(item: Int?) {
        collapsedItems =
            memoryCollapseTabs.filterKeys { t -> t == item }[item] ?: mutableMapOf()
    }

    /**
     * Wraps each extra coupon entry's bet item and extra info into odd models; the Boolean half of
     * the input passes through unchanged.
     */
    private fun preLiveBetItemTransformation(): (Pair<ArrayList<CouponExtraViewModel?>?, Boolean>) -> PreLiveBetModel =
        {
            PreLiveBetModel(
                it.first?.map { betItem ->
                    betItemToOddsExtraInfoTransformation(Pair(betItem?.betItem, betItem?.extraInfo))
                },
                it.second
            )
        }

    /**
     * Non-EVENT coupons become a market tuner header followed by date-grouped match rows; EVENT
     * coupons become a single event row.
     */
    private fun convertCoupon(
        data: CouponMarketViewModel,
        tooltip: TooltipModel?,
        isSpecialLeague: Boolean,
        betViewKeyTunerMarkets: Map<String, Set<MarketTunerSysnameCaption>>?
    ): List<Any> {
        val listLeagues = mutableListOf<Any>()

        // Special leagues get live-style match rows and all others get prelive ones.
        var competitionEventBetViewModelToContextualGame = if (!isSpecialLeague) {
            competitionEventBetViewModelToPreLiveGame
        } else
            competitionEventBetViewModelToSpecialLeague

        if (data.marketViewType != "EVENT") {
            // Only the first bet view supplies the tuner key and captions for the header.
            val model = data.betViews?.firstOrNull()
            // A non-null entry for this key marks the tuner as tuned and is passed to every match
            // row of the coupon.
            val tunedMarkets = betViewKeyTunerMarkets?.get(model?.betViewKey)
            val display =
                MarketTunerModelDisplay(
                    R.string.market_tuner_title,
                    model?.betViewKey,
                    model?.marketCaptions,
                    isSpecialLeague,
                    tunedMarkets != null
                )
            listLeagues.add(display)
            // Each bet view is grouped separately, so the date headers restart for every bet view.
            data.betViews?.asSequence()
                ?.forEach { leagues ->
                    leagues?.items
                        ?.groupBy {
                            // Items are grouped by their start date formatted for display; groupBy
                            // keeps the groups in order of first appearance, so the dates follow
                            // the item order of the response.
                            smartCastTime(
                                it.startDate,
                                arrayOf(
                                    DateFormatType.responseLongWithoutMs,
                                    DateFormatType.responseLongWithoutMsFallback
                                ),
                                DateFormatType.preLiveCouponEventDateTime,
                                NoviAccountStorage.shared.currentLocale,
                                true
                            )
                        }?.let {
                            // Each date group becomes its header followed by its matches, and only
                            // the first header of each bet view gets the true flag. Example: items
                            // on Mon, Mon, Tue yield header(Mon, true), match, match, header(Tue,
                            // false), match.
                            listLeagues.addAll(it.entries.mapIndexed { index, entry ->
                                listOf(CouponEventDateItem(entry.key, isSpecialLeague, index == 0)).plus(
                                    entry.value.map { value ->
                                        competitionEventBetViewModelToContextualGame(
                                            CompetitionDataModel(
                                                value,
                                                data.caption,
                                                tooltip,
                                                tunedMarkets
                                            )
                                        )
                                    }
                                )
                            }.flatten())
                        }
                }
        } else {
            // joins the captions of the location path with '-'
            var competitionTitle: String = data.pathLocations?.first()?.caption ?: ""
            data.pathLocations?.drop(1)?.forEach { binderModel ->
                competitionTitle = "$competitionTitle-${binderModel?.caption}"
            }
            // An EVENT coupon adds exactly one row.
            listLeagues.add(
                couponMarketViewModelToPreLiveGame(isSpecialLeague)(data)
            )
        }

        return listLeagues
    }

    // transforms the objects passed as a array based on looking up the "marketViewType"
    fun convertCouponLocal(response: JsonElement?): Pair<List<CouponMarketViewModel>, List<CompetitionMarketViewModel>> {
        val listCoupon = mutableListOf<CouponMarketViewModel>()
        val listOfCoupon = mutableListOf<CompetitionMarketViewModel>()
        (response as? JsonArray)?.forEach {
            // Elements without a marketViewType, and types other than the three handled, are
            // dropped; a response that is not a JsonArray gives two empty lists.
            val marketViewType = it?.asJsonObject?.get("marketViewType")?.asString
            when (marketViewType) {
                "COMPETITION" -> listOfCoupon.add(
                    Gson().fromJson(
                        it,
                        CompetitionMarketViewModel::class.java
                    ).apply {
                        // calcCompositeId is run on every parsed model before it is stored.
                        this.calcCompositeId()
                    }
                )
                "COMPETITION_EVENTS", "EVENT" -> listCoupon.add(
                    Gson().fromJson(
                        it,
                        CouponMarketViewModel::class.java
                    ).apply {
                        this.calcCompositeId()
                    }
                )
            }
        }
        // The first list holds COMPETITION_EVENTS and EVENT models and the second holds
        // COMPETITION models, the same pair that convertEditCoupon and collapseAllCompetitions
        // take.
        return Pair(listCoupon, listOfCoupon)
    }

    // marks the market ids of every competition's bet views as collapsed for the given tab
    fun collapseAllCompetitions(
        localModels: Pair<List<CouponMarketViewModel>, List<CompetitionMarketViewModel>>,
        subItemId: Int?
    ) {
        // Each competition's entry is replaced, not merged, with the marketIds of all its bet
        // views; coupon-market models in the first list are left out.
        localModels.second.forEach {
            val currentCompetitions = mutableSetOf<Int?>()
            it.betViews?.forEach {
                currentCompetitions.add(it?.marketId)
            }
            collapsedItems[it.marketViewId] = currentCompetitions
        }

        // Saves the same map instance for the tab, so later toggles stay reflected there.
        memoryCollapseTabs[subItemId] = collapsedItems
    }

    /**
     * Clears the live map and the tab's saved map; when collapsedItems points at that saved map,
     * both clears hit the same object.
     */
    fun expandCompetitions(itemId: Int?) {
        collapsedItems.clear()
        memoryCollapseTabs[itemId]?.clear()
    }

    // if the incoming related items list is empty then adds an empty item to it, which flags the empty UI view that needs to be shown
    fun addEmptyViewToRelatedBSIfEmpty(): (List<Any>?) -> List<Any> = {
        (it?.toMutableList() ?: mutableListOf()).also { oldList ->
            if (oldList.isEmpty()) {
                // Only a null or empty input gets the single grey placeholder; a non-empty list
                // comes back as a copy with the same items.
                oldList.add(
                    EventDropDownEmptyBinderModel(
                        R.color.colorPrimaryGreyDark
                    )
                )
            }
        }
    }

    /**
     * Bundles one event with the coupon caption, the tooltip and the tuned markets for the
     * match-row builders.
     */
    data class CompetitionDataModel(
        val model: CompetitionEventsBetViewItemModel?,
        val caption: String?,
        val toolTip: TooltipModel?,
        val listOfMarkets: Set<MarketTunerSysnameCaption>?
    )

}
