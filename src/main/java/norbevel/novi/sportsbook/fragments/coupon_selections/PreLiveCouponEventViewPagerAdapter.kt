/*
 * Creates each tab page fresh from its list position. The page gets its market view's group id as
 * a fragment argument rather than as an object, so FragmentStateAdapter can rebuild pages from
 * saved state.
 */
package norbevel.novi.sportsbook.fragments.coupon_selections

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import norbevel.novi.sportsbook.models.coupon.CouponMarketViews

/**
 * The pages of the coupon's market tabs, one PreLiveCouponEventsTabFragment per market view.
 */
class PreLiveCouponEventViewPagerAdapter(
    fragment: Fragment,
    private val marketViews: List<CouponMarketViews>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = marketViews.size

    override fun createFragment(position: Int): Fragment =
        PreLiveCouponEventsTabFragment().apply {
            arguments = Bundle().apply {
                // A null id leaves the argument out; the tab then reads 0 through Bundle.getInt.
                marketViews[position].marketViewGroupId?.let {
                    putInt(PreLiveCouponEventsTabFragment.MARKET_VIEW_GROUP_ID, it)
                }
            }
        }
}
