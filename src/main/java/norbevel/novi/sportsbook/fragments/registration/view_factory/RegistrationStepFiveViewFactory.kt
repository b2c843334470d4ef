/*
 * Chooses what this step shows from the view state it is given. While loading it shows a white
 * loading screen with the toolbar logo; once loaded it hands the form to the shared form renderer.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.Composable

import norbevel.novi.betrequestmodule.ui.activities.betrequest.screen.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepFivePipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationFormViewItem

/**
 * Draws the deposit limit form shown after registration.
 */
class RegistrationStepFiveViewFactory(pipelines: RegistrationStepFivePipeLines) :
    BaseViewFactory<RegistrationStepFivePipeLines, RegistrationFormViewItem>(pipelines) {

    /**
     * The loaded result's rows and button go to RegistrationFormContent together with this step's
     * pipelines, which the base factory holds.
     */
    @Composable
    override fun handleState(viewstate: ViewState<RegistrationFormViewItem>) {
        // The when covers only Loading and Loaded; any other view state leaves the screen empty.
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable(R.color.white, R.drawable.ic_logo_toolbar_n_dark)
            is ViewState.Loaded -> RegistrationFormContent(viewstate.result, pipelines)
            else -> {}
        }
    }
}
