package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

/** An accumulator: two or more legs outside any bet builder (see [IsAccumulatorFunction]). */
internal fun UserBetHistoryItem.isAccumulator(): Boolean = IsAccumulatorFunction(this)

/** A combo of bet builders with other legs (see [IsBBComboFunction]). */
internal fun UserBetHistoryItem.isBBCombo(): Boolean = IsBBComboFunction(this)

/** A single bet builder: one selection group that holds every leg of the ticket. */
internal fun UserBetHistoryItem.isBetBuilder(): Boolean {
    val group = selectionGroups?.singleOrNull() ?: return false
    val legs = betDefinitions.orEmpty()
    return legs.isNotEmpty() && legs.all { leg -> leg.betInstanceId?.toLongOrNull() in group.betInstanceIds }
}

/** A leg settled void (settlement code 2). */
internal fun UserBetHistoryItemDetail.isOneBetVoid(): Boolean = result == 2

/** A leg settled half lost, half void (settlement code 3). */
internal fun UserBetHistoryItemDetail.isBetResultHalfVoid(): Boolean = result == 3
