/*
 * Renders the promotions page from the view state, with one group of rows per promotion in list
 * order. Each promotion can post three outputs on its pipelines. The title link posts its sysname,
 * the action button posts its action name and link, and the terms link posts its URL paired with
 * true.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.models.casino.models.ActionButtonOffer
import norbevel.novi.sportsbook.pipelines.CasinoPromotionsPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoPromotionsViewItem

/**
 * Draws the casino promotions: each with its texts, action and terms link. A tap on a promotion's
 * title reports its sysname.
 */
class CasinoPromotionsViewFactory(pipelines: CasinoPromotionsPipeLines) :
    BaseViewFactory<CasinoPromotionsPipeLines, CasinoPromotionsViewItem>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<CasinoPromotionsViewItem>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Error -> OfferError()
            is ViewState.Loaded -> LazyColumn {
                items(viewstate.result.promotions) { promotion ->
                    OfferLink(promotion.title) { promotion.sysname?.let { pipelines.selectedSysname.postValue(it) } }
                    // The subtitle goes in OfferText's bold title slot, above the content.
                    OfferText(promotion.subTitle, promotion.content)
                    OfferButton(promotion.actionName) {
                        pipelines.selectedPromotionΑction.postValue(
                            ActionButtonOffer(promotion.actionName, promotion.actionLink)
                        )
                    }
                    OfferLink(promotion.tncActionName) {
                        // A terms link with a caption but no URL still shows but posts nothing.
                        promotion.tncActionLink?.let { pipelines.onUrlClick.postValue(true to it) }
                    }
                }
            }
        }
    }
}
