package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.special_competition.TeamStatisticsDataFactory

/**
 * View model of a team's statistics in a special competition.
 */
class TeamStatisticsViewModel(
    application: VelbetecApplication,
    private val dataFactory: TeamStatisticsDataFactory
) : BaseViewModel(application)
