/*
 * Loads the casino promotions and posts each response's promotions as a loaded view item. A repeat
 * fetchData disposes the subscription kept under the stream's hash-code key before subscribing
 * again, and no request argument is set before the fetch starts.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.pipelines.CasinoPromotionsPipeLines
import novi.norbevel.library.casino.controllers.CasinoPromotionsController

/**
 * The casino promotions page.
 */
class CasinoPromotionsViewModel(
    app: Application,
    pipelines: CasinoPromotionsPipeLines,
) : BaseViewModel<CasinoPromotionsPipeLines, CasinoPromotionsViewItem>(app, pipelines) {

    private val promotionsController by lazy { CasinoPromotionsController() }

    override fun fetchData() {
        val response = promotionsController.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {
            // A null promotions list becomes empty, as the view item's list cannot be null.
            handleViewModelState(ViewState.Loaded(CasinoPromotionsViewItem(it.promotions.orEmpty())))
        }
        promotionsController.fetchData()
    }
}
