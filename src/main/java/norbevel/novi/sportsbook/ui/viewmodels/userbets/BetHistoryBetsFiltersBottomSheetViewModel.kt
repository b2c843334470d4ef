package norbevel.novi.sportsbook.ui.viewmodels.userbets

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the filters bottom sheet of the bet history.
 */
class BetHistoryBetsFiltersBottomSheetViewModel(application: VelbetecApplication) : BaseViewModel(application)
