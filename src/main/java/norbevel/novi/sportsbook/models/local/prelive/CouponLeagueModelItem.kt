package norbevel.novi.sportsbook.models.local.prelive

import norbevel.novi.sportsbook.base.LocalStorageLeague
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState

/**
 * A league header of the daily coupon with the key that remembers whether it is collapsed.
 */
data class CouponLeagueModelItem(
    val leagueModelItem: LeagueModelItem,
    val localStorageLeague: LocalStorageLeague
) {
    var expandedCollapsedState: ExpandedCollapsedState = ExpandedCollapsedState.EXPANDED
}
