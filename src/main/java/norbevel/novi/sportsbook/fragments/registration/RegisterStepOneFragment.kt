/*
 * Shows the first registration step as a Compose view and connects its view model to navigation.
 * Field data moves from the activity-shared RegisterViewModel into this step's own view model.
 * That view model's observers then move on to step two, open the policy pages or switch to login.
 * Observers are attached in onResume, and onPause calls stopObservation on both view models.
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
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepOneViewFactory
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepOneViewModel
import novi.bluebrown.library.account.NoviAccountStorage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterStepOneFragment : Fragment() {

    private val viewFactory: RegistrationStepOneViewFactory by inject()
    private val viewModel: RegisterStepOneViewModel by viewModel()
    /**
     * Koin scopes this to the host activity, so all registration steps share one instance and its
     * field data; viewModel above belongs to this fragment alone.
     */
    private val viewModelRegister: RegisterViewModel by sharedViewModel()
    // ---------------------------
    // ----------Overrides--------
    // ---------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            // The factory chooses what to draw from the view model's state value read at
            // composition time.
            viewFactory.handleState(viewModel.viewState.value)
        }
        return view
    }

    override fun onResume()
    {
        super.onResume()

        // Each field structure emitted by the shared model is passed to this step's view model,
        // which builds the step from it.
        viewModelRegister.observeFields(this) {
            viewModel.getRegisterStructure(it)
        }
        viewModel.startObserverWithLifeCycle(viewLifecycleOwner)
        viewModel.observeFirstStepValidation(viewLifecycleOwner) {
            if (it)
                // Only a true validation result advances; false keeps the user on this step.
                goToNextStep()
        }
        viewModel.observeClickableTerms(viewLifecycleOwner) {
            when(it) {
                ClickableTerms.PRIVACY_POLICY -> {
                    // Optional chaining passes null to the router if the configuration or its info
                    // pages are missing; nothing opens while the fragment has no activity.
                    activity?.also { activity ->
                        ActivityRouter.gotoWebViewScreen(activity,
                            NoviAccountStorage.shared.configuration?.infoPages?.privacyPolicy)
                    }
                }
                ClickableTerms.TERMS -> {
                    activity?.also { activity ->
                        ActivityRouter.gotoWebViewScreen(activity,
                            NoviAccountStorage.shared.configuration?.infoPages?.termsAndConditions)
                    }
                }
            }
        }

        viewModel.observeGoToLogin(viewLifecycleOwner) {
            activity?.also {
                // Leave registration once the login screen reports back
                ActivityRouter.gotoLoginScreen(it) {
                    activity?.finish()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopObservation(this)
        viewModelRegister.stopObservation(this)
    }

    private fun goToNextStep() {
        // The destination comes from the one_to_two action in the navigation graph.
        findNavController().navigate(R.id.one_to_two)
    }

}
