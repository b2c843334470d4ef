/*
 * Renders a short term promotion from its view item as a loading indicator, the shared error, or a
 * scrolling column of optional parts. A missing field leaves its lazy item empty. The button's
 * look follows ActionButtonState, and each style posts the same buttonAction. The terms link posts
 * its own action on a separate pipeline.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.Image
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.casino.models.CasinoShortTermPromViewItem
import norbevel.novi.sportsbook.pipelines.CasinoShortTermPromPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.ActionButtonState

/**
 * Draws a short term casino promotion: its texts, the opt-in status, the action button as its
 * state asks, and the terms link.
 */
class CasinoShortTermPromViewFactory(pipelines: CasinoShortTermPromPipeLines) :
    BaseViewFactory<CasinoShortTermPromPipeLines, CasinoShortTermPromViewItem>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<CasinoShortTermPromViewItem>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Error -> OfferError()
            is ViewState.Loaded -> Promotion(viewstate.result)
        }
    }

    @Composable
    private fun Promotion(item: CasinoShortTermPromViewItem) {
        LazyColumn {
            item { OfferTitle(item.title, item.subtitle) }
            item { item.date?.let { OfferText(null, it) } }
            // Each content block becomes its own lazy item, in list order; a null list adds none.
            item.content.orEmpty().forEach { content ->
                item { OfferText(content.title, content.description) }
            }
            item { item.secondaryContent?.let { OfferText(null, it) } }
            // optInStatus is destructured into a string resource id and then a drawable id, in the
            // order OptInStatus reads them.
            item { item.optInStatus?.let { (text, icon) -> OptInStatus(text, icon) } }
            item {
                // Only whether an error state is set matters here: its content is not read, and
                // the message comes from a fixed string resource.
                item.optInErrorState?.let {
                    OfferText(null, stringResource(id = R.string.opt_in_error))
                }
            }
            item { ActionButton(item) }
            item {
                OfferLink(item.buttonTnCsCaption) {
                    item.tnCsButtonAction?.let { pipelines.tnCSActionButton.postValue(it) }
                }
            }
        }
    }

    @Composable
    private fun OptInStatus(text: Int, icon: Int) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(id = icon), contentDescription = null)
            Text(text = stringResource(id = text), modifier = Modifier.padding(start = 8.dp))
        }
    }

    @Composable
    private fun ActionButton(item: CasinoShortTermPromViewItem) {
        when (item.actionButtonState) {
            // Hidden draws nothing, leaving an empty item in the button's place.
            ActionButtonState.Hidden -> Unit
            // While loading, a spinner replaces the button, so no tap is possible until the state
            // changes.
            ActionButtonState.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
            ActionButtonState.DefaultWithArrow ->
                OfferButton(item.buttonCaption?.let { "$it \u2192" }) { postAction(item) }
            // A null state is treated the same as Default.
            ActionButtonState.Default, null -> OfferButton(item.buttonCaption) { postAction(item) }
        }
    }

    private fun postAction(item: CasinoShortTermPromViewItem) {
        // With no buttonAction a tap posts nothing, though the button still shows.
        item.buttonAction?.let { pipelines.selectedPromotionΑction.postValue(it) }
    }
}
