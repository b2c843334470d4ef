package norbevel.novi.sportsbook.models

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

/**
 * The open bet a partial cash out is about, as last received.
 */
data class PartialCashoutModel(val openBetItem: OpenBetItem) {
    val betId: Int get() = openBetItem.id
}
