package norbevel.novi.sportsbook.models.userbets.openbets

import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

internal fun OpenBetItemDetail.getOpenBetBetResult(): BetResult {
    return (this.result);
}

/**
 * Null odds count as 0.0, so (null, 1.5) gives NEGATIVE and (null, null) gives EQUAL.
 */
fun Pair<Double?, Double?>.getCurrentOddState(): CurrentOddState {
    return if ((first ?: 0.0) > (second ?: 0.0)) {
        CurrentOddState.POSITIVE
    } else if ((first ?: 0.0) == (second ?: 0.0)) {
        CurrentOddState.EQUAL
    } else {
        CurrentOddState.NEGATIVE
    }
}
