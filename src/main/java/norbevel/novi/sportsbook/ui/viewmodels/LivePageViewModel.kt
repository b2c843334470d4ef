package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import novi.norbevel.library.sportsbook.controllers.LiveScheduleController

/**
 * View model of the live page: the live events, refreshed by the controller's SignalR channel.
 */
class LivePageViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val liveScheduleController by lazy { LiveScheduleController() }

    override fun fetchData() {
        disposable(liveScheduleController.response) {
            viewState = ViewState.Loaded(it.toList())
        }
        liveScheduleController.fetchData()
    }

    /**
     * Reloads the live events, e.g. after the session changed.
     */
    fun refreshLocalData() {
        fetchData()
    }
}
