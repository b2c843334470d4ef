package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the live event notification settings.
 */
class LiveNotificationViewModel(application: VelbetecApplication) : BaseViewModel(application)
