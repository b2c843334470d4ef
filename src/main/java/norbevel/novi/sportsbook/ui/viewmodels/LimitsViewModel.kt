package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.LimitsDataFactory

/**
 * View model of the responsible gambling limits screen.
 */
class LimitsViewModel(
    application: VelbetecApplication,
    private val dataFactory: LimitsDataFactory
) : BaseViewModel(application)
