package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.special_competition.SpecialStatsDataFactory

/**
 * View model of the statistics tabs of a special competition.
 */
class SpecialStatsViewModel(
    application: VelbetecApplication,
    private val dataFactory: SpecialStatsDataFactory
) : BaseViewModel(application)
