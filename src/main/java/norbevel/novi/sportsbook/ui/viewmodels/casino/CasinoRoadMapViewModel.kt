/*
 * Loads the casino road map and posts each response's month items as a loaded view item. A repeat
 * fetchData disposes the earlier subscription kept under the stream's hash-code key, then
 * subscribes and starts the fetch with no request argument.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import novi.norbevel.library.casino.controllers.CasinoRoadMapController

/**
 * The casino road map page: the tournaments of the month.
 */
class CasinoRoadMapViewModel(
    app: Application,
    pipelines: CasinoRoadMapPipeLines,
) : BaseViewModel<CasinoRoadMapPipeLines, CasinoRoadMapViewItem>(app, pipelines) {

    private val roadMapController by lazy { CasinoRoadMapController() }

    override fun fetchData() {
        val response = roadMapController.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {
            // A null items list becomes empty, as the view item's list cannot be null.
            handleViewModelState(ViewState.Loaded(CasinoRoadMapViewItem(it.items.orEmpty())))
        }
        roadMapController.fetchData()
    }
}
