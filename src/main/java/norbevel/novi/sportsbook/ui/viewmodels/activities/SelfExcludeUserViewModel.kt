package norbevel.novi.sportsbook.ui.viewmodels.activities

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the self exclusion screen.
 */
class SelfExcludeUserViewModel(application: VelbetecApplication) : BaseViewModel(application)
