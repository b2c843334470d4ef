/*
 * Supplies a bet's header detail as the first of its bet definitions, or null when that list is
 * null or empty.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

private class HeaderBetItemDetail(private val openBetItem: OpenBetItem) :
    () -> OpenBetItemDetail? {
    override fun invoke(): OpenBetItemDetail? {
        return openBetItem.betDefinitions?.firstOrNull()
    }
}
