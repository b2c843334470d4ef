/*
 * Builds its RecyclerView in code and renders rows through an AdapterBinder made from a fixed list
 * of binders. The adapter and binders belong to the fragment instance and are reattached whenever
 * the view is recreated. On each resume the page starts observing the shared view model, sets it
 * to loading and asks it for this page's market view group. Rows that no binder can draw are
 * filtered out before they are submitted.
 */
package norbevel.novi.sportsbook.fragments.coupon_selections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.preliveEventBinders.PreliveEventFooterBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.HeadlinePreLiveViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveBetViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveCouponEventsViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * One page of the coupon's market tabs: the events of the coupon in one market view
 * (argument MARKET_VIEW_GROUP_ID), fetched when the page comes on screen.
 */
class PreLiveCouponEventsTabFragment : Fragment() {

    /**
     * sharedViewModel scopes the instance to the activity, so every page of the pager reads and
     * drives the same view model.
     */
    private val viewModel: PreLiveCouponEventsViewModel by sharedViewModel()

    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterBinder? = null
    /**
     * This is kept next to the adapter so that onResume can drop rows whose class matches no
     * binder's modelClass.
     */
    private var binders: List<BaseItemViewBinder<*, *>> = emptyList()

    companion object {
        const val MARKET_VIEW_GROUP_ID = "MARKET_VIEW_GROUP_ID"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(requireContext()).apply {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        recyclerView = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a new fragment instance builds the binders and adapter; a recreated view reuses
        // them, which keeps the submitted list.
        if (adapter == null) {
            binders = listOf(
                LoadingBinder(),
                PreLiveLeagueViewBinder(),
                HeadlinePreLiveViewBinder(),
                PreLiveBetViewBinder(),
                PreLiveEmptyViewBinder(),
                PreliveEventFooterBinder()
            )
            adapter = AdapterBinder(binders, this)
        }
        // The adapter is set on every new view, since onDestroyView detached it from the old one.
        recyclerView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Only the page on screen observes, so the rows posted belong to it.
        viewModel.observeViewPagerFragmentData(viewLifecycleOwner) { rows ->
            adapter?.submitList(rows.orEmpty().filter { row -> binders.any { it.modelClass.isInstance(row) } })
        }
        // The loading state is posted before the fetch, so the page shows loading until the rows
        // for this group arrive.
        viewModel.viewPagerLoadingState()
        // A missing argument gives 0 from Bundle.getInt, and null only when the fragment has no
        // arguments at all.
        viewModel.fetchDataForThisSubItem(arguments?.getInt(MARKET_VIEW_GROUP_ID))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached so the old RecyclerView is not held by the adapter, which lives
        // on with the fragment.
        recyclerView?.adapter = null
        recyclerView = null
    }
}
