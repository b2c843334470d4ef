/*
 * Shows the odds of one live event full screen: a RecyclerView lists market titles and odds, with
 * an empty-state row that closes the fragment. The event id and rotation status travel in the
 * arguments, and onStatusReceived rewrites the stored status so that later reads see the latest
 * one. onResume clears the bet slip, switches it to single bets, starts the observers and fetches
 * data. onPause switches back to multiple bets and, once the clear finishes, stops the same
 * observers. Loaded view states replace the adapter list, and the bet-slip sheet state opens or
 * closes a full-screen bet slip.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.FragmentLiveEventScreenBinding
import norbevel.novi.sportsbook.ui.adapters.binders.LiveEventOddsBinder
import norbevel.novi.sportsbook.ui.adapters.binders.liveEventBinders.LiveEventMarketTitleBinder
import norbevel.novi.sportsbook.ui.adapters.binders.liveEventBinders.LiveEventOddsEmptyFullScreenBinder
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.LiveEventFullScreenViewModel
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import norbevel.novi.sportsbook.utils.extensions.detach
import norbevel.novi.sportsbook.utils.extensions.disableChangeAnimation
import norbevel.novi.sportsbook.utils.extensions.fragmentActivity
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.isExpanded
import norbevel.novi.sportsbook.utils.extensions.putEnum
import norbevel.novi.sportsbook.utils.webclients.RotationListener
import novi.bluebrown.library.managers.BetSlipBetType
import novi.bluebrown.library.managers.BetSlipSheetState
import java.lang.ref.WeakReference
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class LiveEventFullScreenFragment : BaseFragment<LiveEventFullScreenViewModel>() {

    override fun getLayoutRes(): Int = R.layout.fragment_live_event_screen

    /**
     * Kept in a fragment field rather than the binding, so a recreated view reuses the same
     * adapter and its list instead of building a new one.
     */
    private var mainAdapter: AdapterBinder? = null
    private var binding: FragmentLiveEventScreenBinding? = null
    override val viewModel: LiveEventFullScreenViewModel by viewModel()
    /**
     * Set only by newInstance; receives false when the fragment dismisses itself.
     */
    private var onAddRemoveCallback: ((shouldClean: Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveEventScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private val betSlipViewModel: BetSlipActionsViewModel by sharedViewModel()

    override fun initLayout(view: View) {
        binding?.liveEventRecyclerView?.disableChangeAnimation()
        // Build the adapter once: title rows forward arrow clicks to the view model, and the empty
        // row dismisses this fragment.
        if (mainAdapter == null) {
            mainAdapter = getAdapterBinder(LiveEventMarketTitleBinder({ }, viewModel.handleMarketArrowClick()),
                                           LiveEventOddsBinder(),
                                           LiveEventOddsEmptyFullScreenBinder(dismissEventOddsFragment()))
        }
        // Attach only when the view has no adapter yet, which also removes item animations on
        // first attach.
        if (binding?.liveEventRecyclerView?.adapter == null) {
            binding?.liveEventRecyclerView?.itemAnimator = null
            binding?.liveEventRecyclerView?.adapter = mainAdapter
        }
        //click listener on close button
        binding?.headerCloseBtn?.setOnClickListener {
            dismissEventOddsFragment().invoke(Unit)
        }
        //click listener for expand / collapse button
        binding?.headerExpandCollapseBtnContainer?.setOnClickListener {
            viewModel.handleMarketsExpandCollapseState().invoke(Unit)
        }
        binding?.liveEventRecyclerView?.setOnSwipeRight {
            dismissEventOddsFragment().invoke(Unit)
        }

        // The rotation status is read from the arguments as an enum name, then passed to the list
        // so it lays out for the current orientation.
        val status = arguments?.let {
            RotationListener.RotationStatus.valueOf(it.getString(ROTATION_STATUS) ?: "")
        } as RotationListener.RotationStatus
        binding?.liveEventRecyclerView?.notifyForRotationChange()?.invoke(status)
    }

    override fun onResume() {
        super.onResume()
        // Bet type is set to single only after the clear completes, so the full-screen slip starts
        // empty.
        betSlipViewModel.clearBetSlipWithCallback {
            betSlipViewModel.setIsFullScreenBetSlip(BetSlipBetType.SINGLE_BET_BETSLIP)
        }
        observeFullScreenSheetState()
        // Passes the lazy observer instance so that onPause can remove exactly this observer.
        viewModel.observeExpandCollapse(viewLifecycleOwner, expandCollapseBtnObserver)
        arguments?.let {
            viewModel.fetchData(it.getInt(EVENT_ID))
        }
    }

    override fun onPause() {
        super.onPause()
        betSlipViewModel.setIsFullScreenBetSlip(BetSlipBetType.MULTIPLE_BET_BETSLIP)
        // Both observers are stopped inside the clear callback, so they stay active until the
        // clear has completed.
        betSlipViewModel.clearBetSlipWithCallback {
            betSlipViewModel.stopFullScreenSheetStateObservation(this)
            viewModel.stopExpandCollapseObservation(expandCollapseBtnObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.liveEventRecyclerView?.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onAddRemoveCallback = null
    }

    /**
     * Only Loaded states change the list; loading and error states leave the current rows on
     * screen.
     */
    override fun render(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loaded -> {
                mainAdapter?.submitList(viewState.result as List<*>)
            }
            else -> Unit
        }
    }

    /**
     * Lazy so a single instance is shared by the observe and stop calls; the header icon shows
     * collapse while markets are expanded and expand otherwise.
     */
    private val expandCollapseBtnObserver: Observer<ExpandedCollapsedState> by lazy {
        Observer<ExpandedCollapsedState> {
            it?.let { expandedCollapsedState ->
                val resId =
                    if (expandedCollapsedState.isExpanded()) R.drawable.ic_collapse_live_stream
                    else R.drawable.ic_expand_live_stream
                binding?.headerExpandCollapseBtn?.setImageResource(resId)
            }
        }
    }

    private fun observeFullScreenSheetState() {
        betSlipViewModel.observeFullScreenSheetState(
            viewLifecycleOwner
        )
        { (binding, window, state) ->
            when (state) {
                BetSlipSheetState.OPEN -> {
                    // Passes the latest stored rotation status on to the bet slip, so it opens in
                    // the same orientation as the odds list.
                    val status = arguments?.let {
                        RotationListener.RotationStatus.valueOf(it.getString(ROTATION_STATUS) ?: "")
                    } as RotationListener.RotationStatus
                    val bundle = Bundle().apply { putEnum(ROTATION_STATUS, status) }
                    BetslipFullScreenFragment.show(WeakReference(activity?.window), bundle, binding, window)
                }
                BetSlipSheetState.CLOSE -> BetslipFullScreenFragment.closeBetSlip(window)
                else -> Unit
            }
        }
    }

    fun onStatusReceived(status: RotationListener.RotationStatus) {
        // Written to the arguments first so later reads in initLayout and the sheet OPEN branch
        // use this status.
        arguments?.putEnum(ROTATION_STATUS, status)
        // The bet-slip fragment, looked up by tag, is notified only when the list returned a
        // rotation handler, i.e. while the view exists.
        binding?.liveEventRecyclerView?.notifyForRotationChange()?.also { function ->
            function.invoke(status)
            (context?.fragmentActivity()
                ?.supportFragmentManager
                ?.findFragmentByTag("BetSlipFullScreenFragment") as? BetslipFullScreenFragment)?.notifyHasRotated(status)
        }
    }


    /**
     * Returns a lambda rather than acting at once, so the empty-row binder, the close button and
     * the swipe share one action. The callback is skipped once onDestroyView has cleared it, and
     * commitAllowingStateLoss lets the removal go through even after state was saved.
     */
    fun dismissEventOddsFragment(): (Unit) -> Unit =
        {
            onAddRemoveCallback?.invoke(false)
            context?.fragmentActivity()?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

    companion object {
        const val EVENT_ID = "EVENT_ID"
        const val TAG = "LiveEventFullScreenFragment.TAG"
        const val ROTATION_STATUS = "ROTATION_STATUS"
        @JvmStatic
        fun newInstance(
            args: Bundle,
            callback: ((clean: Boolean) -> Unit)): LiveEventFullScreenFragment {
            // Copies just the rotation status and event id into a fresh bundle, so no other keys
            // from args reach the fragment.
            val status = RotationListener.RotationStatus.valueOf(args.getString(ROTATION_STATUS) ?: "")
            val event_id = args.getInt(EVENT_ID)
            val bundle = Bundle().apply {
                putEnum(ROTATION_STATUS, status)
                putInt(EVENT_ID, event_id)
            }
            return LiveEventFullScreenFragment().apply {
                arguments = bundle
                // The callback lives in a field and is not part of the arguments bundle.
                this.onAddRemoveCallback = callback
            }
        }
    }
}
