package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the bet slip sheet.
 */
class BetSlipViewModel(application: VelbetecApplication) : BaseViewModel(application)
