/*
 * Shows the personal details step and wires its events. The view is a ComposeView that draws the
 * step view model's current view state through the view factory. On resume it feeds the
 * activity-wide registration fields into this step's view model and starts its observers. It then
 * moves to step three once the step is accepted and opens the privacy policy or terms page when
 * one is tapped. On pause it stops both view models' observation.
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
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepTwoViewFactory
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepTwoViewModel

import novi.bluebrown.library.account.NoviAccountStorage

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Second registration step, the personal details: renders the form in Compose and moves to step
 * three once the server accepted it.
 */
class RegisterStepTwoFragment : Fragment() {

    private val viewFactory: RegistrationStepTwoViewFactory by inject()
    private val viewModel: RegisterStepTwoViewModel by viewModel()
    /**
     * Shared with the activity, so the fields entered in the other steps reach this fragment.
     */
    private val viewModelRegister: RegisterViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            viewFactory.handleState(viewModel.viewState.value)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume and stopped again in onPause, so the registrations and
        // removals stay paired.
        viewModelRegister.observeFields(this) {
            viewModel.getRegisterStructure(it)
        }
        viewModel.startObserverWithLifeCycle(viewLifecycleOwner)
        viewModel.observeSecondStepValidation(viewLifecycleOwner) {
            // Only true navigates; a false result keeps the user on this step.
            if (it) findNavController().navigate(R.id.two_to_three)
        }
        viewModel.observeClickableTerms(viewLifecycleOwner) {
            val page = when (it) {
                // A missing configuration or info page gives null, which is still passed on to the
                // router.
                ClickableTerms.PRIVACY_POLICY -> NoviAccountStorage.shared.configuration?.infoPages?.privacyPolicy
                ClickableTerms.TERMS -> NoviAccountStorage.shared.configuration?.infoPages?.termsAndConditions
            }
            // Nothing opens when the fragment has no activity.
            activity?.let { activity -> ActivityRouter.gotoWebViewScreen(activity, page) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Both view models are stopped with this fragment as the owner, matching the observations
        // set up in onResume.
        viewModel.stopObservation(this)
        viewModelRegister.stopObservation(this)
    }
}
