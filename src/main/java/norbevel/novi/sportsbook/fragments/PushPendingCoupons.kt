/*
 * Picks the coupon leagues whose marketViewGroupId is in the pending set and passes each one to
 * the coupon view model. It then starts a main-thread coroutine that refreshes the coupon league
 * models and navigates to the coupon events screen.
 */
package norbevel.novi.sportsbook.fragments

import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * push pending coupons on certain leagues
 */
fun PreLivePageParentFragment.pushPendingCoupons(
    couponLeagues: List<Any>?,
    pendingCouponLeagues: Set<Int>
) {

    // Entries that are not CouponLeagueModel are dropped, and toSet removes duplicates. A null
    // list gives null, which the check below treats the same as an empty set.
    val pendingLeaguesFiltered = couponLeagues
        ?.asSequence()
        ?.filter { it is CouponLeagueModel }
        ?.filter { pendingCouponLeagues.contains((it as CouponLeagueModel).marketViewGroupId) }
        ?.toSet()

    if (!pendingLeaguesFiltered.isNullOrEmpty()) {

        pendingLeaguesFiltered.forEach {
            couponViewModel.couponAddRemoveMultiple((it as CouponLeagueModel))
        }

        // This coroutine is not awaited, so the function returns before the refresh and navigation
        // finish.
        CoroutineScope(Dispatchers.Main).async {
            // first parameter keeps its default, only the flag is set
            couponViewModel.updateCouponLeagueModels(isFromPush = true)
            // Navigate to the PreLiveCouponEventsFragment
            val options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(true)
                .build()
            // With no activity attached, the safe calls skip navigation. Single-top keeps a second
            // copy of the destination off the stack.
            activity?.findNavController(R.id.nav_host_container)
                ?.navigate(R.id.preLiveCouponEventsFragment, null, options)
        }
    }
}
