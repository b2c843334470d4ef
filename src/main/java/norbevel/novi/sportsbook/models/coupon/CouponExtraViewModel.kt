package norbevel.novi.sportsbook.models.coupon

import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * A bet of a coupon with the extra information shown under its odd.
 */
data class CouponExtraViewModel(
    val betItem: BetItem,
    val extraInfo: CouponExtraInfoBetView
)
