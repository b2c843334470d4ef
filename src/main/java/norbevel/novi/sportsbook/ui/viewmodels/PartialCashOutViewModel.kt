package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.PartialCashOutDataFactory

/**
 * View model of the partial cash out screen of an open bet.
 */
class PartialCashOutViewModel(
    application: VelbetecApplication,
    private val dataFactory: PartialCashOutDataFactory
) : BaseViewModel(application)
