package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the Zendesk chat opened from the bet radio player.
 */
class BetRadioZenDeskChatViewModel(application: VelbetecApplication) : BaseViewModel(application)
