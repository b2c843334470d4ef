package norbevel.novi.sportsbook.fragments

/**
 * Runs inside the pre-live page's background coroutine once the first coupon data arrives: the
 * leagues a push asked for are matched against it there, added to the coupon, and the coupon
 * events screen is opened on the main thread.
 */
internal fun pendingLeaguesCoroutine(
    couponLeagues: List<Any>?,
    pendingLeagues: Set<Int>,
    fragment: PreLivePageParentFragment
) {
    fragment.pushPendingCoupons(couponLeagues, pendingLeagues)
}
