package norbevel.novi.sportsbook.models.local.prelive

import norbevel.novi.sportsbook.models.coupon.CouponMarketViews

/**
 * A market tab as listed in the markets bottom sheet; the tab on screen is selected.
 */
data class BottomSheetModelItem(
    val item: CouponMarketViews,
    val isSelected: Boolean
)
