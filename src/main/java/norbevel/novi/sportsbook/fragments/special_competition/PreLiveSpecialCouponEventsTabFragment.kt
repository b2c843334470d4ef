/*
 * The fragment is a pager page listing the events of its sub items in a RecyclerView. Its list
 * binders and adapter are created once per fragment instance and reattached to each new view. Each
 * onResume reads the sub items and tab flag from the arguments, subscribes to the shared view
 * model's page data, shows the loading state and asks for the data. onDestroyView detaches the
 * adapter from the view.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.data_factories.special_competition.CouponSubItemData
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.preliveEventBinders.PreliveEventFooterBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.HeadlinePreLiveViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveBetViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.PreLiveSpecialCouponEventsViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * One page of a special competition's tabs: the events of its sub items, fetched through the
 * view model of the competition screen that holds the pager when the page comes on screen.
 */
class PreLiveSpecialCouponEventsTabFragment : Fragment() {

    /**
     * The view model is scoped to the parent fragment, so the pager's pages and their parent work
     * with one instance.
     */
    private val viewModel: PreLiveSpecialCouponEventsViewModel by sharedViewModel(from = { requireParentFragment() })

    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterBinder? = null
    private var binders: List<BaseItemViewBinder<*, *>> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(requireContext()).apply {
        // No item animator is set, so submitted lists replace rows without change animations.
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        recyclerView = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter survives view destruction, so a recreated view gets the same adapter and
        // binders rather than new ones.
        if (adapter == null) {
            // The league binder receives the view model's expandCollapseLeague.
            binders = listOf(
                LoadingBinder(),
                PreLiveLeagueViewBinder(viewModel.expandCollapseLeague),
                HeadlinePreLiveViewBinder(),
                PreLiveBetViewBinder(),
                PreLiveEmptyViewBinder(),
                PreliveEventFooterBinder()
            )
            adapter = AdapterBinder(binders, this)
        }
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        val args = arguments
        val subItems: ArrayList<CouponSubItemData>? =
            args?.getParcelableArrayList(PreLiveSpecialCouponEventViewPagerAdapter.COUPON_SUB_ITEM_DATA)
        val isEnriched = args?.getBoolean(PreLiveSpecialCouponEventViewPagerAdapter.IS_ENRICHED_TAB_SELECTED) ?: false
        // Only rows whose class one of the binders handles are submitted. Any other row is dropped
        // before it reaches the adapter.
        viewModel.observeViewPagerFragmentData(viewLifecycleOwner) { rows ->
            adapter?.submitList(rows.filter { row -> binders.any { it.modelClass.isInstance(row) } })
        }
        // The loading state is set before the fetch, so the page shows loading until data arrives.
        viewModel.viewPagerLoadingState()
        // Sub items may be null when the arguments lack them, and the enriched flag defaults to
        // false.
        viewModel.fetchDataForSelectedTabItem(isEnriched, subItems)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so unhooking it from the old RecyclerView keeps the
        // adapter from holding a destroyed view.
        recyclerView?.adapter = null
        recyclerView = null
    }
}
