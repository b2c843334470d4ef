package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

/**
 * A line under the coupon search field about the results (for example that nothing matched the
 * text typed).
 */
data class SearchCouponSuggestionBinderModel(val suggestion: String)
