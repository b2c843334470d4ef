/*
 * Hosts the full-screen cancel-withdraw view, rendering the view factory's output for the view
 * model's current state inside a ComposeView. A goToSettings signal from the view model sends the
 * user to the AccountDetails section of the account screen. Observers are attached and data is
 * fetched on every resume. On pause, the observers are removed and the view factory model is
 * cleared, so each return to the screen starts again from a new fetch.
 */
package norbevel.novi.sportsbook.fragments.compose.user_menu.cancelWithdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.ui.view_factory.cancelWithdraw.CancelWithdrawAccountViewFactory
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.cancelWithdraw.CancelWithdrawAccountViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CancelWithdrawAccountFragment : Fragment() {

    private val viewModel: CancelWithdrawAccountViewModel by viewModel()
    private val viewFactory: CancelWithdrawAccountViewFactory by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            viewFactory.handleState(viewModel.viewState.value)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.goToSettings.observe(viewLifecycleOwner) {
            // Navigation is skipped when the fragment is no longer attached to an activity.
            activity?.let {
                ActivityRouter.gotoAccount(it, UserMenuViewModel.MenuFragmentTypes.AccountDetails)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.startObserversWithLifeCycle(this)
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeObserversWithLifeCycle(this)
        viewModel.clearViewFactoryModel()
    }
}
