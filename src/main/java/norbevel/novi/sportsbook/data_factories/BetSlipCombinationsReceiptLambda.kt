/*
 * Turns a placed bet's combinations into an ordered list of display rows, and is applied as a
 * function to the list it fills. Singles are passed to the factory's single-receipt handler.
 * Accumulators and systems get a header row, then detail rows for their selections only when their
 * id is in `expandReceiptList`, and then a share footer. Rows are appended in combination order,
 * and within a combination in the order of `slip.selections`. The same list it receives is filled
 * and returned.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.BetSlipBetBuilderTeamCaptionModel
import norbevel.novi.sportsbook.models.betslip.BetSlipItemBottomShareModel
import norbevel.novi.sportsbook.models.betslip.BetSlipReceiptBetBuilderContainerModel
import norbevel.novi.sportsbook.models.betslip.BetSlipReceiptBetBuilderItem
import norbevel.novi.sportsbook.models.betslip2.BetSlipMultipleHeaderModel
import norbevel.novi.sportsbook.models.betslip2.BetSlipReceiptAccumulatorItem
import norbevel.novi.shared_module.SharedSportBookRepository
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.Combination
import novi.norbevel.library.sportsbook.internal.models.events.ReceiptBetSlip

/**
 * Holds the receipt data and expansion state; each call appends to the given list and returns that
 * same list.
 */
internal class BetSlipCombinationsReceiptLambda(
    private val combinationList: List<Combination>,
    private val slip: ReceiptBetSlip,
    private val factory: BetSlipDataFactory2,
    private val isFullScreenBetSlip: Boolean,
    private val expandReceiptList: Set<String>
) : (ArrayList<Any>) -> ArrayList<Any> {
    override fun invoke(output: ArrayList<Any>): ArrayList<Any> {
        // A combination that is neither a single, an accumulator nor a system passes the stake
        // check but adds no rows.
        combinationList.forEach { item ->
            // Skip combinations with neither a stake nor a free bet
            if ((item.amount ?: 0.0) == 0.0 && (item.freeBet?.amount ?: 0.0) == 0.0) return@forEach
            if (item is BetSlipCombinationSingle) {
                // Matches by id against all slip selections, so the handler may receive an empty
                // list or more than one selection.
                val selection = slip.selections.filter { it.id == item.selectionId }
                // The handler returns a list function, which is applied to `output` straight away
                // so its rows land at this point in the order.
                factory.handleReceiptCombinationSingle(
                    combinationSingle = item,
                    selections = selection,
                    isFullScreenBetSlip = isFullScreenBetSlip,
                    expandReceiptList = expandReceiptList
                )(output)
            } else {
                val isTypeAccumulator = item as? BetSlipCombinationAccumulator
                val isSystem = item as? BetSlipCombinationSystem
                // Safe casts let one header path serve both kinds; at most one of the two is
                // non-null for a given combination.
                if (isTypeAccumulator != null || isSystem != null) {
                    // Expansion is keyed by combination id, so a collapsed combination yields only
                    // its header and footer.
                    val isExpanded = expandReceiptList.contains(item.id)
                    // `choicesSize` counts every active selection on the slip, not only this
                    // combination's. The caption is set only for accumulators, and fold and
                    // multiplier only for systems. Missing money values become 0.0, except `cost`,
                    // which stays nullable. `totalReturnsTax` is filled from the same tax value.
                    output.add(
                        BetSlipMultipleHeaderModel(
                            freeBetAmount = item.freeBet?.amount,
                            betTypeSysName = item.id,
                            price = item.prices?.current?.text,
                            betTypeCaption = if (isTypeAccumulator != null) R.string.betslip_accumulator else null,
                            betContextCaption = null,
                            betSportIcon = null,
                            cost = item.financials?.cost,
                            payout = item.financials?.payout ?: 0.0,
                            choicesSize = slip.selections.filter { it.isActive }.size,
                            isExpanded = isExpanded,
                            fold = isSystem?.fold,
                            bonus = item.financials?.bonus?.amount ?: 0.0,
                            taxBonus = item.financials?.taxBonus ?: 0.0,
                            tax = item.financials?.tax ?: 0.0,
                            costDiscount = item.financials?.costDiscount ?: 0.0,
                            totalReturnsTax = item.financials?.tax ?: 0.0,
                            multiplier = isSystem?.multiplier,
                            betSlipAccumulatorActions = factory.betSlipAccumulatorConformer
                        )
                    )
                    // Null `selectionIds` match nothing and give an empty list. Rows follow
                    // `slip.selections` order, not the order of the id list.
                    val slipSelections = when {
                        isTypeAccumulator != null -> isTypeAccumulator.selectionIds
                        isSystem != null -> isSystem.selectionIds
                        else -> listOf()
                    }.let { ids ->
                        slip.selections.filter { ids?.contains(it.id) ?: false }
                    }
                    // `index` runs over all matched selections, so only the final one gets the
                    // last-item or divider flag; for three selections that is index 2. Selections
                    // of other types add no row.
                    slipSelections.forEachIndexed { index, selection ->
                        when (selection) {
                            is BetSlipSelectionBetBuilder -> {
                                // Bet-builder rows are added only when expanded, but the footer
                                // below is added either way.
                                if (isExpanded) {
                                    // A nested header for the bet-builder leg takes its price from
                                    // the selection, while money fields still come from the whole
                                    // combination. `choicesSize` is the number of leg states.
                                    val betBuilderHeader = BetSlipMultipleHeaderModel(
                                        freeBetAmount = item.freeBet?.amount,
                                        betTypeSysName = item.id,
                                        price = selection.prices?.current?.text,
                                        betTypeCaption = R.string.bet_builder,
                                        betContextCaption = selection.betContextCaption,
                                        betSportIcon = SharedSportBookRepository.getFilterIcon(selection.competitionContextSysname),
                                        cost = item.financials?.cost,
                                        payout = item.financials?.payout ?: 0.0,
                                        choicesSize = selection.betInstanceStates?.size,
                                        isExpanded = true,
                                        isOnMultipleAccumulator = true,
                                        bonus = item.financials?.bonus?.amount ?: 0.0,
                                        taxBonus = item.financials?.taxBonus ?: 0.0,
                                        tax = item.financials?.tax ?: 0.0,
                                        costDiscount = item.financials?.costDiscount ?: 0.0,
                                        totalReturnsTax = item.financials?.tax ?: 0.0,
                                        betSlipAccumulatorActions = factory.betSlipAccumulatorConformer
                                    )
                                    output.add(betBuilderHeader)
                                    // Each leg state becomes an item that carries the total count
                                    // and its position; three states give indices 0, 1 and 2 with
                                    // size 3. Null states give an empty list.
                                    val betBuilderInstanceStateItems = selection.betInstanceStates.let { instanceItem ->
                                        val list: ArrayList<BetSlipReceiptBetBuilderItem> = ArrayList()
                                        instanceItem?.forEachIndexed { index, receiptBetBuilderInstanceState ->
                                            list.add(
                                                BetSlipReceiptBetBuilderItem(
                                                    receiptBetBuilderInstanceState.offerBetCaption,
                                                    receiptBetBuilderInstanceState.offerCaption,
                                                    selection.betInstanceStates?.size,
                                                    index
                                                )
                                            )
                                        }
                                        list
                                    }
                                    // Ties the leg caption to both the combination and the
                                    // selection so the accumulator actions know which bet they act
                                    // on.
                                    val betBuilderSelection = BetSlipBetBuilderTeamCaptionModel(
                                        amount = item.amount,
                                        competitionContextSysname = selection.competitionContextSysname,
                                        betContextCaption = selection.betContextCaption,
                                        isSelected = selection.isActive,
                                        combination = item,
                                        betSlipSelectionBetBuilder = selection,
                                        betSlipAccumulatorActions = factory.betSlipAccumulatorConformer
                                    )
                                    // Groups the leg items under the caption; `isLastItem` marks
                                    // the final matched selection of the combination.
                                    val containerItem = BetSlipReceiptBetBuilderContainerModel(
                                        items = betBuilderInstanceStateItems,
                                        model = betBuilderSelection,
                                        isLastItem = index == slipSelections.lastIndex
                                    )
                                    output.add(containerItem)
                                }
                            }
                            is BetSlipSelectionSingle -> {
                                if (isExpanded) {
                                    // A plain selection becomes one row, with a bottom divider
                                    // only when it is the combination's last matched selection.
                                    val accumulatorTeamCaptionParent = BetSlipReceiptAccumulatorItem(
                                        selection = selection,
                                        hasBottomDivider = index == slipSelections.lastIndex
                                    )
                                    output.add(accumulatorTeamCaptionParent)
                                }
                            }
                        }
                    }
                    // Every accumulator or system ends with a share row keyed by its id, whether
                    // expanded or not.
                    output.add(
                        BetSlipItemBottomShareModel(
                            multiple = true,
                            betId = item.id
                        )
                    )
                }
            }
        }
        return output
    }
}
