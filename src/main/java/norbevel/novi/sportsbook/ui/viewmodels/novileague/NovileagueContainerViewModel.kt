package norbevel.novi.sportsbook.ui.viewmodels.novileague

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the Novileague container screen and its tabs.
 */
class NovileagueContainerViewModel(application: VelbetecApplication) : BaseViewModel(application)
