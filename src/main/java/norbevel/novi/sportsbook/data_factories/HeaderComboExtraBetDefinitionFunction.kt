/*
 * Maps each leg of a combo history entry to an accumulator-style single-row binder model. It pairs
 * the leg with the parent entry, the settle status and a factory-built result image, and is shaped
 * to be passed to an indexed map over the legs.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetDefinitionSingleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

internal class HeaderComboExtraBetDefinitionFunction(
    private val betResult: HistoryBetSettleStatus,
    private val isParcialCheckOutAndFinished: Boolean,
    private val item: UserBetHistoryItem,
    private val factory: UserBetsCommonDataFactory,
) : (Int, UserBetHistoryItemDetail) -> ClosedBetDefinitionSingleBinderModel {

    /**
     * detail is the leg and this.item the parent. isLast holds only at the last betDefinitions
     * index, e.g. index 4 of five, and is false when betDefinitions is null.
     */
    override fun invoke(index: Int, detail: UserBetHistoryItemDetail): ClosedBetDefinitionSingleBinderModel =
        ClosedBetDefinitionSingleBinderModel(
            data = detail,
            dataHeader = this.item,
            returns = "",
            betStatusResult = Pair(betResult, isParcialCheckOutAndFinished),
            isAccumulator = true,
            isLast = this.item.betDefinitions?.let { index == it.size - 1 } ?: false,
            singleBetClosedBetsResultImageModel = factory.createSingleBetClosedBetsResultImageModel(
                betDefinitionResult = detail.result,
                betResultCanceledCheck = betResult,
            )
        )
}
