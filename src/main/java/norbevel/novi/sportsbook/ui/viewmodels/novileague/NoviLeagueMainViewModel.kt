package norbevel.novi.sportsbook.ui.viewmodels.novileague

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.NoviLeagueMainDataFactory

/**
 * View model of the main Novileague screen.
 */
class NoviLeagueMainViewModel(
    application: VelbetecApplication,
    private val dataFactory: NoviLeagueMainDataFactory
) : BaseViewModel(application)
