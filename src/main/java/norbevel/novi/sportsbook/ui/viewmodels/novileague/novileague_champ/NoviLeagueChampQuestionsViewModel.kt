package norbevel.novi.sportsbook.ui.viewmodels.novileague.novileague_champ

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.NoviLeagueChampDataFactory

/**
 * View model of the questions of the Novileague championship round.
 */
class NoviLeagueChampQuestionsViewModel(
    application: VelbetecApplication,
    private val dataFactory: NoviLeagueChampDataFactory
) : BaseViewModel(application)
