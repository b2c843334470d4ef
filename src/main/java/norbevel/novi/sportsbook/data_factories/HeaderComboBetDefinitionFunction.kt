/*
 * Builds a bet-builder row for one leg inside a bet-builder combo, marking it as a combo row and
 * recording whether its combo is the last one.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetBuilderItemBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

internal class HeaderComboBetDefinitionFunction(
    private val betDefinitionsList: List<UserBetHistoryItemDetail>,
    private val betResult: HistoryBetSettleStatus,
    private val isParcialCheckOutAndFinished: Boolean,
    private val isLastCombo: Boolean,
) : (Int, UserBetHistoryItemDetail) -> ClosedBetBuilderItemBinderModel {

    /**
     * Index and size come from the betDefinitionsList passed in, so isLast is true at its
     * lastIndex, e.g. index 1 of two. The caption is the leg's own betContextCaption, or empty
     * when null.
     */
    override fun invoke(index: Int, detail: UserBetHistoryItemDetail) =
        ClosedBetBuilderItemBinderModel(
            data = detail,
            index = index,
            betDefinitionsSize = betDefinitionsList.size,
            competitorsCaption = detail.betContextCaption.orEmpty(),
            betResult = Pair(betResult, isParcialCheckOutAndFinished),
            isLast = index == betDefinitionsList.lastIndex,
            isLastBBCombo = isLastCombo,
            isBBCombo = true,
        )
}
