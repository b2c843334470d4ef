package norbevel.novi.sportsbook.fragments

/**
 * The daily coupon opened from the pre-live page's markets (argument isFromPreLive): the day's
 * events of the filter and market view the page set on the shared view model before opening it.
 */
class PreLivePageDailyCouponFragment : PreLivePageLandingFragment()
