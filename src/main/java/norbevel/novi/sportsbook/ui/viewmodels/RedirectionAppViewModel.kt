package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the screen that redirects the user to another app.
 */
class RedirectionAppViewModel(application: VelbetecApplication) : BaseViewModel(application)
