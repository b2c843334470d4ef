/*
 * Shows the first registration step as a Compose screen and turns its view-model events into
 * navigation. The screen is drawn by an injected view factory. Subscriptions to this step's view
 * model and to a registration view model shared with the host activity are made in onResume and
 * dropped in onPause, so they exist only while the screen is resumed. Field data from the shared
 * model drives this step's structure request. Account creation, term links and the login shortcut
 * lead to analytics, web-view screens or the login screen.
 */
package norbevel.novi.sportsbook.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationInitialViewFactory
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.AnalyticsTracker
import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegistrationInitialViewModel
import novi.bluebrown.library.account.NoviAccountStorage
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class RegisterStepFragmentInitial : Fragment() {
    private val viewFactory: RegistrationInitialViewFactory by inject()
    private val viewModel: RegistrationInitialViewModel by viewModel()
    /**
     * Scoped to the host activity rather than this fragment, so its state outlives this step.
     */
    private val viewModelRegister: RegisterViewModel by sharedViewModel()
    private val analyticsTracker: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Passes the view state's current value to the factory, which decides what to draw.
            viewFactory.handleState(viewModel.viewState.value)
        }
    }

    override fun onResume() {
        super.onResume()

        // Observers are registered on every resume and cleared in onPause, so a resume after a
        // pause starts again from no observers.
        viewModel.startObserverWithLifeCycle(viewLifecycleOwner)
        viewModelRegister.observeFields(this) { fields ->
            viewModel.getRegisterStructure(fields)
        }

        viewModel.observeAccountCreation(viewLifecycleOwner) {
            // Only a true result tracks success and moves to verification; false is ignored.
            if (it) {
                analyticsTracker.trackRegistrationSuccess()
                findNavController().navigate(R.id.initialToVerification)
            }
        }
        viewModel.observeClickableTerms(viewLifecycleOwner) {
            when (it) {
                // If configuration or infoPages is missing, the safe-call chain hands null to the
                // router as the page.
                ClickableTerms.PRIVACY_POLICY -> activity?.let { activity ->
                    ActivityRouter.gotoWebViewScreen(
                        activity,
                        NoviAccountStorage.shared.configuration?.infoPages?.privacyPolicy
                    )
                }
                ClickableTerms.TERMS -> activity?.let { activity ->
                    ActivityRouter.gotoWebViewScreen(
                        activity,
                        NoviAccountStorage.shared.configuration?.infoPages?.termsAndConditions
                    )
                }
                else -> {}
            }
        }

        viewModel.observeGoToLogin(viewLifecycleOwner) {
            activity?.let { activity ->
                ActivityRouter.gotoLoginScreen(activity) {
                    // The activity is read again when the callback runs, so finish is skipped if
                    // the fragment has since detached.
                    this.activity?.finish()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Ends the observation started in onResume for both view models.
        viewModelRegister.stopObservation(this)
        viewModel.stopObservation(this)
    }

    override fun onStop() {
        super.onStop()
    }
}
