/*
 * Maps each leg of an accumulator bet-history entry to a single-row binder model. It pairs the leg
 * with its parent entry, the overall settle status and a result image from the shared factory. Its
 * (Int, detail) signature lets it be passed straight to an indexed map over betDefinitions.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetDefinitionSingleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

internal class AccumulatorBetDefinitionFunction(
    private val betResult: HistoryBetSettleStatus,
    private val isParcialCheckOutAndFinished: Boolean,
    private val item: UserBetHistoryItem,
    private val factory: UserBetsCommonDataFactory,
) : (Int, UserBetHistoryItemDetail) -> ClosedBetDefinitionSingleBinderModel {

    /**
     * Here item is the leg and this.item the parent entry. isLast is true only at the final index,
     * e.g. index 2 of three definitions, and false when betDefinitions is null.
     */
    override fun invoke(index: Int, item: UserBetHistoryItemDetail): ClosedBetDefinitionSingleBinderModel =
        ClosedBetDefinitionSingleBinderModel(
            data = item,
            dataHeader = this.item,
            returns = "",
            betStatusResult = Pair(betResult, isParcialCheckOutAndFinished),
            isAccumulator = true,
            isLast = this.item.betDefinitions?.let { index == it.size - 1 } ?: false,
            singleBetClosedBetsResultImageModel = factory.createSingleBetClosedBetsResultImageModel(
                betDefinitionResult = item.result,
                betResultCanceledCheck = betResult,
            )
        )
}
