package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

/**
 * A section title of the coupon league list (a region, or the popular leagues).
 */
data class TitleCouponBinderModel(val title: String?)
