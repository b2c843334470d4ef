package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the Zendesk support chat.
 */
class ZenDeskChatViewModel(application: VelbetecApplication) : BaseViewModel(application)
