/*
 * Builds one bet-builder row per leg of a history entry, carrying the leg's index and the parent's
 * definition count so the binder knows where the row sits among its siblings.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetBuilderItemBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

internal class BetBuilderBetDefinitionFunction(
    private val item: UserBetHistoryItem,
    private val competitorsCaption: String,
    private val betResult: HistoryBetSettleStatus,
    private val isParcialCheckOutAndFinished: Boolean,
) : (Int, UserBetHistoryItemDetail) -> ClosedBetBuilderItemBinderModel {

    /**
     * With no betDefinitions, betDefinitionsSize is 0 and isLast is false; with four definitions,
     * index 3 gives isLast true.
     */
    override fun invoke(index: Int, betDefinition: UserBetHistoryItemDetail): ClosedBetBuilderItemBinderModel =
        ClosedBetBuilderItemBinderModel(
            data = betDefinition,
            index = index,
            betDefinitionsSize = item.betDefinitions?.size ?: 0,
            competitorsCaption = competitorsCaption,
            betResult = Pair(betResult, isParcialCheckOutAndFinished),
            isLast = item.betDefinitions?.let { index == it.lastIndex } ?: false,
        )

}
