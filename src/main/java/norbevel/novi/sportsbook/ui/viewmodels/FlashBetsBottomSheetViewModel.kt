package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the flash bets bottom sheet of a live event.
 */
class FlashBetsBottomSheetViewModel(application: VelbetecApplication) : BaseViewModel(application)
