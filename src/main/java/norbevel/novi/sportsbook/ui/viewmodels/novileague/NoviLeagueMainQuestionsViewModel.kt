package norbevel.novi.sportsbook.ui.viewmodels.novileague

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.NoviLeagueMainQuestionsDataFactory

/**
 * View model of the questions of the main Novileague round.
 */
class NoviLeagueMainQuestionsViewModel(
    application: VelbetecApplication,
    private val dataFactory: NoviLeagueMainQuestionsDataFactory
) : BaseViewModel(application)
