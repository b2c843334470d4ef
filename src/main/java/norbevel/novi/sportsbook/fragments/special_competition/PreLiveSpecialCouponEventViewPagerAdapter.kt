/*
 * Supplies one PreLiveSpecialCouponEventsTabFragment per CouponMarketViews entry to a ViewPager2,
 * turning the entry at a page position into a list of CouponSubItemData that travels in the
 * fragment's arguments. Page 0 is built from the nested subItems of the first entry, and every
 * other page from its entry alone. updateData swaps the backing list and triggers a full refresh,
 * so getItemCount and later createFragment calls read the new list.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import norbevel.novi.sportsbook.data_factories.special_competition.CouponSubItemData
import norbevel.novi.sportsbook.models.coupon.CouponMarketViews
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel

class PreLiveSpecialCouponEventViewPagerAdapter(fragment: Fragment, private var subItem: List<CouponMarketViews>) :
    FragmentStateAdapter(fragment) {
    companion object {
        const val COUPON_SUB_ITEM_DATA = "COUPON_MARKET_DATA"
        const val IS_ENRICHED_TAB_SELECTED = "IS_ENRICHED_TAB_SELECTED"
    }

    override fun getItemCount(): Int {
        return subItem.size
    }

    override fun createFragment(position: Int): Fragment {
        val subItems = arrayListOf<CouponSubItemData>()
        val isAllCategorySelected = (position == 0)
        if (isAllCategorySelected) {
            // A null subItems list on the first entry gives page 0 an empty argument list rather
            // than failing.
            val selectedCouponMarketItem: List<CouponMenuItemModel>? = subItem[position].subItems
            subItems.addAll(
                selectedCouponMarketItem?.map {
                    CouponSubItemData(
                        it.marketViewGroupSysname,
                        it.marketViewGroupId,
                        it.caption
                    )
                } ?: emptyList()
            )
        } else {
            val selectedCouponMarketItem = subItem[position]
            subItems.add(
                CouponSubItemData(
                    selectedCouponMarketItem.marketViewGroupSysname,
                    selectedCouponMarketItem.marketViewGroupId,
                    selectedCouponMarketItem.caption
                )
            )
        }


        val preSpecialCouponEventsTabFragment = PreLiveSpecialCouponEventsTabFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(COUPON_SUB_ITEM_DATA, subItems)
                // The flag tells the tab fragment whether it received page 0's list of several
                // sub-items.
                putBoolean(IS_ENRICHED_TAB_SELECTED, isAllCategorySelected)
            }
        }
        return preSpecialCouponEventsTabFragment
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newData: List<CouponMarketViews>?) {
        // A null list is ignored and the current pages stay as they are.
        if (newData == null) return
        subItem = newData
        notifyDataSetChanged()
    }
}
