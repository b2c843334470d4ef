/*
 * Shows a coupon list in a RecyclerView and keeps it in step with two view models that are scoped
 * to the host activity. On resume, it asks EditCouponViewModel for the coupon structure using the
 * filter and menu items held by PreLivePageViewModel, plus the isPopular navigation argument; on
 * pause, it resets that data. Results arrive through render, which hands them to the adapter
 * binder. Scrolling posts shrink or expand actions, choosing a league forwards to the events
 * screen, and back pops to the landing destination.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.PreLiveCouponLayoutBinding
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.LeagueCouponBinder
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.SearchCouponBinder
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.SearchCouponSuggestionBinder
import norbevel.novi.sportsbook.ui.adapters.binders.couponBinders.TitleCouponBinder
import norbevel.novi.sportsbook.ui.adapters.binders.preliveEventBinders.PreliveEventFooterBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveBetViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLivePageViewModel
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder

import org.koin.android.viewmodel.ext.android.getSharedViewModel

class PreLivePageCouponFragment : BaseFragment<EditCouponViewModel>() {
    /**
     * Assigned in onCreateView; every use goes through safe calls, so steps that need it do
     * nothing while it is null.
     */
    private var binding: PreLiveCouponLayoutBinding? = null
    /**
     * Both view models come from the activity's store, so their state is shared with other
     * fragments of the same activity.
     */
    override val viewModel by lazy {
        getSharedViewModel<EditCouponViewModel>(from = { activity as ViewModelStoreOwner })
    }
    private val viewModelPreLive: PreLivePageViewModel by lazy {
        getSharedViewModel(from = { activity as ViewModelStoreOwner })
    }
    private val args: PreLivePageCouponFragmentArgs by navArgs()

    override fun getLayoutRes(): Int
        = R.layout.pre_live_coupon_layout

    /**
     * Handed to LeagueCouponBinder: it records the chosen league, then opens events for its
     * marketViewGroupSysName; a null league passes null to both calls.
     */
    private val openActionLeagues: (CouponLeagueModel?) -> Unit = {
        viewModel.updateCouponLeagueModels(it)
        viewModelPreLive.openEventsFragment(it?.marketViewGroupSysName)
    }

    private var adapterBinder: AdapterBinder? = null
    /**
     * Readable from outside, but written only from the navigation arguments in onResume.
     */
    var isPopular = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = PreLiveCouponLayoutBinding.inflate(layoutInflater, container, false).apply { binding = this }.root

    override fun initLayout(view: View) {
        // Built once per fragment instance and reused if initLayout runs again for a recreated
        // view.
        if (adapterBinder == null) {
            adapterBinder = getAdapterBinder(
                fragment = this@PreLivePageCouponFragment,
                arrayBindersAdapter = arrayOf(
                    LoadingBinder(),
                    PreLiveLeagueViewBinder(),
                    PreLiveBetViewBinder(),
                    TitleCouponBinder(),
                    LeagueCouponBinder(viewModel.couponAddRemoveMultiple, openActionLeagues),
                    SearchCouponBinder(viewModel.changeSearchFocus, viewModel.updateFilteredText),
                    SearchCouponSuggestionBinder(),
                    PreliveEventFooterBinder(),
                    PreLiveEmptyViewBinder()
                )
            )
        }
        binding?.recyclerView?.apply {
            // Attaches the binder only when the list has no adapter yet, so an existing adapter is
            // not replaced.
            if (this.adapter == null) {
                adapterBinder?.let { adapter = it }
            }
        }

        initScrollHandle()
        initBackCallBack()
    }

    // Shrinks the coupon FAB while scrolling down and expands it while scrolling up
    private fun initScrollHandle() {
        binding?.recyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scroll changes are ignored while no filter is selected or the selected filter
                // has no tag.
                if(viewModelPreLive.selectedFilter?.tag == null) return
                // With a threshold of 10, dy = 15 shrinks and dy = 5 does nothing. Any negative
                // dy, such as -3, expands, because every negative value is below 10.
                if (dy > 0 && dy > SCROLL_AMOUNT_OVERRIDE) {
                    viewModel.postCouponFabAction(EditCouponViewModel.CouponFabAction.SHRINK)
                } else if (dy < 0 && dy < SCROLL_AMOUNT_OVERRIDE) {
                    viewModel.postCouponFabAction(EditCouponViewModel.CouponFabAction.EXPAND)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so the popular flag always matches the current navigation
        // arguments.
        isPopular = args?.isPopular ?: false
        // Nothing is requested when no filter is selected; the structure comes back through
        // render.
        viewModelPreLive.selectedFilter?.let { viewModel.getCouponStructure(it, isPopular, viewModelPreLive.navigationMenuItemModels) }
    }

    override fun onPause() {
        super.onPause()
        // Clears the coupon data so the next onResume loads it afresh.
        viewModel.resetData()
    }

    override fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> {
                // The loading payload is shown as-is; a payload that is not a List is cast to null
                // before submission.
                adapterBinder?.submitList(viewState.data as? List<*>)
            }
            is ViewState.Loaded -> {
                adapterBinder?.submitList(viewState.result as? List<*>)
            }
            is ViewState.Error -> {

            }
        }
    }

    private fun initBackCallBack() {
        val callback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pops back to preLivePageLanding and keeps that destination on the stack.
                findNavController().popBackStack(R.id.preLivePageLanding, false)
            }
        }
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when this view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    companion object {
        /**
         * Minimum downward scroll, in pixels per callback, before a shrink is posted.
         */
        const val SCROLL_AMOUNT_OVERRIDE = 10
    }
}
