package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveCouponEventsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.RelatedMatchViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Sheet listing the leagues related to the coupon's events. The coupon screen posts the adapter
 * to RelatedMatchViewModel before opening it; the sheet shows that adapter and fills it with the
 * related leagues of PreLiveCouponEventsViewModel. A tap in the list is handled by the adapter's
 * binders, which close the sheet through hide.
 */
class RelatedMatchBottomSheet : BottomSheetDialogFragment() {

    private val relatedMatchViewModel: RelatedMatchViewModel by sharedViewModel()
    private val couponEventsViewModel: PreLiveCouponEventsViewModel by sharedViewModel()

    private var recyclerView: RecyclerView? = null

    companion object {
        private const val TAG = "RelatedMatchBottomSheet"

        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            RelatedMatchBottomSheet().show(fragmentManager, TAG)
        }

        fun hide(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(TAG) as? RelatedMatchBottomSheet)?.dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(requireContext()).apply {
        layoutManager = LinearLayoutManager(context)
        setBackgroundResource(R.color.white)
        recyclerView = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        relatedMatchViewModel.observeAdapter(viewLifecycleOwner) { pair ->
            recyclerView?.adapter = pair?.first
        }
        couponEventsViewModel.observeRelatedLeagues(viewLifecycleOwner) { list ->
            (recyclerView?.adapter as? AdapterBinder)?.submitList(list)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
        recyclerView = null
    }
}
