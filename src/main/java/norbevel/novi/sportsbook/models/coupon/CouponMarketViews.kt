package norbevel.novi.sportsbook.models.coupon

import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel

/**
 * A market tab of a league coupon.
 */
data class CouponMarketViews(
    val caption: String?,
    val marketViewGroupId: Int?,
    val subItems: List<CouponMenuItemModel>? = null,
    val marketViewGroupSysname: String? = null
)
