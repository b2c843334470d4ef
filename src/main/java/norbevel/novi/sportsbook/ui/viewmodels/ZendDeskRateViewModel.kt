package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the Zendesk chat rating screen.
 */
class ZendDeskRateViewModel(application: VelbetecApplication) : BaseViewModel(application)
