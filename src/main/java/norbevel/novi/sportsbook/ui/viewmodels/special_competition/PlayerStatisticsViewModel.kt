package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of a player's statistics in a special competition.
 */
class PlayerStatisticsViewModel(application: VelbetecApplication) : BaseViewModel(application)
