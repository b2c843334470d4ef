package norbevel.novi.sportsbook.ui.viewmodels.registration

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.sportsbook.data_factories.RegisterStepFiveDataFactory
import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepFivePipeLines
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationFormViewItem

/**
 * View model of the fifth registration step.
 */
class RegisterStepFiveViewModel(
    application: Application,
    pipeLines: RegistrationStepFivePipeLines,
    private val dataFactory: RegisterStepFiveDataFactory
) : BaseViewModel<RegistrationStepFivePipeLines, RegistrationFormViewItem>(application, pipeLines)
