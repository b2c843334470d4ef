package norbevel.novi.sportsbook.ui.viewmodels.novileague

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.NoviLeagueTotalsDataFactory

/**
 * View model of the Novileague totals (leaderboard) screen.
 */
class NovileagueTotalsViewModel(
    application: VelbetecApplication,
    private val dataFactory: NoviLeagueTotalsDataFactory
) : BaseViewModel(application)
