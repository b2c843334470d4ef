/*
 * Turns pages of closed bet history into ClosedBetsCell rows for a list, keeping every page parsed
 * so far in betCells and the list title in titleModel. parseResponse builds one function per page
 * that reports whether another page follows, refreshes the title's count and expanded flag, and
 * then maps each UserBetHistoryItem through getBetsCellType and appends the result.
 * getBetsCellType picks a bet builder, bet builder combo, accumulator or single layout. Each
 * layout builds a header (singles get none), asks the subclass's getBetFooterInfo for a footer,
 * then builds the leg rows. Per-bet expansion lives in expandedBets keyed by bet id and is seeded
 * from stateOfExpandCollapse the first time a bet is built; resetBetHistoryBetCells and
 * updateExpandCollapseState clear this shared state.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.enums.LeagueToggleState
import norbevel.novi.sportsbook.models.userbets.ClosedBetsTitleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.BetBuilderComboClosedBets
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetBuilderItemBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetDefinitionSingleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetHeaderBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsCell
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsFooterInfoBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsResultImageModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import norbevel.novi.sportsbook.models.userbets.openbets.BetSummaryItemModel
import norbevel.novi.sportsbook.models.userbets.openbets.BetSummaryModel
import norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet.ClosedBetsBottomSheetBinderModel
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import norbevel.novi.sportsbook.utils.extensions.allClosedBetsAreVoid
import norbevel.novi.sportsbook.utils.extensions.getBetStatus
import norbevel.novi.sportsbook.utils.extensions.getIsWon
import norbevel.novi.sportsbook.utils.extensions.allDefinitionsWon
import norbevel.novi.sportsbook.utils.extensions.dateRange
import norbevel.novi.sportsbook.utils.extensions.spinnerIndex
import novi.bluebrown.library.extensions.contains
import novi.bluebrown.library.sportsbook.internal.models.bets.BetHistoryResults
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

import java.util.Date
import java.util.Locale

abstract class UserBetsCommonDataFactory {
    /**
     * Cells of all pages parsed since the last resetBetHistoryBetCells. appendToBetCells only ever
     * adds to this list, so a fresh first page must follow a reset or it lands after the old rows.
     */
    val betCells: MutableList<ClosedBetsCell> = mutableListOf()
    /**
     * The most recent page handed to parseResponse; set to null by resetBetHistoryBetCells.
     */
    var previousBetHistoryModel: BetHistoryResults? = null
    abstract var titleModel: ClosedBetsTitleBinderModel
    abstract var stateOfExpandCollapse: LeagueToggleState
    /**
     * Expanded flag per bet id. A missing entry means the bet has not been built since the last
     * clear and will take its default from stateOfExpandCollapse.
     */
    var expandedBets: MutableMap<Int, Boolean> = mutableMapOf()

    abstract fun getTitleModel(): (List<Any>) -> List<Any>

    /**
     * Supplied by the subclass: from (bet, header or null) it yields (bet, header, footer). It is
     * the middle step of the bet builder, accumulator and single chains, and getHeaderCombo calls
     * it directly and keeps only the footer.
     */
    abstract fun getBetFooterInfo() : (Pair<UserBetHistoryItem, ClosedBetHeaderBinderModel?>) -> Triple<UserBetHistoryItem, ClosedBetHeaderBinderModel?, ClosedBetsFooterInfoBinderModel>

    /**
     * curriedChain feeds each step's result into the next, as the typed header, footer and
     * definitions steps in getBetBuilderBetsCell show. The result is the betCells list itself, so
     * each call yields every cell since the last reset, not just the new page.
     */
    fun parseResponse(setIsLastPageCallback: (Boolean) -> Unit): (BetHistoryResults) -> Collection<ClosedBetsCell> =
        callIsLastPageCallback(setIsLastPageCallback) curriedChain getTitleModelWithNewCount() curriedChain appendToBetCells(
            betCells
        )

    /**
     * Input is (date range pair, spinner index); dateRange and spinnerIndex are the imported
     * extensions read off that pair. This does not store the copy; setTitle takes exactly this
     * output shape and assigns it, so the two run in that order.
     */
    fun getUpdateTitleModel(): (Pair<Pair<Date?, Date?>, Int>) -> Pair<ClosedBetsTitleBinderModel, Pair<Pair<Date?, Date?>, Int>> = {
        Pair(titleModel.run {
            copy(
                dateRange = it.dateRange,
                spinnerIndex = it.spinnerIndex
            )
        }, it)
    }

    /**
     * Stores the title built by getUpdateTitleModel and passes the second value on unchanged, so
     * it can sit in the middle of a chain.
     */
    fun <T> setTitle(): (Pair<ClosedBetsTitleBinderModel, T>) -> T = { (model, value) ->
        titleModel = model
        value
    }

    /**
     * Pass-through step that empties betCells and forgets the last page; place it before parsing a
     * new first page.
     */
    fun <T> resetBetHistoryBetCells(): (T) -> T = {
        betCells.clear()
        previousBetHistoryModel = null
        it
    }

    /**
     * Clearing first makes every bet fall back to the new global state the next time its header is
     * built. Cells already in betCells are not rebuilt here.
     */
    fun updateExpandCollapseState(state: LeagueToggleState) {
        expandedBets.clear()
        stateOfExpandCollapse = state
    }

    /**
     * A bet with no entry counts as collapsed, so its first toggle stores true. Only the map
     * changes; the cell must be rebuilt to show it.
     */
    fun accumulatorExpandStateToggle(): (Int) -> Unit = {
        expandedBets[it] = !(expandedBets[it] ?: false)
    }

    /**
     * Wraps loadMoreModel as a function value, in the same shape as the other list steps.
     */
    fun getLoadMoreModel() = { it: List<Any> -> loadMoreModel(it) }

    /**
     * A page whose next is null is reported as the last page; the response itself passes through
     * untouched.
     */
    private fun callIsLastPageCallback(setIsLastPageCallback: (Boolean) -> Unit): (BetHistoryResults) -> BetHistoryResults =
        { betHistoryResults: BetHistoryResults ->
            setIsLastPageCallback(betHistoryResults.next == null)
            betHistoryResults
        }

    /**
     * Overwrites the title's count with the page's count (null becomes 0). isExpanded is true only
     * when the global state is EXPANDED.
     */
    private fun getTitleModelWithNewCount(): (BetHistoryResults) -> BetHistoryResults =
        { betHistoryResults: BetHistoryResults ->
            betHistoryResults.count?.let {
                titleModel = titleModel.copy(
                    count = it,
                    isExpanded = stateOfExpandCollapse == LeagueToggleState.EXPANDED
                )
            } ?: run {
                titleModel = titleModel.copy(
                    count = 0,
                    isExpanded = stateOfExpandCollapse == LeagueToggleState.EXPANDED
                )
            }

            betHistoryResults
        }

    /**
     * A null results list appends nothing. The return value is the collection passed in, which
     * parseResponse binds to betCells.
     */
    private fun appendToBetCells(closedBetCells: Collection<ClosedBetsCell>): (BetHistoryResults) -> Collection<ClosedBetsCell> =
        { betHistoryResults: BetHistoryResults ->
            previousBetHistoryModel = betHistoryResults
            betCells.addAll(betHistoryResults.results?.map(getBetsCellType()) ?: listOf())
            closedBetCells
        }

    /**
     * Void flags and the win flag feed the imported status rules once per bet, and that one status
     * is handed to whichever layout is chosen. Cases are listed as bet builder, bet builder combo,
     * accumulator, with the trailing block building a single-bet cell.
     */
    internal fun getBetsCellType(): (UserBetHistoryItem) -> ClosedBetsCell = { data ->
        val allBetsAreVoid = data.betDefinitions.allClosedBetsAreVoid()
        val isAnyBetVoid = data.betDefinitions?.contains { it.isOneBetVoid() } ?: false
        val betStatus = data.getBetStatus(
            isBetBuilder = isBetBuilder()(data),
            isAnyBetVoid = isAnyBetVoid,
            allBetsAreVoid = allBetsAreVoid,
            isWon = data.getIsWon()
        )

        ifElse(
            isBetBuilder() to getBetBuilderBetsCell(betStatus),
            isBBCombo() to getBBCombo(betStatus),
            isAccumulator() to getBetsCell(true, betStatus)
        ) { getBetsCell(false, betStatus)(it) }(
            data
        )
    }

    /**
     * Combos have their own header and leg logic in getHeaderCombo rather than a curriedChain.
     */
    private fun getBBCombo(betStatus: HistoryBetSettleStatus) = getHeaderCombo(betStatus)

    /**
     * Header with isBetBuilder true, then the subclass footer, then one row per bet builder leg.
     */
    private fun getBetBuilderBetsCell(betStatus: HistoryBetSettleStatus): (UserBetHistoryItem) -> ClosedBetsCell {
        return getHeader(
            isBetBuilder = true,
            betSettledStatus = betStatus
        ) curriedChain getBetFooterInfo() curriedChain getBetBuilderBetDefinitions(betStatus)
    }

    /**
     * Every leg shares the caption of the first leg and the bet-level partial cash out flag. When
     * collapsed, the summary lists each leg's prediction without a price. Only an expanded header
     * shows leg rows, but betDefinitionsInfoToShare always holds all of them. A null header yields
     * neither rows nor summary.
     */
    private fun getBetBuilderBetDefinitions(status: HistoryBetSettleStatus): (Triple<UserBetHistoryItem, ClosedBetHeaderBinderModel?, ClosedBetsFooterInfoBinderModel>) -> ClosedBetsCell =
        { triple ->
            val item = triple.first
            val header = triple.second
            val footer = triple.third

            val betContextCaption = item.betDefinitions?.firstOrNull()?.betContextCaption ?: ""
            val isCashoutPartiallyWonOrLost = checkIfBetIsParcialCheckOutAndFinished(status, item)

            val betDefinitions = item.betDefinitions?.asSequence()?.mapIndexed { index, betDefinition ->
                BetBuilderBetDefinitionFunction(
                    item, betContextCaption, status, isCashoutPartiallyWonOrLost
                )(index, betDefinition)
            }?.toList() ?: listOf()

            val collapsedSummary = if (header?.isExpanded == false) {
                BetSummaryModel(item.betDefinitions?.map {
                    BetSummaryItemModel(
                        betTypeId = it.betTypeId,
                        description = it.predictionCaption,
                        price = null
                    )
                } ?: listOf(), hasMore = true)
            } else null
            ClosedBetsCell(
                header = header,
                betDefinitionsInfo = if (header?.isExpanded == true) betDefinitions else listOf(),
                betSummary = collapsedSummary,
                footer = footer,
                betDefinitionsInfoToShare = betDefinitions
            )
        }

    /**
     * Header shared by bet builders and accumulators. The displayed status and the returns switch
     * to CASHED_OUT_PARTIAL when a won or lost bet also has cash out returns, and the info icon
     * appears for that case or any auto cash out status.
     */
    private fun getHeader(isBetBuilder: Boolean = false, betSettledStatus: HistoryBetSettleStatus): (UserBetHistoryItem) -> Pair<UserBetHistoryItem, ClosedBetHeaderBinderModel> =
        {
            if (expandedBets[it.id] == null) {
                // The first build of a bet id stores true unless the global state is COLLAPSED;
                // later builds reuse the stored flag, which accumulatorExpandStateToggle may have
                // flipped.
                expandedBets[it.id] = stateOfExpandCollapse != LeagueToggleState.COLLAPSED
            }
            val expanded = expandedBets[it.id] ?: false
            val isAccumulator = it.userBetType == "ACCUMULATOR"
            val isCashoutPartiallyWonOrLost =
                checkIfBetIsParcialCheckOutAndFinished(betSettledStatus, it)

            val cashoutIcon = if (betSettledStatus.isAutoCashout() || getSettleStatus(
                    isCashoutPartiallyWonOrLost,
                    betSettledStatus
                ) == HistoryBetSettleStatus.CASHED_OUT_PARTIAL
            ) R.drawable.ic_info_white_blue else null

            var totalReturn = it.getReturnsWithTaxAndBonus(
                settleStatus = getSettleStatus(isCashoutPartiallyWonOrLost, betSettledStatus)
            ).first ?: 0.0

            val (parolli, finalInternalStatus) = when {
                // Bet builders show overriddenTotalPrice with two decimals instead of a product of
                // leg prices, and skip the accumulator best-result status from sumUpOdds.
                isBetBuilder -> String.format(
                    Locale.US, "%.2f", it.overriddenTotalPrice
                ) to getSettleStatus(isCashoutPartiallyWonOrLost, betSettledStatus)
                else -> sumUpOdds(
                    list = it.betDefinitions,
                    betSettledStatus = betSettledStatus,
                    isAccumulator = isAccumulator
                )
            }


            // Subtract the used bonus amount from the return!
            if ((it.betCostDiscount ?: 0.0) > 0.0) {
                // With a discount in play the stake is taken off the return and floored at zero: a
                // return of 25.0 with amount 10.0 shows 15.0, and a return of 6.0 with amount 10.0
                // shows 0.0.
                totalReturn = maxOf(totalReturn - (it.amount ?: 0.0), 0.0)
            }

            val totalReturnText = totalReturn.currencyFormatted()

            val model = ClosedBetHeaderBinderModel(
                data = it,
                isExpanded = expanded,
                isBetBuilder = isBetBuilder,
                betStatusResult = finalInternalStatus to isCashoutPartiallyWonOrLost,
                totalReturn = totalReturnText,
                fetchMessageBinderModels = fetchMessageData(it),
                cashoutIcon = cashoutIcon,
                parolli = parolli,
                false,
                singleBetClosedBetsResultImageModel = createSingleBetClosedBetsResultImageModel(
                    finalInternalStatus
                ),
                isAccumulator = isAccumulator
            )
            it to model
        }

    /**
     * Builds the whole combo cell in one go. Legs are split into bet builder groups
     * (selectionGroups) and extra legs outside any group. The outer header counts groups plus
     * extras, and each group gets its own always-expanded bet builder header with its placed
     * price.
     */
    private fun getHeaderCombo(betSettledStatus: HistoryBetSettleStatus): (UserBetHistoryItem) -> ClosedBetsCell =
        {
            if (expandedBets[it.id] == null) {
                expandedBets[it.id] = stateOfExpandCollapse != LeagueToggleState.COLLAPSED
            }
            val expanded = expandedBets[it.id] ?: false
            val isAccumulator = it.userBetType == "ACCUMULATOR"
            val isCashoutPartiallyWonOrLost =
                checkIfBetIsParcialCheckOutAndFinished(betSettledStatus, it)

            val cashoutIcon =
                if (betSettledStatus.isAutoCashout() || getSettleStatus(
                        isCashoutPartiallyWonOrLost,
                        betSettledStatus
                    ) == HistoryBetSettleStatus.CASHED_OUT_PARTIAL
                ) R.drawable.ic_info_white_blue else null

            var totalReturn = it.getReturnsWithTaxAndBonus(
                settleStatus = getSettleStatus(isCashoutPartiallyWonOrLost, betSettledStatus)
            ).first ?: 0.0

            val (parolli, finalInternalStatus) = sumUpOdds(
                list = it.betDefinitions,
                betSettledStatus = betSettledStatus,
                isAccumulator = isAccumulator
            )

            // Subtract the used bonus amount from the return!
            if ((it.betCostDiscount ?: 0.0) > 0.0) {
                // Same stake deduction as getHeader: a return of 25.0 with a discounted stake of
                // 10.0 shows 15.0.
                totalReturn = maxOf(totalReturn - (it.amount ?: 0.0), 0.0)
            }

            val totalReturnText = totalReturn.currencyFormatted()

            val selectionGroupBetInstanceIds =
                it.selectionGroups?.flatMap { selectionGroup -> selectionGroup.betInstanceIds }
            // exclude selection groups from bet definitions
            val extraDefinitions = it.betDefinitions?.filter { betDefinition ->
                selectionGroupBetInstanceIds?.contains(betDefinition.betInstanceId?.toLongOrNull()) != true
            }

            val headerModel = ClosedBetHeaderBinderModel(
                data = it,
                isExpanded = expanded,
                isBetBuilder = false,
                betStatusResult = finalInternalStatus to isCashoutPartiallyWonOrLost,
                totalReturn = totalReturnText,
                fetchMessageBinderModels = fetchMessageData(it),
                cashoutIcon = cashoutIcon,
                parolli = parolli,
                false,
                singleBetClosedBetsResultImageModel = createSingleBetClosedBetsResultImageModel(
                    finalInternalStatus
                ),
                numberOfBets = (it.selectionGroups?.size ?: 0) + (extraDefinitions?.size ?: 0),
                canShowExtraBets = false,
                isBBCombo = true
            )

            val comboBets = it.selectionGroups?.flatMapIndexed { index, selectionGroupItem ->
                val definitions = it.betDefinitions?.filter { betDefinition ->
                    return@filter selectionGroupItem.betInstanceIds.contains(betDefinition.betInstanceId?.toLongOrNull())
                }
                // The last group shows the refund icon when no bets are left outside the groups
                val shouldSetRefundIcon = it.selectionGroups?.lastIndex == index && (it.selectionGroups?.size ?: 0) > 1 && extraDefinitions?.isEmpty() == true
                // Each leg of the group is built with its index inside the group, the group's legs
                // and the last-group flag. The flag is true only for the final group when there
                // are at least two groups and no extra legs.
                val comboDefinitions = definitions?.asSequence()?.mapIndexed { i, def ->
                    def comboBetDefinition Triple(Triple(betSettledStatus, isCashoutPartiallyWonOrLost, i), definitions, shouldSetRefundIcon)
                }?.toList() ?: listOf()
                // The group's own status is worked out from its legs alone, so one group can show
                // won while the whole combo is lost.
                val comboStatus = it.getBetStatus(
                    isBetBuilder = true,
                    isAnyBetVoid = definitions?.contains { def -> def.isOneBetVoid() } ?: false,
                    allBetsAreVoid = definitions.allClosedBetsAreVoid(),
                    isWon = definitions.allDefinitionsWon()
                )
                // A list of exactly one entry per group, so flatMapIndexed gives one
                // BetBuilderComboClosedBets per group, in group order. The result image still uses
                // the combo's overall status.
                val bbCombo = listOf(
                    BetBuilderComboClosedBets(
                        header = ClosedBetHeaderBinderModel(
                            data = it,
                            isExpanded = true,
                            isBetBuilder = true,
                            betStatusResult = comboStatus to isCashoutPartiallyWonOrLost,
                            totalReturn = totalReturnText,
                            fetchMessageBinderModels = fetchMessageData(it),
                            cashoutIcon = cashoutIcon,
                            parolli = parolli,
                            false,
                            singleBetClosedBetsResultImageModel = createSingleBetClosedBetsResultImageModel(
                                finalInternalStatus
                            ),
                            numberOfBets = comboDefinitions.size,
                            canShowExtraBets = true,
                            isBBCombo = false,
                            picture = selectionGroupItem.placedPrice,
                            comboRew = selectionGroupItem.placedPriceText
                        ),
                        definitions = comboDefinitions,
                        picture = selectionGroupItem.placedPriceText,
                        data = selectionGroupItem
                    )
                )
                // Groups whose betInstanceIds match no leg still produce an entry, with zero
                // definitions.
                return@flatMapIndexed bbCombo
            } ?: listOf()
            val betDefinitions = extraDefinitions?.asSequence()?.mapIndexed { index, betDefinition ->
                betDefinition accumulatorBetDefinition Triple(
                    Triple(betSettledStatus, isCashoutPartiallyWonOrLost, it), index, betDefinition
                )
            }?.toList() ?: listOf()
            val collapsedSummary = if (headerModel.isExpanded == false) {
                // Collapsed summary: extra legs with their prices come first, then one "Bet
                // Builder" row per group priced by its placed price text. For example, 2 groups
                // and 1 extra leg give 3 rows.
                val betDefinitionsCollapsed =
                    extraDefinitions?.map { def ->
                        BetSummaryItemModel(
                            betTypeId = def.betTypeId,
                            description = def.predictionCaption,
                            price = def.priceText
                        )
                    } ?: listOf()
                val bbCombos = it.selectionGroups?.map { selectionGroupItem ->
                    BetSummaryItemModel(
                        betTypeId = selectionGroupItem.id?.toInt(),
                        description = "Bet Builder",
                        price = selectionGroupItem.placedPriceText
                    )
                } ?: listOf()
                BetSummaryModel(
                    bets = buildList {
                        addAll(betDefinitionsCollapsed)
                        addAll(bbCombos)
                    }, hasMore = true
                )
            } else null

            ClosedBetsCell(
                header = headerModel,
                betBuilderComboData = if (headerModel.isExpanded == false) listOf() else comboBets,
                betDefinitionsInfo = if (headerModel.isExpanded == false) listOf() else betDefinitions,
                betSummary = collapsedSummary,
                footer = getBetFooterInfo()(it to headerModel).third,
                betDefinitionsInfoToShare = betDefinitions
            )
        }

    // Only accumulators get a real header, single bets get a placeholder one
    private fun getBetsCell(isAccumulator: Boolean, betStatus: HistoryBetSettleStatus): (UserBetHistoryItem) -> ClosedBetsCell =
        ifElse(isAccumulator.mySelf() to getHeader(betSettledStatus = betStatus)) { dummyHeader()(it) } curriedChain getBetFooterInfo() curriedChain getBetDefinitions(
            isAccumulator
        )

    private fun isBetBuilder() = { data: UserBetHistoryItem -> data.isBetBuilder() }

    private fun isAccumulator() = { data: UserBetHistoryItem -> data.isAccumulator() }

    private fun isBBCombo() = { data: UserBetHistoryItem -> data.isBBCombo() }

    /**
     * True for CASHED_OUT_PARTIAL, AUTO_CASH_OUT and STOP_LOSS_CASH_OUT, but not for plain
     * CASHED_OUT.
     */
    private fun HistoryBetSettleStatus.isAutoCashout() =
        this == HistoryBetSettleStatus.CASHED_OUT_PARTIAL || this == HistoryBetSettleStatus.AUTO_CASH_OUT || this == HistoryBetSettleStatus.STOP_LOSS_CASH_OUT

    private fun getSettleStatus(
        isCashoutPartiallyWonOrLost: Boolean,
        status: HistoryBetSettleStatus
    ): HistoryBetSettleStatus {
        // A partial cash out flag overrides any status. Callers derive that flag only from WON or
        // LOST, so those are the only statuses replaced.
        return if (isCashoutPartiallyWonOrLost) HistoryBetSettleStatus.CASHED_OUT_PARTIAL else status
    }

    /**
     * Callers read only the first value, the returns. The when is an expression over the enum
     * without else, so adding an enum entry fails to compile until it is placed in one branch.
     */
    private fun UserBetHistoryItem.getReturnsWithTaxAndBonus(
        settleStatus: HistoryBetSettleStatus
    ): Triple<Double?, Double?, Double?> {
        return when (settleStatus) {

            // Settled, unsettled and canceled bets read the normal bet returns.
            HistoryBetSettleStatus.LOST, HistoryBetSettleStatus.WON, HistoryBetSettleStatus.RETURN, HistoryBetSettleStatus.UNSETTLED, HistoryBetSettleStatus.CANCELED, HistoryBetSettleStatus.HALF_WON_HALF_VOID, HistoryBetSettleStatus.HALF_LOST_HALF_VOID -> {
                Triple(this.netBetReturns, this.withholdingTax, this.taxBonus)
            }

            // Every cash out status reads the cash out returns instead.
            HistoryBetSettleStatus.STOP_LOSS_CASH_OUT, HistoryBetSettleStatus.AUTO_CASH_OUT, HistoryBetSettleStatus.CASHED_OUT_PARTIAL, HistoryBetSettleStatus.CASHED_OUT -> {
                Triple(this.cashoutReturns, this.cashoutWithholdingTax, this.cashoutTaxBonus)
            }
        }
    }

    /**
     * Returns (formatted price product, status to show).
     */
    private fun sumUpOdds(
        list: List<UserBetHistoryItemDetail>?,
        betSettledStatus: HistoryBetSettleStatus,
        isAccumulator: Boolean
    ): Pair<String, HistoryBetSettleStatus> {
        // Cash out, unsettled and canceled statuses are shown as given. Accumulators derive theirs
        // from the legs, and other bets keep the given one. A null leg list on an accumulator
        // falls through to RETURN.
        val statusToDisplay =
            if (betSettledStatus == HistoryBetSettleStatus.AUTO_CASH_OUT || betSettledStatus == HistoryBetSettleStatus.CASHED_OUT_PARTIAL || betSettledStatus == HistoryBetSettleStatus.CASHED_OUT || betSettledStatus == HistoryBetSettleStatus.STOP_LOSS_CASH_OUT || betSettledStatus == HistoryBetSettleStatus.UNSETTLED || betSettledStatus == HistoryBetSettleStatus.CANCELED) {
                betSettledStatus
            } else if (isAccumulator) {
                list?.returnTheBestResult()
            } else {
                betSettledStatus
            }
        // Prices 1.50, 2.00 and 3.10 give 9.30. With a null or empty list the product stays 1.0
        // and shows "1.00". Locale.US keeps a dot as the decimal separator whatever the device
        // locale is.
        var parolli = 1.0
        list?.forEach {
            parolli *= it.price
        }
        return String.format(
            Locale.US, "%.2f", parolli
        ) to (statusToDisplay
            ?: HistoryBetSettleStatus.RETURN)
    }

    // A result of 0 on any leg loses the whole bet, otherwise the highest leg result decides
    private fun List<UserBetHistoryItemDetail>?.returnTheBestResult(): HistoryBetSettleStatus {
        // fold is inline, so the return in the 0 branch leaves returnTheBestResult at once.
        // Results from 1 to 98 keep the highest seen so far, and any other value sets the running
        // value to -1, which a later leg in range can replace.
        val bestResult = this?.fold(0) { bestResult, detail ->
            when (detail.result) {
                0 -> return HistoryBetSettleStatus.LOST
                in 1..98 -> {
                    when {
                        (detail.result ?: 0) > bestResult -> detail.result ?: 0
                        else -> bestResult
                    }
                }
                else -> -1
            }
        } ?: 0
        // Legs [1, 2] give best 2 and RETURN, while [1, 12] give 12 and WON. An empty or null list
        // keeps 0 and gives LOST, and -1 or 5 to 9 give RETURN.
        return when (bestResult) {
            0 -> HistoryBetSettleStatus.LOST
            1, 4 -> HistoryBetSettleStatus.WON
            2 -> HistoryBetSettleStatus.RETURN
            3 -> HistoryBetSettleStatus.HALF_LOST_HALF_VOID
            in 10..98 -> { HistoryBetSettleStatus.WON }
            else -> HistoryBetSettleStatus.RETURN
        }
    }

    /**
     * The rows of the bottom sheet, in this order and each only if its flag holds: boost when
     * betCostDiscount is set, the stop loss message when netCashoutReturns is set, and insurance
     * unless the status is CASHED_OUT or CASHED_OUT_PARTIAL.
     */
    private fun UserBetHistoryItem.getBottomSheetData(settleStatus: HistoryBetSettleStatus): (Unit) -> List<ClosedBetsBottomSheetBinderModel> =
        { _ ->
            val isChangePosition = this.netCashoutReturns != null
            val isInsurance =
                settleStatus != HistoryBetSettleStatus.CASHED_OUT && settleStatus != HistoryBetSettleStatus.CASHED_OUT_PARTIAL
            val isBoosted = betCostDiscount != null
            listOf(
                isBoosted to ClosedBetsBottomSheetBinderModel(
                    leftIconResourceId = R.drawable.ic_star_green,
                    titleResourceId = R.string.whammy_boost,
                    subtitleResourceId = null
                ),
                isChangePosition to ClosedBetsBottomSheetBinderModel(
                    leftIconResourceId = R.drawable.ic_cashout_black_with_background,
                    titleResourceId = R.string.cashout_stop_loss_received,
                    subtitleResourceId = R.string.cashout_stop_loss_received_message
                ),
                isInsurance to ClosedBetsBottomSheetBinderModel(
                    leftIconResourceId = R.drawable.ic_shield_user_bets,
                    titleResourceId = R.string.insurance_text_message_1,
                    subtitleResourceId = R.string.insurance_text_message_2
                )
            ).filter { it.first }.map { it.second }
        }

    /**
     * Returns a function of status for the binder models. The first case is keyed on the opposite
     * of isAutoCashout and gives an empty list; the fallback block builds the getBottomSheetData
     * rows.
     */
    private fun fetchMessageData(item: UserBetHistoryItem): (HistoryBetSettleStatus) -> List<ClosedBetsBottomSheetBinderModel> =
        { status ->
            ifElse(
                status.isAutoCashout().myOpposite() to { _: Unit -> emptyList<ClosedBetsBottomSheetBinderModel>() }
            ) { _: Unit -> item.getBottomSheetData(status)(Unit) }(Unit)
        }

    /**
     * Single bets have no header, so the status, returns, icon and result image all live in this
     * one leg row. Any half-void leg forces HALF_LOST_HALF_VOID, which also rules out the partial
     * cash out flag.
     */
    private fun getSingleBetDefinitions(): (Triple<UserBetHistoryItem, ClosedBetHeaderBinderModel?, ClosedBetsFooterInfoBinderModel>) -> ClosedBetsCell =
        { triple ->
            val item = triple.first
            val header = triple.second
            val footer = triple.third
            val isAnyBetVoid = item.betDefinitions?.contains { it.isOneBetVoid() } ?: false
            val isAnyPartialVoid = if (item.betDefinitions?.contains { it.isBetResultHalfVoid() } == true) HistoryBetSettleStatus.HALF_LOST_HALF_VOID
            else item.getBetStatus(
                isBetBuilder = false,
                isAnyBetVoid = isAnyBetVoid,
                allBetsAreVoid = item.betDefinitions.allClosedBetsAreVoid(),
                isWon = item.getIsWon()
            )
            val isCashoutPartiallyWonOrLost = checkIfBetIsParcialCheckOutAndFinished(
                betSettledStatus = isAnyPartialVoid, data = item
            )

            val cashoutIcon = if (isAnyPartialVoid
                    .isAutoCashout() || getSettleStatus(
                    isCashoutPartiallyWonOrLost,
                    isAnyPartialVoid
                ) == HistoryBetSettleStatus.CASHED_OUT_PARTIAL
            ) R.drawable.ic_info_white_blue else null
            val totalReturn = item.getReturnsWithTaxAndBonus(
                settleStatus = getSettleStatus(
                    isCashoutPartiallyWonOrLost, isAnyPartialVoid
                )
            ).first ?: 0.0
            val betDefinition = item.betDefinitions?.firstOrNull()
            var returnAmount = totalReturn
            // Subtract the used bonus amount from the return!
            if ((item.betCostDiscount ?: 0.0) > 0.0) {
                // A bet with a discount and no legs still gets a row, built from an empty
                // UserBetHistoryItemDetail; the return of 20.0 with amount 5.0 shows 15.0.
                returnAmount = maxOf(totalReturn - (item.amount ?: 0.0), 0.0)
            }
            val returnAmountText = returnAmount.currencyFormatted()
            val model = ClosedBetDefinitionSingleBinderModel(
                data = betDefinition ?: UserBetHistoryItemDetail(),
                dataHeader = item,
                returns = returnAmountText,
                betStatusResult = isAnyPartialVoid to isCashoutPartiallyWonOrLost,
                false,
                fetchMessageBinderModels = fetchMessageData(item),
                cashoutIcon = cashoutIcon,
                singleBetClosedBetsResultImageModel = createSingleBetClosedBetsResultImageModel(
                    betDefinitionResult = item.betDefinitions?.firstOrNull()?.result,
                    betResultCanceledCheck = isAnyPartialVoid
                )
            )
            ClosedBetsCell(
                header = header,
                betDefinitionsInfo = listOf(model),
                betSummary = null,
                footer = footer,
                betDefinitionsInfoToShare = listOf(model)
            )
        }

    /**
     * Passes the bet's own settleStatus to the imported getBetStatus, so callers supply only the
     * leg-derived flags.
     */
    private fun UserBetHistoryItem.getBetStatus(
        isBetBuilder: Boolean,
        isAnyBetVoid: Boolean,
        allBetsAreVoid: Boolean,
        isWon: Boolean
    ): HistoryBetSettleStatus {
        return getBetStatus(
            settleStatus = this.settleStatus, isBetBuilder = isBetBuilder, isAnyBetVoid = isAnyBetVoid, allBetsAreVoid = allBetsAreVoid, isWon = isWon
        )
    }

    /**
     * True only for WON or LOST bets that also have positive net cash out returns. For example,
     * LOST with netCashoutReturns 3.5 counts, while WON with a null or 0.0 value does not.
     */
    private fun checkIfBetIsParcialCheckOutAndFinished(
        betSettledStatus: HistoryBetSettleStatus, data: UserBetHistoryItem
    ) = (betSettledStatus == HistoryBetSettleStatus.LOST || betSettledStatus == HistoryBetSettleStatus.WON) && (data.netCashoutReturns
        ?: 0.0) > 0.0

    /**
     * The accumulator case comes first; the fallback block builds the single-bet row.
     */
    private fun getBetDefinitions(isAccumulator: Boolean): (Triple<UserBetHistoryItem, ClosedBetHeaderBinderModel?, ClosedBetsFooterInfoBinderModel>) -> ClosedBetsCell {
        return ifElse(isAccumulator.mySelf() to getAccumulatorBetDefinitions()) { getSingleBetDefinitions()(it) }
    }

    /**
     * Every leg shares the bet-level status and the partial cash out flag, and is given the bet
     * and its index. A null leg list leaves both the shown and shared lists empty. The collapsed
     * summary includes each leg's price text.
     */
    private fun getAccumulatorBetDefinitions(): (Triple<UserBetHistoryItem, ClosedBetHeaderBinderModel?, ClosedBetsFooterInfoBinderModel>) -> ClosedBetsCell {
        return {
            val item = it.first
            val header = it.second
            val footer = it.third
            val isAnyBetVoid = item.betDefinitions?.contains { betDef -> betDef.isOneBetVoid() } ?: false
            val isAnyPartialVoid = item.getBetStatus(
                isBetBuilder = false,
                isAnyBetVoid = isAnyBetVoid,
                allBetsAreVoid = item.betDefinitions.allClosedBetsAreVoid(),
                isWon = item.getIsWon()
            )
            val isCashoutPartiallyWonOrLost = checkIfBetIsParcialCheckOutAndFinished(
                betSettledStatus = isAnyPartialVoid,
                data = item
            )
            val definitions = item.betDefinitions?.asSequence()?.mapIndexed { index, def ->
                def accumulatorBetDefinition Triple(
                    Triple(isAnyPartialVoid, isCashoutPartiallyWonOrLost, item), index, def
                )
            }?.toList()
            val collapsedSummary = if (header?.isExpanded == false) {
                BetSummaryModel(item.betDefinitions?.map {
                    BetSummaryItemModel(
                        betTypeId = it.betTypeId,
                        description = it.predictionCaption,
                        price = it.priceText
                    )
                } ?: listOf(), hasMore = true)
            } else null
            ClosedBetsCell(
                header = header,
                betDefinitionsInfo = if (header?.isExpanded == true && definitions != null) definitions else listOf(),
                betSummary = collapsedSummary,
                footer = footer,
                betDefinitionsInfoToShare = definitions ?: listOf()
            )
        }
    }

    /**
     * CANCELED wins over any leg result. Results 2, 3 and 4 are shown: 3 gets the lost title in
     * red, 4 gets the won title in green, and 2 gets no title; only 3 and 4 add the check box.
     * Results 10 to 98 get the dead heat title with the green tick. Anything else, null included,
     * is hidden with an empty title.
     */
    internal fun createSingleBetClosedBetsResultImageModel(betDefinitionResult: Int?, betResultCanceledCheck: HistoryBetSettleStatus): ClosedBetsResultImageModel {
        return if (betResultCanceledCheck == HistoryBetSettleStatus.CANCELED) ClosedBetsResultImageModel(
            shouldDisplay = false,
            addCheckBox = true,
            titleResource = R.string.canceled_title,
            titleColor = R.color.colorPrimaryGreyDarkOpaque,
            iconResource = null
        )
        else if (betDefinitionResult == 2 || betDefinitionResult == 3 || betDefinitionResult == 4) ClosedBetsResultImageModel(
            shouldDisplay = true, addCheckBox = betDefinitionResult == 3 || betDefinitionResult == 4, titleResource = when (betDefinitionResult) {
                3 -> R.string.user_bets_lost
                4 -> R.string.game_status_won
                else -> null
            }, titleColor = when (betDefinitionResult) {
                3 -> R.color.colorRedLight
                4 -> R.color.colorGreenBright
                else -> null
            }, iconResource = null
        ) else if (betDefinitionResult in 10..98) ClosedBetsResultImageModel(
            shouldDisplay = false,
            addCheckBox = true,
            titleResource = R.string.game_status_dead_heat,
            titleColor = R.color.colorPrimaryGreyDark100,
            iconResource = R.drawable.ic_tick_green
            ) else ClosedBetsResultImageModel(
            shouldDisplay = false, addCheckBox = false, titleResource = R.string.empty, titleColor = R.color.transparent, iconResource = null
        )
    }

    /**
     * Header-level image by final status. UNSETTLED is hidden, and CANCELED shows the canceled
     * title. RETURN is shown with no title, while the two half-void statuses add a check box with
     * won or lost styling. WON, LOST and every cash out status get null.
     */
    private fun createSingleBetClosedBetsResultImageModel(betResultCanceledCheck: HistoryBetSettleStatus?): ClosedBetsResultImageModel? {
        return when (betResultCanceledCheck) {
            HistoryBetSettleStatus.UNSETTLED -> ClosedBetsResultImageModel(
                shouldDisplay = false, addCheckBox = false, titleResource = R.string.empty, titleColor = R.color.transparent, iconResource = null
            )
            HistoryBetSettleStatus.CANCELED -> ClosedBetsResultImageModel(
                shouldDisplay = false,
                addCheckBox = true,
                titleResource = R.string.canceled_title,
                titleColor = R.color.colorPrimaryGreyDarkOpaque,
                iconResource = null
            )
            HistoryBetSettleStatus.RETURN, HistoryBetSettleStatus.HALF_WON_HALF_VOID, HistoryBetSettleStatus.HALF_LOST_HALF_VOID -> {
                val showCheckmark = betResultCanceledCheck == HistoryBetSettleStatus.HALF_WON_HALF_VOID || betResultCanceledCheck == HistoryBetSettleStatus.HALF_LOST_HALF_VOID
                val title = when (betResultCanceledCheck) {
                    HistoryBetSettleStatus.HALF_WON_HALF_VOID -> R.string.game_status_won
                    HistoryBetSettleStatus.HALF_LOST_HALF_VOID -> R.string.user_bets_lost
                    else -> null
                }
                val titleColor = when (betResultCanceledCheck) {
                    HistoryBetSettleStatus.HALF_WON_HALF_VOID -> R.color.colorGreenBright
                    HistoryBetSettleStatus.HALF_LOST_HALF_VOID -> R.color.colorRedLight
                    else -> null
                }

                ClosedBetsResultImageModel(
                    shouldDisplay = true,
                    addCheckBox = showCheckmark,
                    titleResource = title,
                    titleColor = titleColor,
                    iconResource = null
                )
            }
            else -> null
        }
    }

    /**
     * Single bets take this path, so their cells carry a null header and the footer step receives
     * null.
     */
    private fun dummyHeader(): (UserBetHistoryItem) -> Pair<UserBetHistoryItem, ClosedBetHeaderBinderModel?> =
        { it to null }

    /**
     * The bet history list as it is: the next page is asked for when the list reaches its end (see
     * the last-page callback of parseResponse), so no extra row is added for it.
     */
    private fun loadMoreModel(viewItems: List<Any>): List<Any> = viewItems

    /**
     * The row of a leg of an accumulator (or of a leg outside the bet builders of a combo), given
     * ((settle status, partial cash out, the bet), leg index, leg).
     */
    private infix fun UserBetHistoryItemDetail.accumulatorBetDefinition(
        data: Triple<Triple<HistoryBetSettleStatus, Boolean, UserBetHistoryItem>, Int, UserBetHistoryItemDetail>
    ): ClosedBetDefinitionSingleBinderModel {
        val (status, isPartialCashout, item) = data.first
        // The nested triple is split so the bet-level status, the flag and the bet build the
        // function, and the leg index and leg are passed to it.
        return AccumulatorBetDefinitionFunction(status, isPartialCashout, item, this@UserBetsCommonDataFactory)(data.second, data.third)
    }

    /**
     * The row of a leg of one bet builder of a combo, given ((settle status, partial cash out, leg
     * index), the legs of that bet builder, whether it is the combo's last bet builder).
     */
    private infix fun UserBetHistoryItemDetail.comboBetDefinition(
        data: Triple<Triple<HistoryBetSettleStatus, Boolean, Int>, List<UserBetHistoryItemDetail>, Boolean>
    ): ClosedBetBuilderItemBinderModel {
        val (status, isPartialCashout, index) = data.first
        // Unlike accumulatorBetDefinition, the index comes from the inner triple, while the
        // group's legs and the last-group flag go to the constructor.
        return HeaderComboBetDefinitionFunction(data.second, status, isPartialCashout, data.third)(index, this)
    }
}
