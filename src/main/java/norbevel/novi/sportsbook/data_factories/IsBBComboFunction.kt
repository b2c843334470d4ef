/*
 * Bet-builder combo test: more than one bet definition, with null counting as zero, and at least
 * one selection group.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem

internal object IsBBComboFunction : (UserBetHistoryItem) -> Boolean {
    override fun invoke(item: UserBetHistoryItem) =
        (item.betDefinitions?.size ?: 0) > 1 && item.selectionGroups.orEmpty().isNotEmpty()
}
