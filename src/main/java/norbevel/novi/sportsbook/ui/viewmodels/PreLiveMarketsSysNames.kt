package norbevel.novi.sportsbook.ui.viewmodels

/**
 * Sysnames of the pre-live markets entries that open a screen of their own instead of a market
 * view.
 */
object PreLiveMarketsSysNames {
    /** Opens the coupon editor with the leagues. */
    const val LEAGUES = "LEAGUES"

    /** Opens the daily coupon of the entry's market view group. */
    const val DAILY_COUPON = "DAILY_COUPON"
}
