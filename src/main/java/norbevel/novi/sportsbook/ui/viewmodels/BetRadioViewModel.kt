package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.BetRadioDataFactory
import norbevel.novi.sportsbook.utils.betradio.BetRadioServiceDelegate
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioPlayingNowController
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioServiceController

/**
 * View model of the bet radio player: the stations, the playing service and what plays now.
 */
class BetRadioViewModel(
    application: VelbetecApplication,
    private val dataFactory: BetRadioDataFactory,
    private val betRadioServiceDelegate: BetRadioServiceDelegate,
    private val betRadioServiceController: BetRadioServiceController,
    private val betRadioPlayingNowController: BetRadioPlayingNowController
) : BaseViewModel(application)
