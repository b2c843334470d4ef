package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.BetItemToOddsTransformation
import norbevel.novi.sportsbook.models.local.prelive.LeagueModelItem
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinderModel
import novi.norbevel.library.sportsbook.controllers.LiveScheduleController

/**
 * View model of the live page: the live events, refreshed by the controller's SignalR channel.
 */
class LivePageViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val liveScheduleController by lazy { LiveScheduleController() }

    override fun fetchData() {
        disposable(liveScheduleController.response) {
            // One header per bet view (its first market's caption), then its events.
            viewState = ViewState.Loaded(it.flatMap { view -> view.betViews.orEmpty().filterNotNull() }.flatMap { betView ->
                listOf(LeagueModelItem(betView.marketCaptions?.firstOrNull()?.caption ?: betView.betViewKey)) +
                    betView.items.orEmpty().map { item -> PreLiveMatchModelItem(item, BetItemToOddsTransformation()) }
            }.ifEmpty { listOf(PreLiveEmptyViewBinderModel()) })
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
