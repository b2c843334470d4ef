package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.PreliveEventDataFactory
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate

/**
 * View model of a pre-live event page.
 */
class PreliveEventPageViewModel(
    application: VelbetecApplication,
    private val dataFactory: PreliveEventDataFactory,
    private val addRemoveFromCollapsedDelegate: AddRemoveFromCollapsedDelegate,
    private val userViewModel: UserViewModel
) : BaseViewModel(application)
