package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.HorseEventDataFactory

/**
 * View model of a horse racing event.
 */
class HorseEventViewModel(
    application: VelbetecApplication,
    private val dataFactory: HorseEventDataFactory
) : BaseViewModel(application)
