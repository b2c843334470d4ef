/*
 * Shows a cancel-withdraw bottom sheet whose Compose content is drawn by a view factory from the
 * view model's current view state. The fragment reacts to three view model streams. A dismiss
 * signal closes the sheet, a cool-off flag is copied into a companion-level field, and a
 * pending-withdraws value is written into the shared account session. View model observers are
 * attached only between onResume and onPause, and every resume triggers a new fetch. The companion
 * show method reads the stored cool-off flag before it displays anything.
 */
package norbevel.novi.sportsbook.fragments.compose.user_menu.cancelWithdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.view_factory.cancelWithdraw.CancelWithdrawAccountBottomSheetViewFactory
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.cancelWithdraw.CancelWithdrawAccountBottomSheetViewModel
import norbevel.novi.sportsbook.utils.extensions.safeDismiss
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import novi.bluebrown.library.account.NoviAccountStorage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CancelWithdrawAccountBottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: CancelWithdrawAccountBottomSheetViewModel by viewModel()
    private val viewFactory: CancelWithdrawAccountBottomSheetViewFactory by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            viewFactory.handleState(viewModel.viewState.value)
        }
    }

    override fun getTheme(): Int {
        return R.style.Theme_Design_BottomSheetDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.dismissFragment.observe(viewLifecycleOwner) {
            safeDismiss()
        }

        viewModel.coolOffPeriod.observe(viewLifecycleOwner) {
            // The flag lives in the companion, so it outlives this instance and decides whether
            // the next call to show displays a sheet. Until the first emission arrives it stays
            // false.
            coolOffPeriod = it
        }

        viewModel.hasData.observe(viewLifecycleOwner) {
            // The value is written only when a user session exists. With no session, the emission
            // is dropped.
            NoviAccountStorage.shared.userSession?.pendingWithdraws = it
        }
    }

    override fun onResume() {
        super.onResume()
        // Observers are registered before the fetch is started. onPause removes them again, so a
        // paused sheet receives no updates.
        viewModel.startObserversWithLifeCycle(this)
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeObserversWithLifeCycle(this)
    }

    companion object {

        // While a cool-off period is active the sheet is not shown.
        var coolOffPeriod: Boolean = false

        @JvmStatic
        fun show(activity: FragmentActivity): CancelWithdrawAccountBottomSheetFragment {
            val ft: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
            // The lookup uses the class simple name, which is the same tag passed to show below.
            val prev: Fragment? =
                activity.supportFragmentManager.findFragmentByTag(CancelWithdrawAccountBottomSheetFragment::class.java.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            val fragment = CancelWithdrawAccountBottomSheetFragment()
            // When cool-off is active, the fragment is created but never shown. Callers still
            // receive that instance, so they must not assume it is visible.
            if (!coolOffPeriod) {
                fragment.show(
                    activity.supportFragmentManager,
                    CancelWithdrawAccountBottomSheetFragment::class.java.simpleName
                )
            }
            return fragment
        }
    }
}
