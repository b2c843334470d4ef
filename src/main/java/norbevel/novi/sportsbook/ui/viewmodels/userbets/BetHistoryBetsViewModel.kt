package norbevel.novi.sportsbook.ui.viewmodels.userbets

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the bet history list.
 */
class BetHistoryBetsViewModel(application: VelbetecApplication) : BaseViewModel(application)
