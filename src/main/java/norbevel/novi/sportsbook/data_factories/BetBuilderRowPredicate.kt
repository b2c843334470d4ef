package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

/**
 * Matches the legs of a bet builder that are already won.
 */
internal object BetBuilderRowPredicate : (OpenBetItemDetail) -> Boolean {
    override fun invoke(detail: OpenBetItemDetail): Boolean = detail.result == BetResult.Won
}
