/*
 * Predicate on one bet detail that is true only when its result is BetResult.Void.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

private object BetBuilderComboVoidCheck : (OpenBetItemDetail) -> Boolean {
    override fun invoke(it: OpenBetItemDetail): Boolean {
        return it.result == BetResult.Void
    }
}
