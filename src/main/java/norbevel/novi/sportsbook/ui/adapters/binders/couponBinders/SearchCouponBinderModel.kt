package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

/**
 * The search field at the top of the coupon league list: the text typed so far and whether the
 * field has the focus.
 */
data class SearchCouponBinderModel(val query: String? = null, val hasFocus: Boolean = false)
