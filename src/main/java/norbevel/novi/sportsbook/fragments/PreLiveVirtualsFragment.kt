/*
 * Hosts the virtual sports view in a fragment whose view models are shared with the host activity,
 * and connects that view to the bet slip manager. onCreateView inflates the binding, and
 * initLayout installs a back handler and subscribes to the manager's clear stream, passing each
 * value to the view's evaluateJs. Each onResume registers the view callbacks, initialises its web
 * view and shows the virtuals FAB. onPause disposes the subscription and destroys the view, and
 * onDestroyView hides the FAB. Remove requests from the view become removeBet calls on the
 * manager.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.PreLivePageVirtualsBinding
import norbevel.novi.sportsbook.models.betslip2.ToggleBetData
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLivePageViewModel
import norbevel.novi.sportsbook.ui.views.VirtualsFabAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import novi.bluebrown.library.managers.BetSlipManagerHandler
import org.koin.android.viewmodel.ext.android.getSharedViewModel

class PreLiveVirtualsFragment : BaseFragment<PreLivePageViewModel>() {

    /**
     * Resolved on first access from the activity's ViewModelStore, so fragments of the same
     * activity share one instance. The cast throws if the fragment is detached at that moment.
     */
    private val viewModelLazy by lazy {
        getSharedViewModel<PreLivePageViewModel>(from = { activity as ViewModelStoreOwner })
    }

    private val betSlipActionsViewModel by lazy {
        getSharedViewModel<BetSlipActionsViewModel>(from = { activity as ViewModelStoreOwner })
    }
    /**
     * Set in onCreateView, and every use goes through safe calls, so calls made before inflation
     * do nothing.
     */
    private var binding: PreLivePageVirtualsBinding? = null
    private var disposableDeleteBetSlip: Disposable? = null

    override val viewModel: PreLivePageViewModel get() {
        return viewModelLazy
    }

    @JvmName("getBetSlipActionsViewModelOn")
    private fun getBetSlipActionsViewModel(): BetSlipActionsViewModel {
        return betSlipActionsViewModel
    }

    override fun initLayout(view: View) {
        initBackCallBack()
        observeClear()
    }

    private fun observeClear() {
        // When no bet slip manager exists, the whole chain yields null, and the old subscription
        // is still disposed and replaced by null.
        val disposableNew =
            BetSlipManagerHandler.getBetSlipManager()
                ?.streamClearBetSlipVirtuals
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    binding?.noviVirtualSportsView?.evaluateJs(it)
                }
        // Disposing before replacing keeps at most one live subscription if initLayout runs again.
        disposableDeleteBetSlip?.dispose()
        disposableDeleteBetSlip = disposableNew
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PreLivePageVirtualsBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun render(viewState: ViewState) {}

    override fun onResume() {
        super.onResume()
        viewModel.closeMarketsView()
        // Callbacks are registered before initWebView on every resume, because onPause destroys
        // the view each time.
        binding?.noviVirtualSportsView?.actionToggle(actionToggleBet)
        binding?.noviVirtualSportsView?.actionRemove(actionRemove)
        binding?.noviVirtualSportsView?.initWebView()
        binding?.noviVirtualSportsView?.actionScrollVirtuals(actionScrollCasinoVirtuals)
        // true shows the FAB while this page is visible, and onDestroyView posts false.
        viewModel.postVirtualsFab(true)
    }

    override fun onPause() {
        super.onPause()
        disposableDeleteBetSlip?.dispose()
        binding?.noviVirtualSportsView?.destroy()
    }

    fun clearVirtualSelection(compositeId: String) {
        binding?.noviVirtualSportsView?.clearVirtualSelection(compositeId)
    }

    override fun getLayoutRes() = norbevel.novi.sportsbook.R.layout.pre_live_page_virtuals


    /**
     * Toggle events from the view are accepted but ignored.
     */
    private val actionToggleBet: (ToggleBetData) -> Unit = { }

    /**
     * Does nothing when the selection is not found or its marketId is null, since the elvis return
     * exits the lambda. The key is built as "e<betContextId>-<betInstanceId>", so context 12 and
     * instance 345 give "e12-345".
     */
    private val actionRemove: (ToggleBetData) -> Unit = actionRemove@{ toggleItemData ->
        val betInstance =
            BetSlipManagerHandler.getBetSlipManager()?.getSelection(toggleItemData.betInstanceId)
        if (betInstance != null) {
            BetSlipManagerHandler.getBetSlipManager()?.removeBet(
                betInstance.id,
                "e${betInstance.betContextId}-${betInstance.betInstanceState?.betInstanceId}",
                betInstance.betInstanceState?.marketId ?: return@actionRemove, betInstance.betInstanceState?.marketInstanceId
            )
        }
    }


    /**
     * Forwards each FAB action from the view, with null as the first argument.
     */
    private val actionScrollCasinoVirtuals: (VirtualsFabAction) -> Unit =
        { viewModel.postVirtualsFab(null, it) }

    override fun onDestroy() {
        super.onDestroy()
        binding?.noviVirtualSportsView?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.postVirtualsFab(false)
    }

    private fun initBackCallBack() {
        // The callback is created enabled and tied to viewLifecycleOwner, so it is removed with
        // the view. It pops back to preLivePageLanding, and false keeps that destination on the
        // stack.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack(norbevel.novi.sportsbook.R.id.preLivePageLanding, false)

            }
        }
        val backPressedDispatcher: OnBackPressedDispatcher =
            requireActivity().onBackPressedDispatcher
        backPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
