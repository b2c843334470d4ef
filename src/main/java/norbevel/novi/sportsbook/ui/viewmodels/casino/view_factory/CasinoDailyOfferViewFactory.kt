/*
 * Renders the daily offer page from the view state as a loading indicator, the shared error
 * message or a scrolling column of the offer's parts. The play button is the only thing that posts
 * anything: a tap sends its caption and link together as one BannerActionsValues on the pipelines.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.pipelines.CasinoDailyOfferPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoDailyOfferViewItem
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues

/**
 * Draws the casino daily offer: its title, game and description, the play button and the terms.
 */
class CasinoDailyOfferViewFactory(pipelines: CasinoDailyOfferPipeLines) :
    BaseViewFactory<CasinoDailyOfferPipeLines, CasinoDailyOfferViewItem>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<CasinoDailyOfferViewItem>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Error -> OfferError()
            is ViewState.Loaded -> {
                val offer = viewstate.result.offer
                LazyColumn {
                    // OfferTitle skips a blank title or game name, so a missing one leaves no
                    // empty line.
                    item { OfferTitle(offer.title, offer.gameName) }
                    item { OfferText(null, offer.description) }
                    item {
                        // OfferButton draws nothing when the caption is null or blank, so an offer
                        // without a caption has no play button even if it has a link.
                        OfferButton(offer.mobileButtonCaption) {
                            pipelines.selectedPromotionΑction.postValue(
                                BannerActionsValues(offer.mobileButtonCaption, offer.mobileButtonLink)
                            )
                        }
                    }
                    item { OfferText(null, offer.tnCs) }
                }
            }
        }
    }
}
