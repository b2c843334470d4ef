package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the Novileague "how it works" screen.
 */
class HowItWorksViewModel(application: VelbetecApplication) : BaseViewModel(application)
