/*
 * Accumulator test: more than one bet definition, with null counting as zero, and no selection
 * groups.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem

internal object IsAccumulatorFunction : (UserBetHistoryItem) -> Boolean {
    override fun invoke(item: UserBetHistoryItem): Boolean =
        (item.betDefinitions?.size ?: 0) > 1 && item.selectionGroups.orEmpty().isEmpty()
}
