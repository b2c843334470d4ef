/*
 * Shows one short-term promotion in a Compose view drawn from the view model's state. Its sysname
 * comes from the arguments and is handed to the view model in onCreate. On each resume it attaches
 * the view model's observers and routes button actions through handleCasinoOfferAction with the
 * title argument. It answers the login prompt by opening the login screen, then fetches the
 * promotion. On pause the observers are removed again.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoShortTermPromViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoShortTermPromViewFactory
import norbevel.novi.sportsbook.utils.delegates.LoginActionCallBack
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A short-term casino promotion (the "sysname" argument) with its opt-in button. A guest who
 * taps the button is asked to log in first; after a successful login the promotion is loaded
 * again for the user.
 */
class CasinoShortTermPromFragment : Fragment() {

    private val viewModel: CasinoShortTermPromViewModel by viewModel()
    private val viewFactory: CasinoShortTermPromViewFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set in onCreate, before the fetch in onResume. A missing argument passes null.
        viewModel.setSysname(arguments?.getString(SYSNAME))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { viewFactory.handleState(viewModel.viewState.value) }
        }

    override fun onResume() {
        super.onResume()
        viewModel.startObserverWithLifeCycle(viewLifecycleOwner)
        viewModel.observeAction(viewLifecycleOwner) { action ->
            handleCasinoOfferAction(action.action, action.actionValue, arguments?.getString(TITLE))
        }
        viewModel.observePromptLoginOptIn(viewLifecycleOwner) {
            val activity = activity ?: return@observePromptLoginOptIn
            // Only a SUCCESS result reloads the promotion; any other login result leaves the page
            // as it is.
            ActivityRouter.gotoLoginScreen(activity) { result ->
                if (result == LoginActionCallBack.SUCCESS) viewModel.fetchDataPromotions()
            }
        }
        viewModel.fetchDataPromotions()
    }

    override fun onPause() {
        super.onPause()
        // These removals pair with the observers added in onResume, so resuming again does not
        // stack a second set.
        viewModel.removeObserverWithLifeCycle(viewLifecycleOwner)
        viewModel.pipeLines.selectedPromotionΑction.removeObservers(viewLifecycleOwner)
        viewModel.pipeLines.tnCSActionButton.removeObservers(viewLifecycleOwner)
        viewModel.stopObservation(viewLifecycleOwner)
    }

    private companion object {
        /**
         * These are argument keys. The title is only passed on to offer actions, and a short-term
         * promotion action uses it as its page title.
         */
        const val SYSNAME = "sysname"
        const val TITLE = "title"
    }
}
