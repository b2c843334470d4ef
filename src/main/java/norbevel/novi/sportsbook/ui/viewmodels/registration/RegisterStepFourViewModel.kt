package norbevel.novi.sportsbook.ui.viewmodels.registration

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.RegisterStepFourDataFactory

/**
 * View model of the fourth registration step.
 */
class RegisterStepFourViewModel(
    application: VelbetecApplication,
    private val dataFactory: RegisterStepFourDataFactory
) : BaseViewModel(application)
