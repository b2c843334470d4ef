package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the bottom sheet with the players related to a special competition market.
 */
class RelatedPlayersBottomSheetViewModel(application: VelbetecApplication) : BaseViewModel(application)
