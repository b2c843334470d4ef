package norbevel.novi.sportsbook.ui.viewmodels.registration

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the account verification step of the registration.
 */
class VerificationViewModel(application: VelbetecApplication) : BaseViewModel(application)
