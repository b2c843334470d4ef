package norbevel.novi.sportsbook.models.userbets

import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel

/**
 * The open bets count shown above the open bets of an event page.
 */
data class BetsPageIndicatorBinderModel(val openBetsModel: OpenBetsModel) {
    val openBetsCount: Int get() = openBetsModel.openBets?.items?.size ?: 0
}
