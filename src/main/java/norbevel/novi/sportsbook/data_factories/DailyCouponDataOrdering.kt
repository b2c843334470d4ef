package norbevel.novi.sportsbook.data_factories

/**
 * How the daily coupon lists its leagues and matches: by kick-off time, or league by league in the
 * order the feed sends them.
 */
enum class DailyCouponDataOrdering {
    BY_TIME,
    BY_LEAGUE
}
