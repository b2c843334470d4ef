/*
 * Renders the road map page as a loading indicator, the shared error, or a title block and game
 * button per tournament. A button tap posts the tournament's game sysname.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoRoadMapViewItem

/**
 * Draws the casino road map: each tournament with its dates and a button that opens its game.
 */
class CasinoRoadMapViewFactory(pipelines: CasinoRoadMapPipeLines) :
    BaseViewFactory<CasinoRoadMapPipeLines, CasinoRoadMapViewItem>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<CasinoRoadMapViewItem>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Error -> OfferError()
            is ViewState.Loaded -> LazyColumn {
                items(viewstate.result.items) { tournament ->
                    OfferTitle(tournament.title, listOfNotNull(tournament.startDate, tournament.endDate).joinToString(" - "))
                    // The caption is the tournament's title only when a game sysname exists.
                    // Without one the caption is null and OfferButton draws nothing.
                    OfferButton(tournament.gameSysname?.let { tournament.title }) {
                        tournament.gameSysname?.let { pipelines.openGameLiveData.postValue(it) }
                    }
                }
            }
        }
    }
}
