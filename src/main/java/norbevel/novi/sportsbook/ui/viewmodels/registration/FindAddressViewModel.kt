package norbevel.novi.sportsbook.ui.viewmodels.registration

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the address search of the registration.
 */
class FindAddressViewModel(application: VelbetecApplication) : BaseViewModel(application)
