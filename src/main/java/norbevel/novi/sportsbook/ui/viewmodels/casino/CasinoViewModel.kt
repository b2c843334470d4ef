package norbevel.novi.sportsbook.ui.viewmodels.casino

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory

/**
 * View model of the casino lobby.
 */
class CasinoViewModel(
    application: VelbetecApplication,
    private val dataFactory: CasinoDataFactory
) : BaseViewModel(application)
