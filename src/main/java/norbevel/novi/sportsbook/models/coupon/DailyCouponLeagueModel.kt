package norbevel.novi.sportsbook.models.coupon

import norbevel.novi.sportsbook.models.LocalDailyCouponItem

/**
 * The events of one league of the daily coupon.
 */
data class DailyCouponLeagueModel(
    val marketViewId: Int?,
    val events: List<LocalDailyCouponItem>
)
