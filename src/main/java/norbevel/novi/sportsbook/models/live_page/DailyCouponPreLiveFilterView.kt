package norbevel.novi.sportsbook.models.live_page

import norbevel.novi.sportsbook.models.OddRange

/**
 * The filter bar of the daily coupon: the odds range in use and whether the market tuner has
 * markets picked for the sport.
 */
data class DailyCouponPreLiveFilterView(
    val oddRange: OddRange?,
    val marketTunerEnabled: Boolean
)
