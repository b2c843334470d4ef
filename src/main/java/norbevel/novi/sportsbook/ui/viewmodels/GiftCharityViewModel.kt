package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the gift charity screen.
 */
class GiftCharityViewModel(application: VelbetecApplication) : BaseViewModel(application)
