package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the single competition screen.
 */
class CompetitionSingleViewModel(application: VelbetecApplication) : BaseViewModel(application)
