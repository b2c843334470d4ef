package norbevel.novi.sportsbook.models.coupon

/**
 * Extra information under an odd of a coupon: a counter (caption and value) and the team it moves.
 * An enhanced counter shows its value in the highlighted slot instead of the plain one.
 */
data class CouponExtraInfoBetView(
    val couponEventExtraBetText: String? = null,
    val couponEventExtraBetValue: String? = null,
    val teamMovementCaption: String? = null,
    val isEnhanced: Boolean = false
) {
    val counterCaption: String? get() = couponEventExtraBetText
    val counterValue: String? get() = couponEventExtraBetValue
    val teamCaption: String? get() = teamMovementCaption
    val isEnhancedCounter: Boolean get() = isEnhanced
}
