/*
 * Turns one combination single's selections into rows for a bet slip receipt list, appends them to
 * the list it is given and returns that same list. Each plain single selection adds one bet row.
 * Each bet builder selection adds a header, then a container of its leg rows, then a share row, in
 * that order. A bet builder's legs are listed only when the combination id is in
 * expandReceiptList. Actions and accumulator callbacks are read from the factory, so the factory
 * must be set up before invoke runs.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.BetSlipActions
import norbevel.novi.sportsbook.models.betslip.BetSlipBetBuilderTeamCaptionModel
import norbevel.novi.sportsbook.models.betslip.BetSlipItemBottomShareModel
import norbevel.novi.sportsbook.models.betslip.BetSlipReceiptBetBuilderContainerModel
import norbevel.novi.sportsbook.models.betslip.BetSlipReceiptBetBuilderItem
import norbevel.novi.sportsbook.models.betslip2.BetSlipMultipleHeaderModel
import norbevel.novi.sportsbook.models.betslip2.BetSlipReceiptBetModel

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.Selection

/**
 * Acts as a function over the receipt list so it can be applied like the other mappers.
 * expandReceiptList holds the combination ids whose bet builder legs are shown.
 */
class BetSlipReceiptCombinationSingleMapper(
    private val selections: List<Selection>?,
    private val combinationSingle: BetSlipCombinationSingle,
    private val isFullScreenBetSlip: Boolean,
    private val factory: BetSlipDataFactory2,
    private val expandReceiptList: Set<String>
) : Function1<ArrayList<Any>, ArrayList<Any>> {

    override fun invoke(list: ArrayList<Any>): ArrayList<Any> {
        // A null selections list leaves the list unchanged. A selection of any other type matches
        // no branch and adds nothing, and rows are added in the order of selections.
        selections?.forEachIndexed { index, item ->
            when (item) {

                is BetSlipSelectionSingle -> {
                    //Singles
                    list.add(
                        BetSlipReceiptBetModel(
                            selection = item,
                            combinationSingle = combinationSingle,
                            isFullScreenBetSlip = isFullScreenBetSlip,
                            actions = factory.betSlipActionsConformer as BetSlipActions
                        )
                    )
                }

                is BetSlipSelectionBetBuilder -> {
                    //Bet Builder Singles
                    val isExpanded = expandReceiptList.contains(combinationSingle.id)
                    // Free bet amount, cost, price text and choices count stay null when their
                    // source is missing, while the money fields below fall back to 0.0.
                    val unitsNumber = combinationSingle.freeBet?.amount
                    val betId = combinationSingle.id
                    val cost = combinationSingle.financials?.cost
                    val currencySymbol = combinationSingle.prices?.current?.text
                    val title = item.betContextCaption
                    val logo = SharedSportBookRepository.getFilterIcon(item.competitionContextSysname)
                    val payout = combinationSingle.financials?.payout ?: 0.0
                    val unitStates = item.betInstanceStates?.size
                    val isExpand = expandReceiptList.contains(combinationSingle.id)
                    val taxBonus = combinationSingle.financials?.bonus?.amount ?: 0.00
                    val bonus = combinationSingle.financials?.taxBonus ?: 0.00
                    val totalCost = combinationSingle.financials?.tax ?: 0.0
                    val costDiscount = combinationSingle.financials?.costDiscount ?: 0.0
                    val tax = combinationSingle.financials?.tax ?: 0.0
                    val metadata = factory.betSlipAccumulatorConformer
                    // This is an Int string resource id that is passed as the caption, not
                    // resolved text.
                    val betBuilder = R.string.bet_builder

                    list.add(
                        BetSlipMultipleHeaderModel(
                            freeBetAmount = unitsNumber,
                            betTypeSysName = betId,
                            cost = cost,
                            price = currencySymbol,
                            betTypeCaption = betBuilder,
                            betContextCaption = title,
                            betSportIcon = logo,
                            payout = payout,
                            choicesSize = unitStates,
                            isExpanded = isExpand,
                            taxBonus = taxBonus,
                            bonus = bonus,
                            totalReturnsTax = totalCost,
                            costDiscount = costDiscount,
                            tax = tax,
                            betSlipAccumulatorActions = metadata
                        )
                    )
                    // When the combination is collapsed this list stays empty, but the container
                    // is still added below, so each bet builder always yields exactly three rows.
                    // For example, three states on an expanded combination give leg items with
                    // indexes 0, 1 and 2, and each of them carries unitStates 3.
                    val betReceiptBets = mutableListOf<BetSlipReceiptBetBuilderItem>()
                    if (isExpanded) {
                        // This index is the leg's position within the bet builder. It shadows the
                        // outer selection index, which is used again for isLastItem.
                        item.betInstanceStates?.forEachIndexed { index, state ->
                            betReceiptBets.add(
                                BetSlipReceiptBetBuilderItem(
                                    item = state.offerBetCaption,
                                    text = state.offerCaption,
                                    unitStates = item.betInstanceStates?.size,
                                    index = index
                                )
                            )
                        }
                    }
                    val model = BetSlipBetBuilderTeamCaptionModel(
                        amount = combinationSingle.amount,
                        competitionContextSysname = item.competitionContextSysname,
                        betContextCaption = item.betContextCaption,
                        isSelected = item.isActive,
                        combination = combinationSingle,
                        betSlipSelectionBetBuilder = item,
                        betSlipAccumulatorActions = factory.betSlipAccumulatorConformer
                    )
                    // isLastItem compares the outer index with the last index of all selections.
                    // If the final selection is a single, every container gets false.
                    list += BetSlipReceiptBetBuilderContainerModel(
                        items = betReceiptBets,
                        model = model,
                        isLastItem = index == selections.lastIndex
                    )
                    // The share row follows each bet builder container and is keyed by the
                    // combination id. Several bet builders in one combination therefore give share
                    // rows with the same betId.
                    list += BetSlipItemBottomShareModel(
                        multiple = true,
                        betId = combinationSingle.id
                    )
                }
            }
        }
        return list
    }
}
