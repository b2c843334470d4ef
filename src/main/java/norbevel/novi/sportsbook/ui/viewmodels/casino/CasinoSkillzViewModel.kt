package norbevel.novi.sportsbook.ui.viewmodels.casino

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the Skillz games section of the casino.
 */
class CasinoSkillzViewModel(application: VelbetecApplication) : BaseViewModel(application)
