package norbevel.novi.sportsbook.ui.viewmodels.userbets

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the settled bets list.
 */
class ClosedBetsViewModel(application: VelbetecApplication) : BaseViewModel(application)
