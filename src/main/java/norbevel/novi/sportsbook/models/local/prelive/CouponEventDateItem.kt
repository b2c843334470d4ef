package norbevel.novi.sportsbook.models.local.prelive

/**
 * The date header above the events of a coupon that start on that date.
 */
data class CouponEventDateItem(
    val eventTime: String?,
    val isDarkStyle: Boolean,
    val firstItem: Boolean
)
