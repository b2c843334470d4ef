/*
 * Turns each open-bets response for a live event page into cached rows and then flattens those
 * rows into a display list. The function returned by parseResponse does several things in order.
 * It stores the model and pushes it to CashoutManager. It reports the bet count and rebuilds the
 * page indicator. It pairs the model with the current live data and then rebuilds openBetCells,
 * one EventOpenBetsCell per OpenBetItem. getViewItems later walks those cells in a fixed row
 * order. Expansion flags, live data and the toggled web view id are read only while cells are
 * built, so changes made through the toggle and live-data methods show up after the next response,
 * except toggleWebView, which edits the built cells in place.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CashoutManager
import norbevel.novi.sportsbook.managers.CashoutStates
import norbevel.novi.sportsbook.models.PartialCashoutModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventAccumulatorBinderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventBetBuilderBinderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventBetInfoBinderModel
import norbevel.novi.sportsbook.models.live_page.openbets.EventOpenBetsCell
import norbevel.novi.sportsbook.models.userbets.BetsPageIndicatorBinderModel
import norbevel.novi.sportsbook.models.userbets.OpenBetsTitleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import norbevel.novi.sportsbook.models.userbets.openbets.BetBuilderCombo
import norbevel.novi.sportsbook.models.userbets.openbets.CashoutButtonClickModel
import norbevel.novi.sportsbook.models.userbets.openbets.LiveGameConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsBetBuilderBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsBetBuilderItemModel
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCell
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsWebViewBinderModel
import norbevel.novi.sportsbook.utils.extensions.allOpenBetsAreVoid
import norbevel.novi.sportsbook.utils.extensions.contains
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.getBetStatus
import norbevel.novi.sportsbook.utils.extensions.getElapsedDate
import norbevel.novi.sportsbook.utils.extensions.getEventScore
import norbevel.novi.sportsbook.utils.extensions.getIsWon
import norbevel.novi.sportsbook.utils.extensions.getStoppageTime

import java.text.NumberFormat

import kotlin.sequences.Sequence

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.RebetModel
import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel

/**
 * Holds mutable state between responses and UI actions. It has no locking, so callers are expected
 * to use one instance from one thread.
 */
class EventOpenBetsDataFactory {
    /**
     * Replaced with a new model built from each response in setBetsPageIndicator.
     */
    private var betsPageIndicatorBinderModel : BetsPageIndicatorBinderModel? = null
    /**
     * Set first thing in every parseResponse run, so getSelectedOpenBet searches the latest
     * response even while its cells are still being built.
     */
    var previousOpenModel: OpenBetsModel? = null
        private set
    /**
     * Holds the id of the open web view in the form "<betId> <betContextId>", for example "12
     * 345". initBetDefinitionsRemaining reads it at build time to pick the caption of the open
     * definition.
     */
    internal var toggledWebViewId: String? = null
    /**
     * Replaced as a whole on each response. toggleWebView rewrites each cell's betDefinitions in
     * place, and getViewItems reads the list without changing it.
     */
    private var openBetCells: MutableList<EventOpenBetsCell> = mutableListOf()
    /**
     * Bet ids toggled by toggleCollapseState. An id is added only when it is absent, so it appears
     * at most once.
     */
    private var collapsedBetIds: MutableList<Int> = mutableListOf()
    /**
     * Expansion flag per bet id. A missing id counts as collapsed. Only reset removes entries, and
     * the builders read it once per cell build.
     */
    private val expandedBets = mutableMapOf<Int, Boolean>()
    /**
     * Live data keyed by betContextId. A model without a context id is stored under 0, so such
     * models overwrite each other.
     */
    private val liveDataMap: MutableMap<Int, OpenBetsLiveDataModel> = mutableMapOf()

    /**
     * Returns the response handler instead of running it, so each callback set is captured once
     * and reused for every response. CashoutManager is updated before the count and cells, and the
     * user's currency is read each time the handler runs, so a changed user takes effect on the
     * next response. The live-data map is paired in just before the retry delay is read. As a
     * result, the cells see whatever live data was stored before this response arrived.
     */
    fun parseResponse(
            buttonClickCallback : (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit,
            partialButtonClickCallback : (PartialCashoutModel) -> Unit,
            cashoutDelayCallback : (Long) -> Unit,
            updatePartialCashoutModelReceiptCallback : (OpenBetItem) -> Unit,
            updatePartialCashoutModelCallback : (PartialCashoutModel) -> Unit,
            updateOpenBetsCountCallback : (Int) -> Unit,
    ) : (OpenBetsModel) -> Unit = { openBetsModel ->
        previousOpenModel = openBetsModel

        updateCashoutManagerData()
        .curriedChain(updateOpenBetsCountFromResponse(updateOpenBetsCountCallback))
        .curriedChain(setBetsPageIndicator())
        .compose(liveDataMap.noOpCurried())
        .curriedChain(parseCashoutRetryDelay())
        .curriedChain(populateOpenBetCells(
                NoviAccountStorage.shared.user?.currency,
                buttonClickCallback,
                partialButtonClickCallback,
                cashoutDelayCallback,
                updatePartialCashoutModelReceiptCallback,
                updatePartialCashoutModelCallback
        ))
        .invoke(openBetsModel)
    }

    /**
     * Clears only the expansion flags. Collapsed ids, live data, the toggled web view id and the
     * built cells stay as they are until the next response or their own clearing call.
     */
    fun reset() {
        expandedBets.clear()
    }

    // when we view the open bets, they are added to the viewItems array for display
    fun getViewItems() : (MutableList<Any>) -> MutableList<Any> = { list ->
        val viewItems = mutableListOf<Any>()
        val addToViewItems = addHeaderToViewItems()
                .curriedChain(addAccumulatorToViewItems())
                .curriedChain(addBetBuilderheaderToViewItems())
                .curriedChain(addBetBuilderComboToViewItems())
                .curriedChain(addBetDefinitionsToViewItems())
                .curriedChain(addBetItemInfoItems())
                .curriedChain(addButtonToViewItems())
        openBetCells
        .asSequence()
        .forEach { cell -> addToViewItems(cell to viewItems) }
        list.addAll(viewItems)
        list
    }

    /**
     * Each combo adds its header model first and then its definition rows, so every group's header
     * sits directly above its own rows. In getViewItems this step runs after the bet builder
     * header and before the plain definitions.
     */
    private fun addBetBuilderComboToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.betBuilderComboData?.forEach { betBuilderCombo : BetBuilderCombo ->
            list.add(betBuilderCombo.eventBetBuilderBinderModel)
            // Each combo's row list holds the single OpenBetsBetBuilderBinderModel built for it in
            // initBetBuilderComboHeader.
            betBuilderCombo.listOfBetBuilderModel.forEach { openBetsBetBuilderBinderModel -> list.add(openBetsBetBuilderBinderModel) }
        }
        cell to list
    }

    // A definition whose web view id matches is toggled (opened when an id is given); any other open web view is hidden.
    fun toggleWebView() : (String?) -> Unit = { webViewId ->
        val toggle = ifElse(
                hasWebViewWithId(webViewId) to toggleWebView(webViewId != null),
                webViewIsOpen() to hideWebView()
        ) { it }
        openBetCells
        .asSequence()
        .forEach { cell ->
            cell.betDefinitions = cell.betDefinitions?.asSequence()?.map(toggle)?.toMutableList()
        }
        toggledWebViewId = webViewId
    }

    /**
     * The returned function flips membership. A collapsed id is removed; any other id is added.
     * For example, calling it twice with 7 leaves the list as it was. The predicate and both
     * branches read collapsedBetIds when they are invoked, not when this method runs.
     */
    fun toggleCollapseState() : (Int) -> Unit {
        // Membership is checked by value against the current list.
        val isCollapsed : (Int) -> Boolean = { betId -> collapsedBetIds.contains(betId) }
        // Removes by element value, so the Int is matched as a bet id, not used as a position.
        val expand : (Int) -> Unit = { betId -> collapsedBetIds.remove(betId) }
        // The pair gives the collapsed case to expand, and the trailing lambda handles every id
        // not yet collapsed.
        return ifElse(isCollapsed to expand) { betId: Int ->
            collapsedBetIds.add(betId)
            // The explicit Unit gives this branch the same type as expand, whose Boolean from
            // remove is dropped by its declared Unit type.
            Unit
        }
    }

    /**
     * A missing id counts as false, so the first call sets true and the second sets false. For
     * example, id 7 goes absent → true → false. Cells show the new state only after they are
     * rebuilt on the next response.
     */
    fun accumulatorExpandStateToggle() : (Int) -> Unit = { accId ->
        expandedBets[accId] = !(expandedBets[accId] ?: false)
    }

    /**
     * Collects the betContextId of every definition of every item into one set, so a context
     * shared by two bets appears once. Returns an empty set when openBets or items is null. Items
     * without definitions add nothing.
     */
    fun getLiveGamesBetContextId() : (OpenBetsModel) -> Set<Int> = { openBetsModel ->
        openBetsModel.openBets
        ?.items
        ?.flatMap { openBetItem -> openBetItem.betDefinitions?.map { it.betContextId } ?: emptyList() }
        ?.toSet()
        ?: emptySet()
    }

    /**
     * Replaces the whole map rather than merging, so contexts missing from the new array lose
     * their live data. When two models share a key, including two with no context id (both stored
     * under 0), the later one in the array wins.
     */
    fun updateLiveDataMap() : (Array<OpenBetsLiveDataModel>) -> Unit = { liveData ->
        liveDataMap.clear()

        for (liveDataModel in liveData) {
            liveDataMap[liveDataModel.betContextId ?: 0] = liveDataModel
        }
    }

    /**
     * Inserts or replaces one context's live data and leaves all other entries untouched. This
     * lets single updates arrive between full refreshes from updateLiveDataMap.
     */
    fun updateEventLiveData() : (OpenBetsLiveDataModel) -> Unit = {liveData ->
        liveDataMap[liveData.betContextId ?: 0] = liveData
    }

    /**
     * Returns the map's own key view, not a copy, so later updates or clears of liveDataMap show
     * through it.
     */
    fun getLiveEventsBetcontextIds() : Set<Int> =
            liveDataMap
            .keys

    /**
     * After this, rebuilt cells show no context as live until data is stored again.
     */
    fun clearLiveDataMap() {
        liveDataMap.clear()
    }

    /**
     * Wraps the item's own toRebetModel conversion as a function value, matching the
     * function-returning style of the other public members.
     */
    fun getOpenBetsCellInfoForRebet() : (OpenBetItem) -> RebetModel = { openBetItem ->
        openBetItem.toRebetModel()
    }

    /**
     * Looks only in the last stored response. Returns null before any response or when no item has
     * the given id.
     */
    fun getSelectedOpenBet() : (Int?) -> OpenBetItem? = { id ->
        previousOpenModel
        ?.openBets
        ?.items
        ?.firstOrNull { it.id == id }
    }

    /**
     * Matches by equality, so a null id matches only conformers whose own web view id is null.
     */
    private fun hasWebViewWithId(webViewId : String?) : (OpenBetsDefinitionConformer) -> Boolean =
            { conformer -> conformer.webViewId == webViewId }

    /**
     * Replaces the conformer with a clone carrying the new flag instead of editing it, so the
     * cell's list is rebuilt with new elements.
     */
    private fun toggleWebView(toggle : Boolean) : (OpenBetsDefinitionConformer) -> OpenBetsDefinitionConformer =
            { conformer -> conformer.clone(toggle) }

    /**
     * Used by toggleWebView as the second test, applied only to definitions that did not match the
     * requested id.
     */
    private fun webViewIsOpen() : (OpenBetsDefinitionConformer) -> Boolean =
            OpenBetsDefinitionConformer::webViewIsOpen

    /**
     * Clears toggledWebViewId as a side effect each time an open view is hidden. toggleWebView
     * then assigns the requested id after the loop, so after a full toggle the field holds that
     * id.
     */
    private fun hideWebView() : (OpenBetsDefinitionConformer) -> OpenBetsDefinitionConformer =
            {
                toggledWebViewId = null
                it.clone(false)
            }

    /**
     * Splits the response into the retry delay (0 when absent), the items as a lazy sequence
     * (empty when openBets or items is null) and the live data. The sequence is consumed once, by
     * mapNotNull in populateOpenBetCells.
     */
    private fun parseCashoutRetryDelay() : (Pair<OpenBetsModel, Map<Int, OpenBetsLiveDataModel>>) -> Triple<Long, Sequence<OpenBetItem>, Map<Int, OpenBetsLiveDataModel>> =
            { (openBetsModel, liveData) ->
                Triple(
                        openBetsModel.cashoutRetryDelay ?: 0L,
                        openBetsModel.openBets?.items?.asSequence() ?: emptySequence(),
                        liveData
                )
            }

    /**
     * Every response reaches the shared CashoutManager before any cell is built, and the model is
     * passed on unchanged.
     */
    private fun updateCashoutManagerData() : (OpenBetsModel) -> OpenBetsModel = { openBetsModel ->
        CashoutManager.shared.update(openBetsModel)
        openBetsModel
    }

    /**
     * Builds one pipeline per response and runs it over each item. Items in the delay state call
     * cashoutDelayCallback with the response-wide delay, so two delayed items with a delay of 3000
     * produce two calls with 3000. Receipt items go to the receipt callback, and all other items
     * get a new PartialCashoutModel sent to updatePartialCashoutModelCallback. Each item then
     * becomes a cell, and items whose cell comes back null are dropped. Callbacks fire item by
     * item while mapNotNull consumes the lazy sequence, before openBetCells is replaced.
     */
    private fun populateOpenBetCells(
            cashoutNumberFormat: NumberFormat?,
            buttonClickCallback : (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit,
            partialButtonClickCallback : (PartialCashoutModel) -> Unit,
            cashoutDelayCallback : (Long) -> Unit,
            updatePartialCashoutModelReceiptCallback : (OpenBetItem) -> Unit,
            updatePartialCashoutModelCallback : (PartialCashoutModel) -> Unit
    ) : (Triple<Long, Sequence<OpenBetItem>, Map<Int, OpenBetsLiveDataModel>>) -> Unit = { (delay, openBetItems, liveData) ->
        val composition = ifElse(
                isCashoutDelay() to { openBetItem: OpenBetItem ->
                    cashoutDelayCallback(delay)
                    // Returning the item lets the chain go on to the receipt or partial-cashout
                    // step and then to cell creation.
                    openBetItem
                },
                isCashoutError() to { openBetItem: OpenBetItem -> openBetItem }
        ) { it }
        .ifElseCurriedChain(
                isCashoutReceipt() to { openBetItem: OpenBetItem ->
                    updatePartialCashoutModelReceiptCallback(openBetItem)
                    // Receipt items skip updatePartialCashoutModel, because that step is only the
                    // orElse branch of this stage.
                    openBetItem
                },
                orElse = updatePartialCashoutModel(updatePartialCashoutModelCallback)
        )
        .curriedChain(
                createOpenBetCell(
                        liveData,
                        cashoutNumberFormat,
                        buttonClickCallback,
                        partialButtonClickCallback
                )
        )
        openBetCells = openBetItems.mapNotNull(composition).toMutableList()
    }

    /**
     * Counts raw items, 0 when the list is absent. It runs before cells are built, so items later
     * dropped by mapNotNull are still counted.
     */
    private fun updateOpenBetsCountFromResponse(updateOpenBetsCountCallback : (Int) -> Unit) : (OpenBetsModel) -> OpenBetsModel = { openBetsModel ->
        updateOpenBetsCountCallback(openBetsModel.openBets?.items?.size ?: 0)
        openBetsModel
    }

    /**
     * A new indicator is built from every response, so it always follows the latest model.
     */
    private fun setBetsPageIndicator() : (OpenBetsModel) -> OpenBetsModel =
            {openBetsModel ->
                betsPageIndicatorBinderModel = BetsPageIndicatorBinderModel(openBetsModel)
                openBetsModel
            }

    /**
     * Prepares three chains and picks one per item. Items flagged isBetBuilder get the bet builder
     * header, row and cashout buttons. Items that are neither bet builder nor combo get the
     * accumulator, the single-definition row and the cashout buttons. Combo items get the combo
     * header, their groups, the leftover definitions and the cashout buttons. isComboBet is
     * computed once before the predicates run. Every chain ends in initCashoutButtonRow, which
     * turns the pair into the cell this function returns.
     */
    private fun createOpenBetCell(
            liveDataMap: Map<Int, OpenBetsLiveDataModel>,
            cashoutNumberFormat: NumberFormat?,
            buttonClickCallback : (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit,
            partialButtonClickCallback : (PartialCashoutModel) -> Unit
    ) : (OpenBetItem) -> EventOpenBetsCell? = { openBetItem ->
        val betDefinitionsChain = initAccumulator()
                .curriedChain(initBetDefinitionsRow(liveDataMap))
                .curriedChain(initCashoutButtonRow(cashoutNumberFormat, buttonClickCallback, partialButtonClickCallback))
        val betBuilderComboChain = initBetBuilderComboHeader(liveDataMap)
                .curriedChain(initCashoutButtonRow(cashoutNumberFormat, buttonClickCallback, partialButtonClickCallback))
        val isComboBet = isBetBuilderCombo().invoke(openBetItem)
        val betBuilderChain = initBetBuilderHeader(liveDataMap)
                .curriedChain(initBetBuilderRow(liveDataMap))
                .curriedChain(initCashoutButtonRow(cashoutNumberFormat, buttonClickCallback, partialButtonClickCallback))

        initOpenBetCellWithHeaderRow()
        .pairConditionedCurriedChain( listOf(
                { item : OpenBetItem -> item.isBetBuilder == true } to betBuilderChain,
                { item : OpenBetItem -> item.isBetBuilder != true && isComboBet.not() } to betDefinitionsChain,
                { _ : OpenBetItem -> isComboBet } to betBuilderComboChain
        ))
        .invoke(openBetItem)
    }

    /**
     * Method reference, so the combo test comes from the item itself.
     */
    private fun isBetBuilderCombo() : (OpenBetItem) -> Boolean =
            OpenBetItem::isBetBuilderCombo

    /**
     * Every chain starts from a fresh cell built from the item, so no rows carry over from an
     * earlier response.
     */
    private fun initOpenBetCellWithHeaderRow() : (OpenBetItem) -> Pair<OpenBetItem, EventOpenBetsCell> = { openBetItem ->
        openBetItem to EventOpenBetsCell(openBetItem)
    }

    /**
     * In the bet builder chain this runs after initBetBuilderHeader, so its betBuilderCell
     * replaces the one the header built. The context is the first definition's. When there are
     * none, getBetBuilderContextID gives -1, the live lookup misses and isLive is false. The web
     * view id joins bet id and context, for example bet 12 with context 345 gives "12 345".
     */
    private fun initBetBuilderRow(liveDataMap : Map<Int, OpenBetsLiveDataModel>) : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { (openBetItem, cell) ->
        val betContextId = openBetItem.getBetBuilderContextID()
        val isExpanded = expandedBets[openBetItem.id] ?: false
        val liveData : OpenBetsLiveDataModel? = liveDataMap[betContextId]
        cell.betBuilderCell = EventBetBuilderBinderModel(
                liveGameConformer = LiveGameConformer(
                        webViewToggle = isExpanded,
                        isLive = liveDataMap.containsKey(betContextId),
                        gameType = liveData?.liveData?.gameType,
                        time = liveData?.liveData?.gameInfo,
                        isInPlayPaused = liveData?.liveData?.isInPlayPaused,
                        isInterrupted = liveData?.liveData?.isInterrupted,
                        isInPlay = liveData?.liveData?.isInPlay,
                        phaseCaption = liveData?.liveData?.phaseCaption,
                        elapsedDate = liveData?.liveData.getElapsedDate(),
                        webViewModel = OpenBetsWebViewBinderModel(
                                betDefinition = openBetItem.betDefinitions?.firstOrNull(),
                                webViewId = "${openBetItem.id} ${betContextId}"
                        ),
                        stoppageTime = liveData?.liveData?.getStoppageTime(),
                        eventInfo = openBetItem.betDefinitions?.firstOrNull()?.betContextCaption ?: "",
                        scoreCaption = liveData?.liveData.getEventScore(),
                        timeAccelerationFactor = liveData?.liveData?.timeAccelerationFactor
                ),
                betItemData = openBetItem,
                userModel = NoviAccountStorage.shared.user,
                isExpanded = isExpanded,
                data = openBetItem.betDefinitions?.firstOrNull(),
                expandStateIcon = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_grey,
                isPinned = null,
                showBetCurrentOdd = true,
                choicesSize = openBetItem.betDefinitions?.size ?: 0,
                isFromLiveEvent = true,
        )

        openBetItem to cell
    }

    /**
     * Builds the combo layout. It first collects every bet instance id of every selection group.
     * Definitions whose betInstanceId is null or does not parse to one of those Longs are treated
     * as leftovers. The accumulator row counts groups plus leftovers: two groups and five
     * definitions, four of them grouped, give 3 items. Next it builds one BetBuilderCombo per
     * group, and finally it hands the leftovers to initBetDefinitionsRemaining. It returns the
     * pair it received.
     */
    private fun initBetBuilderComboHeader(liveDataMap : Map<Int, OpenBetsLiveDataModel>) : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { pair ->
        val (openBetItem, cell) = pair
        val listOfBetInstanceIds : MutableList<Long>? = openBetItem.selectionGroups?.let { selectionGroups ->
            mutableListOf<Long>().apply {
                // Flattens all groups' ids into one list, so a definition in any group is excluded
                // from the leftovers.
                selectionGroups.forEach { selectionGroupItem -> this.addAll(selectionGroupItem.betInstanceIds) }
            }
        }
        // definitions that belong to no selection group
        val listOfRemainingBetDefinitions : List<OpenBetItemDetail>? = openBetItem.betDefinitions?.filter { !(listOfBetInstanceIds?.contains(it.betInstanceId?.toLongOrNull()) ?: false) }

        val betItemDetail by lazy { openBetItem.betDefinitions?.firstOrNull() }

        val isExpanded = expandedBets[openBetItem.id] ?: false
        val liveData : OpenBetsLiveDataModel? = liveDataMap[betItemDetail?.betContextId ?: 0]
        val accumulatorColor = if (isExpanded) R.color.white else R.color.colorGreyOpaque

        cell.accumulatorCell =  EventAccumulatorBinderModel(
                    openBets = openBetItem,
                    userModel = NoviAccountStorage.shared.user,
                    isExpanded = isExpanded,
                    isVoid = false,
                    accumulatorColor = accumulatorColor,
                    expandIconVisible = false,
                    items = (openBetItem.selectionGroups?.size ?: 0) + (listOfRemainingBetDefinitions?.size ?: 0),
                    singleBet = true,
                )

        val betBuilderCombos = mutableListOf<BetBuilderCombo>()

        openBetItem.selectionGroups?.forEachIndexed { index, selectionGroupItem ->

            val betInstanceId : String? = selectionGroupItem.betInstanceIds.firstOrNull()?.toString()
            // All of the item's definitions, re-filtered for each group.
            val definitions: List<OpenBetItemDetail>? = openBetItem.betDefinitions
            // Keeps the definitions whose parsed instance id belongs to this group, in their
            // original order.
            val withinDefinitions = definitions?.filter { selectionGroupItem.betInstanceIds.contains(it.betInstanceId?.toLongOrNull()) }
            // The group's first instance id, as text, picks the definition that supplies the
            // group's context, caption and live data. It is null when none matches.
            val matchedDefinition : OpenBetItemDetail? = withinDefinitions?.firstOrNull { it.betInstanceId == betInstanceId }
            // With no matched definition the lookup uses key 0, which only holds live data stored
            // without a context id.
            val matchedLiveData : OpenBetsLiveDataModel? = liveDataMap[matchedDefinition?.betContextId ?: 0]
            // Without a matched definition the template prints "null", for example "12 null", so
            // the id matches no real context.
            val webViewId = "${openBetItem.id} ${matchedDefinition?.betContextId}"

            // Live state for this group comes from its matched definition only, not from the other
            // definitions in the group.
            val liveGameConformer = LiveGameConformer(
                    isLive = liveDataMap.containsKey(matchedDefinition?.betContextId),
                    gameType = matchedLiveData?.liveData?.gameType,
                    time = matchedLiveData?.liveData?.gameInfo,
                    isInPlayPaused = matchedLiveData?.liveData?.isInPlayPaused,
                    isInterrupted = matchedLiveData?.liveData?.isInterrupted,
                    isInPlay = matchedLiveData?.liveData?.isInPlay,
                    phaseCaption = matchedLiveData?.liveData?.phaseCaption,
                    elapsedDate = matchedLiveData?.liveData.getElapsedDate(),
                    webViewModel = OpenBetsWebViewBinderModel(
                            betDefinition = matchedDefinition,
                            webViewId = webViewId,
                            // set rounded corner drawable
                            expandedStateDrawable = R.drawable.shape_rounded_bottom_4dp
                    ),
                    stoppageTime = matchedLiveData?.liveData?.getStoppageTime(),
                    eventInfo = matchedDefinition?.betContextCaption ?: "",
                    scoreCaption = matchedLiveData?.liveData?.getEventScore() ?: "",
                    timeAccelerationFactor = matchedLiveData?.liveData?.timeAccelerationFactor
            )

            // Builds the group's rows. The first row gets start ratio 4 and the last gets end
            // ratio 4, so a single-row group gets both. The icon is null with no result, won or
            // void for those results, and lost for any other result.
            val listOfOpenBetItemDetailModels : MutableList<OpenBetsBetBuilderItemModel> = withinDefinitions?.mapIndexed { itemIndex, openBetItemDetail ->
                // set rounded corner drawable
                OpenBetsBetBuilderItemModel(
                        betTypeCaption = openBetItemDetail.betTypeCaption ?: "",
                        predictionCaption = openBetItemDetail.predictionCaption ?: "",
                        textSize = dpToPx(7f),
                        guilineStartRatio = if (itemIndex == 0) 4 else 0,
                        guidineEndRatio = if (itemIndex == withinDefinitions.lastIndex) 4 else 0,
                        resultIcon = if (openBetItemDetail.result == null) null else if (BetResult.Won == openBetItemDetail.result) R.drawable.ic_won else if (BetResult.Void == openBetItemDetail.result) R.drawable.ic_void else R.drawable.ic_lost,
                        betInstanceId = openBetItemDetail.betInstanceId,
                        betContextId = openBetItemDetail.betContextId,
                        betContextTypeSysname = openBetItemDetail.betContextTypeSysname,
                        placedPrice = openBetItemDetail.placementPrice,
                        palcedPriceText = openBetItemDetail.placementPriceText,
                        code = openBetItemDetail.code,
                        marketInstanceId = openBetItemDetail.marketInstanceId,
                        currentPriceIsLive = openBetItemDetail.currentIsLive ?: false,
                )
            }?.toMutableList() ?: mutableListOf()


            // Group headers are always built expanded and pinned, while the arrow icon still
            // follows the item's own expansion flag.
            val eventBetBuilderBinderModel : EventBetBuilderBinderModel =
                    EventBetBuilderBinderModel(
                        liveGameConformer = liveGameConformer,
                        betItemData = openBetItem,
                        userModel = NoviAccountStorage.shared.user,
                        isExpanded = true,
                        data = matchedDefinition,
                        expandStateIcon = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_grey,
                        isPinned = true,
                        choicesSize = listOfOpenBetItemDetailModels.size,
                        bbComboPlacedPrice = selectionGroupItem.placedPrice,
                        bbComboCurrentPrice = selectionGroupItem.currentPrice,
                        bbComboCurrentPriceText = selectionGroupItem.currentPriceText,
                        bbComboPlacedPriceText = selectionGroupItem.placedPriceText,
                        isFromLiveEvent = true,
                )
            // True only for the last group when there is more than one group and the leftover list
            // is non-null and empty. For example, with three groups and no leftovers only index 2
            // is last, while a single group is never last.
            val isLastElement : Boolean = (index == openBetItem.selectionGroups?.lastIndex) && (openBetItem.selectionGroups?.size ?: 0 > 1) && listOfRemainingBetDefinitions?.isEmpty() ?: false
            // True when any of the item's definitions has a non-null bbCombo. It feeds the status
            // calculation below.
            val bbCombo = openBetItem.betDefinitions?.contains { it.bbCombo != null } ?: false
            // Computed from the whole item, so every group of one bet gets the same status.
            val betStatus : HistoryBetSettleStatus = getBetStatus(
                    openBetItem.settleStatus_2,
                    openBetItem.isBetBuilder ?: false,
                    bbCombo,
                    openBetItem.betDefinitions?.allOpenBetsAreVoid() ?: false,
                    openBetItem.getIsWon()
            )
            // The row model shares liveGameConformer with the group header, so both show the same
            // live state.
            val betBuilderModel : OpenBetsBetBuilderBinderModel = OpenBetsBetBuilderBinderModel(
                    matchedDefinition,
                    betStatus,
                    listOfOpenBetItemDetailModels,
                    liveGameConformer,
                    true,
                    true,
                    isLastElement,
            )

            // One combo per group. Its row list holds only this group's model, which
            // addBetBuilderComboToViewItems adds after the group header.
            val betBuilderCombo : BetBuilderCombo = BetBuilderCombo(
                    eventBetBuilderBinderModel = eventBetBuilderBinderModel,
                    listOfBetBuilderModel = mutableListOf<OpenBetsDefinitionConformer>(betBuilderModel),
                    placedPriceText = selectionGroupItem.placedPriceText,
                    openBetItem = selectionGroupItem,
            )
            // Groups stay in selectionGroups order, which is the order they appear in the view.
            betBuilderCombos.add(betBuilderCombo)
            // The same list is assigned on each pass, so after the loop it holds every group. When
            // there are no groups, the field keeps whatever the cell already had.
            cell.betBuilderComboData = betBuilderCombos
        }

        initBetDefinitionsRemaining(
                liveDataMap, toggledWebViewId, listOfRemainingBetDefinitions
        ).invoke(pair)
        pair
    }

    /**
     * Builds the definitions row for a combo's leftover definitions. Expansion comes from the
     * accumulator row that initBetBuilderComboHeader built just before, not from expandedBets
     * directly. The toggledWebViewId parameter hides the field and carries its value at build
     * time. Live data and the main web view come from the item's first definition, even when that
     * definition belongs to a group.
     */
    private fun initBetDefinitionsRemaining(
            liveDataMap: Map<Int, OpenBetsLiveDataModel>,
            toggledWebViewId: String?,
            listOfRemainingBetDefinitions: List<OpenBetItemDetail>?
    ) : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { (openBetItem, cell) ->
        val betContextId = openBetItem.betDefinitions?.firstOrNull()?.betContextId
        val isBetAnAccumulator = (openBetItem.betDefinitions?.size ?: 0) > 1
        val isExpanded = cell.accumulatorCell?.isExpanded ?: false
        val liveData : OpenBetsLiveDataModel? = liveDataMap[betContextId ?: 0]


        val openBetsWebViewBinderModelList: List<OpenBetsWebViewBinderModel>? = listOfRemainingBetDefinitions?.let { openBetItemDetails ->
            openBetItemDetails.mapIndexed { index, openBetItemDetail ->
                // set rounded corner drawable
                OpenBetsWebViewBinderModel(
                        betDefinition = openBetItemDetail,
                        webViewId = "${openBetItem.id} ${openBetItemDetail.betContextId}",
                        expandedStateDrawable = if(isBetAnAccumulator && isExpanded && (openBetItemDetails.size -1 == index)) R.drawable.shape_rounded_bottom_4dp else 0
                )
            }
        }
        // caption of the remaining definition whose web view is currently open
        val toggledDefinitionCaption : String = listOfRemainingBetDefinitions
                ?.firstOrNull { "${openBetItem.id} ${it.betContextId}" == toggledWebViewId }
                ?.betContextCaption ?: ""
        val eventBetInfoBinderModel : EventBetInfoBinderModel =
                EventBetInfoBinderModel(
                        liveGameConformer = LiveGameConformer(
                                webViewToggle = isExpanded,
                                isLive = liveDataMap.containsKey(betContextId),
                                gameType = liveData?.liveData?.gameType,
                                time = liveData?.liveData?.gameInfo,
                                isInPlayPaused = liveData?.liveData?.isInPlayPaused,
                                isInterrupted = liveData?.liveData?.isInterrupted,
                                isInPlay = liveData?.liveData?.isInPlay,
                                phaseCaption = liveData?.liveData?.phaseCaption,
                                elapsedDate = liveData?.liveData.getElapsedDate(),
                                webViewModel = OpenBetsWebViewBinderModel(
                                        betDefinition = openBetItem.betDefinitions?.firstOrNull(),
                                        webViewId = "${openBetItem.id} ${betContextId}"
                                ),
                                stoppageTime = liveData?.liveData?.getStoppageTime(),
                                eventInfo = toggledDefinitionCaption,
                                scoreCaption = liveData?.liveData.getEventScore(),
                                timeAccelerationFactor = liveData?.liveData?.timeAccelerationFactor
                        ),
                        isHideExpandIconVisible = false,
                        singleBet = false,
                        userModel = NoviAccountStorage.shared.user,
                        expandIcon = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_grey,
                        openBet = openBetItem,
                        isExpanded = isExpanded,
                        betDefinition = openBetItem.betDefinitions?.firstOrNull(),
                        singleOpenBetModel = null,
                        liveGamesBetContextId = betContextId ?: 0,
                        actualPrice = openBetItem.betDefinitions?.size,
                        showOdds = isExpanded.not(),
                        isAccumulatorBet = true,
                        openBetsList = openBetsWebViewBinderModelList,
                )
        cell.betDefinitionsModel = eventBetInfoBinderModel

        openBetItem to cell
    }

    /**
     * Builds the bet builder header from the first definition. Its web view always uses the
     * rounded bottom drawable, and with no definitions the id ends in "null" and the lookup uses
     * key 0. In the bet builder chain, initBetBuilderRow runs next and replaces this
     * betBuilderCell.
     */
    private fun initBetBuilderHeader(liveDataMap : Map<Int, OpenBetsLiveDataModel>) : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { pair ->
        val (openBetItem, cell) = pair
        val betItemDetail by lazy { openBetItem.betDefinitions?.firstOrNull() }
        val webViewId = "${openBetItem.id} ${betItemDetail?.betContextId}"

        val isExpanded = expandedBets[openBetItem.id] ?: false
        val liveData : OpenBetsLiveDataModel? = liveDataMap[betItemDetail?.betContextId ?: 0]


        val openBetsWebViewBinderModel = OpenBetsWebViewBinderModel(
                betDefinition = betItemDetail,
                webViewId = webViewId,
                // set rounded corner drawable
                expandedStateDrawable = R.drawable.shape_rounded_bottom_4dp
        )


        val eventBetInfoBinderModel =
                LiveGameConformer(
                        isLive = liveDataMap.containsKey(betItemDetail?.betContextId),
                        gameType = liveData?.liveData?.gameType,
                        time = liveData?.liveData?.gameInfo,
                        isInPlayPaused = liveData?.liveData?.isInPlayPaused,
                        isInterrupted = liveData?.liveData?.isInterrupted,
                        isInPlay = liveData?.liveData?.isInPlay,
                        phaseCaption = liveData?.liveData?.phaseCaption,
                        elapsedDate = liveData?.liveData.getElapsedDate(),
                        webViewModel = openBetsWebViewBinderModel,
                        stoppageTime = liveData?.liveData?.getStoppageTime(),
                        eventInfo =  betItemDetail?.betContextCaption ?: "",
                        scoreCaption = liveData?.liveData.getEventScore(),
                        timeAccelerationFactor = liveData?.liveData?.timeAccelerationFactor
                )

        cell.betBuilderCell = EventBetBuilderBinderModel(
                liveGameConformer = eventBetInfoBinderModel,
                betItemData = openBetItem,
                userModel = NoviAccountStorage.shared.user,
                isExpanded = isExpanded,
                data = betItemDetail,
                expandStateIcon = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_grey,
                choicesSize = openBetItem.betDefinitions?.size ?: 0,
                isFromLiveEvent = true,
        )

        pair
    }

    /**
     * Adds an accumulator row only when the item has more than one definition. Otherwise
     * accumulatorCell keeps the value the cell started with.
     */
    private fun initAccumulator() : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { pair ->
        val (openBetItem, cell) = pair
        val isBetAnAccumulator = (openBetItem.betDefinitions?.size ?: 0) > 1
        val isExpanded = expandedBets[openBetItem.id] ?: false
        if (isBetAnAccumulator) {
             // Built with an expand icon, unlike the combo header's accumulator, and its color and
             // expanded state follow the item's flag.
             val eventAccumulatorBinderModel =
                    EventAccumulatorBinderModel(
                            openBets = openBetItem,
                            userModel = NoviAccountStorage.shared.user,
                            isExpanded = isExpanded,
                            isVoid = false,
                            accumulatorColor = if (isExpanded) R.color.white else R.color.colorGreyOpaque,
                            expandIconVisible = true,
                    )

            // initBetDefinitionsRow, the next step in the same chain, handles only single
            // definitions, so for accumulators this row stands in for the definitions.
            cell.accumulatorCell = eventAccumulatorBinderModel
        }
        pair
    }

    /**
     * Handles items with zero or one definition, the complement of initAccumulator's test. With
     * zero definitions the definition and context are null: the live lookup falls back to key 0,
     * while isLive is false, since no key is null.
     */
    private fun initBetDefinitionsRow(liveDataMap : Map<Int, OpenBetsLiveDataModel>) : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { (openBetItem, cell) ->
        val betContextId = openBetItem.betDefinitions?.firstOrNull()?.betContextId
        val isBetAnAccumulator = (openBetItem.betDefinitions?.size ?: 0) > 1
        val isExpanded = expandedBets[openBetItem.id] ?: false
        val liveData : OpenBetsLiveDataModel? = liveDataMap[betContextId ?: 0]

        // those with only definition(single bet), and no betInfo
        if (isBetAnAccumulator.not()) {

            // The single definition's web view always uses the rounded bottom drawable, because no
            // rows follow it inside the cell.
            val openBetsWebViewBinderModel = OpenBetsWebViewBinderModel(
                    betDefinition = openBetItem.betDefinitions?.firstOrNull(),
                    webViewId = "${openBetItem.id} ${betContextId}",
                    // set rounded corner drawable
                    expandedStateDrawable = R.drawable.shape_rounded_bottom_4dp
            )


            // Odds stay shown whether or not the bet is expanded, unlike the leftover row, which
            // hides them when expanded.
            val eventBetInfoBinderModel =
                    EventBetInfoBinderModel(
                            liveGameConformer = LiveGameConformer(
                                    webViewToggle = isExpanded,
                                    isLive = liveDataMap.containsKey(betContextId),
                                    gameType = liveData?.liveData?.gameType,
                                    time = liveData?.liveData?.gameInfo,
                                    isInPlayPaused = liveData?.liveData?.isInPlayPaused,
                                    isInterrupted = liveData?.liveData?.isInterrupted,
                                    isInPlay = liveData?.liveData?.isInPlay,
                                    phaseCaption = liveData?.liveData?.phaseCaption,
                                    elapsedDate = liveData?.liveData.getElapsedDate(),
                                    webViewModel = openBetsWebViewBinderModel,
                                    stoppageTime = liveData?.liveData?.getStoppageTime(),
                                    eventInfo =  openBetItem.betDefinitions?.firstOrNull()?.betContextCaption ?: "",
                                    scoreCaption = liveData?.liveData.getEventScore(),
                                    timeAccelerationFactor = liveData?.liveData?.timeAccelerationFactor

                            ),
                            isHideExpandIconVisible = false,
                            singleBet = true,
                            userModel = NoviAccountStorage.shared.user,
                            expandIcon = if (isExpanded) R.drawable.ic_arrow_up_white else R.drawable.ic_arrow_down_grey,
                            openBet = openBetItem,
                            isExpanded = isExpanded,
                            betDefinition = openBetItem.betDefinitions?.firstOrNull(),
                            singleOpenBetModel = null,
                            liveGamesBetContextId = betContextId,
                            actualPrice = openBetItem.betDefinitions?.size,
                            showOdds = true,

                    )

            // Accumulators never reach this assignment, so for them betDefinitionsModel keeps its
            // initial value.
            cell.betDefinitionsModel = eventBetInfoBinderModel

        }
        openBetItem to cell
    }

    /**
     * Final step of every chain. It fills the full and partial cashout rows through
     * OpenBetsDataFactory and returns the cell itself instead of the pair, which is the type
     * createOpenBetCell returns.
     */
    private fun initCashoutButtonRow(cashoutNumberFormat: NumberFormat?, buttonClickCallback : (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit,
        partialButtonClickCallback : (PartialCashoutModel) -> Unit) : (Pair<OpenBetItem, EventOpenBetsCell>) -> EventOpenBetsCell = { (openBetItem, cell) ->
        cell
       .apply {
          // The full cashout row is formatted with the user's currency format passed in from
          // parseResponse.
          cashOutCell = OpenBetsDataFactory.initCashoutButton(openBetItem, cashoutNumberFormat, buttonClickCallback)
          // The partial row gets both callbacks, so its clicks can reach either the full or the
          // partial cashout handler.
          partialCashOutCell = OpenBetsDataFactory.initPartialCashoutButton(openBetItem, buttonClickCallback, partialButtonClickCallback)
       }
    }

    private fun initBetInfoRow() : (Pair<OpenBetItem, EventOpenBetsCell>) -> Pair<OpenBetItem, EventOpenBetsCell> = { (openBetItem, cell) ->
        openBetItem to cell
    }

    /**
     * Runs for every item that is not a cashout receipt. The callback gets a new
     * PartialCashoutModel, and the item itself passes on unchanged.
     */
    private fun updatePartialCashoutModel(updatePartialCashoutModelCallback: (PartialCashoutModel) -> Unit) : (OpenBetItem) -> OpenBetItem = { openBetItem ->
        updatePartialCashoutModelCallback(PartialCashoutModel(openBetItem))
        openBetItem
    }

    /**
     * These three predicates read the item's own cashout flags and steer the first two stages of
     * populateOpenBetCells.
     */
    private fun isCashoutDelay() : (OpenBetItem) -> Boolean = OpenBetItem::isCashoutDelay

    private fun isCashoutReceipt() : (OpenBetItem) -> Boolean = OpenBetItem::isCashoutReceipt

    private fun isCashoutError() : (OpenBetItem) -> Boolean = OpenBetItem::isCashoutError

    /**
     * Returns -1 rather than 0 when there are no definitions, so a bet builder without definitions
     * does not pick up live data stored under key 0.
     */
    private fun OpenBetItem.getBetBuilderContextID() : Int {
        return betDefinitions?.firstOrNull()?.betContextId ?: -1
    }

    private fun Map<Int, OpenBetsLiveDataModel>.containsAny(sequence: Sequence<Int>?) : Boolean =
            sequence
            ?.firstOrNull { this[it] != null } != null

    private fun isInCollapsed(collapsedBetIds : List<Int>) : (Pair<OpenBetsCell, List<Any>>) -> Boolean = collapsedBetIds::isInCollapsed

    private fun addCollapsedToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.headerCell?.let { list.add(it) }
        cell to list
    }

    /**
     * Header row added first for every cell that has one.
     */
    private fun addHeaderToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.headerCell?.let { list.add(it) }
        cell to list
    }

    /**
     * Accumulator row, present only when initAccumulator or initBetBuilderComboHeader set one.
     */
    private fun addAccumulatorToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.accumulatorCell?.let { list.add(it) }
        cell to list
    }

    /**
     * Bet builder header row, added before any combo groups.
     */
    private fun addBetBuilderheaderToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.betBuilderCell?.let { list.add(it) }
        cell to list

    }

    /**
     * Added after the combo groups, so a combo's leftover definitions appear below all its groups.
     */
    private fun addBetDefinitionsToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.betDefinitionsModel?.let { list.add(it) }
        cell to list

    }

    /**
     * The full cashout row is always placed before the partial cashout row.
     */
    private fun addButtonToViewItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.cashOutCell?.let { list.add(it) }
        cell.partialCashOutCell?.let { list.add(it) }

        cell to list

    }

    /**
     * Info row, placed between the definitions and the cashout buttons.
     */
    private fun addBetItemInfoItems() : (Pair<EventOpenBetsCell, MutableList<Any>>) -> Pair<EventOpenBetsCell, MutableList<Any>> = { (cell, list) ->
        cell.betInfoCell?.let { list.add(it) }
        cell to list
    }

    private fun addEmptyModelToViewItems(titleModel: OpenBetsTitleBinderModel): (MutableList<Any>) -> MutableList<Any> =
            titleModel::addEmptyModelOnlyOncelamda

    private fun addPageIndicatorToViewItems(): (MutableList<Any>) -> MutableList<Any> = { list ->
        betsPageIndicatorBinderModel?.let { model ->
            list.add(model)
        }
        list
    }

    /**
     * Maps every definition of the item to a bet builder row with the same rules as the combo
     * rows, or returns an empty list when there are none. With three definitions the ratios are
     * 4/0, 0/0 and 0/4.
     */
    internal fun OpenBetItem.getBetBuilderItems(): MutableList<OpenBetsBetBuilderItemModel> {
        return betDefinitions?.mapIndexed { index, openBetItemDetail ->
            OpenBetsBetBuilderItemModel(
                betTypeCaption = openBetItemDetail.betTypeCaption ?: "",
                predictionCaption = openBetItemDetail.predictionCaption ?: "",
                textSize = dpToPx(7f),
                guilineStartRatio = if (index == 0) 4 else 0,
                guidineEndRatio = if (index == betDefinitions?.lastIndex) 4 else 0,
                resultIcon = if (openBetItemDetail.result == null) null else if (BetResult.Won == openBetItemDetail.result) R.drawable.ic_won else if (BetResult.Void == openBetItemDetail.result) R.drawable.ic_void else R.drawable.ic_lost,
                betInstanceId = openBetItemDetail.betInstanceId,
                betContextId = openBetItemDetail.betContextId,
                betContextTypeSysname = openBetItemDetail.betContextTypeSysname,
                placedPrice = openBetItemDetail.placementPrice,
                palcedPriceText = openBetItemDetail.placementPriceText,
                code = openBetItemDetail.code,
                marketInstanceId = openBetItemDetail.marketInstanceId,
                currentPriceIsLive = openBetItemDetail.currentIsLive ?: false,
            )
        }?.toMutableList() ?: mutableListOf()
    }
}
