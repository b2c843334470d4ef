/*
 * Loads the casino daily offer for the current account locale's language and posts each response
 * as a loaded CasinoDailyOfferViewItem. Each call subscribes to the controller's response stream,
 * then sends the language and starts the fetch.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.pipelines.CasinoDailyOfferPipeLines
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.casino.controllers.DailyOfferController

/**
 * The casino daily offer page, in the user's language.
 */
class CasinoDailyOfferViewModel(
    app: Application,
    pipelines: CasinoDailyOfferPipeLines,
) : BaseViewModel<CasinoDailyOfferPipeLines, CasinoDailyOfferViewItem>(app, pipelines) {

    private val dailyOfferController by lazy { DailyOfferController() }

    override fun fetchData() {
        val response = dailyOfferController.response
        val key = response.hashCode().toString()
        // A repeat call with the same stream finds its earlier subscription under the same
        // hash-code key and disposes it, so one response is not handled twice.
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { handleViewModelState(ViewState.Loaded(CasinoDailyOfferViewItem(it))) }
        dailyOfferController.initRequest(NoviAccountStorage.shared.currentLocale.language)
        dailyOfferController.fetchData()
    }
}
