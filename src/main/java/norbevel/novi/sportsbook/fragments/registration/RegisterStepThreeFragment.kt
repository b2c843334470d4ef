/*
 * Shows the third registration step as a Compose view, built from the field structure held in the
 * activity-shared RegisterViewModel. Observers set up in onResume open the policy pages in a web
 * view. When account creation reports true, they record a registration success event and move to
 * step four. A back-press callback, added once the view is created, pops the navigation back stack
 * instead of using the default back behavior.
 */
package norbevel.novi.sportsbook.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.pipelines.ClickableTerms
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepThreeViewFactory
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.AnalyticsTracker
import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepThreeViewModel
import novi.bluebrown.library.account.NoviAccountStorage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterStepThreeFragment : Fragment() {

    private val viewModel: RegisterStepThreeViewModel by viewModel()
    private val viewModelRegister: RegisterViewModel by sharedViewModel()
    private val viewFactory: RegistrationStepThreeViewFactory by inject()
    /**
     * Used only in goToNextStep to log a successful registration.
     */
    private val analyticsTracker: AnalyticsTracker by inject()

    // ---------------------------
    // ----------Overrides--------
    // ---------------------------


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is registered only once the view exists, and it is bound to the fragment's
        // lifecycle.
        initCallbacks()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
        view.setContent {
            viewFactory.handleState(viewModel.viewState.value)
        }
        return view
    }

    override fun onResume()
    {
        super.onResume()
        // Passes each field structure from the shared model to this step's view model; this
        // observer is tied to the fragment itself, not to its view lifecycle.
        viewModelRegister.observeFields(this) {
            viewModel.getRegisterStructure(it)
        }
        viewModel.startObserverWithLifeCycle(viewLifecycleOwner)
        viewModel.observeClickableTerms(viewLifecycleOwner) {
            when(it) {
                ClickableTerms.PRIVACY_POLICY -> {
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
        viewModel.observeCreateAccount(viewLifecycleOwner) {
            // The explicit comparison with true means a false or null result keeps the user on
            // this step.
            if (it == true)
                goToNextStep()
        }
    }

    private fun goToNextStep() {
        // Tracking runs before navigation, so every true result is logged.
        analyticsTracker.trackRegistrationSuccess()
        findNavController().navigate(R.id.three_to_four)
    }

    private fun initCallbacks() {
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        // With the fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
}
