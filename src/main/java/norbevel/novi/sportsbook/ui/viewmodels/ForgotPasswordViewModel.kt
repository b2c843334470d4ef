package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the forgot password screen.
 */
class ForgotPasswordViewModel(application: VelbetecApplication) : BaseViewModel(application)
