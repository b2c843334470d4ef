/*
 * Turns each ViewState it receives into UI: a loading composable while loading, the loyalty page
 * once loaded, and nothing on error. The page is one scrolling column with an optional picture,
 * the title, the content and a full-width button. The picture is a platform ImageView hosted in
 * Compose and filled by the load extension. The button is the page's only output: it posts to
 * pipelines.buttonAction.
 */
package norbevel.novi.sportsbook.ui.view_factory.loyalty

import android.widget.ImageView

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.shared_module.extensions.openSansFamily
import norbevel.novi.sportsbook.fragments.loyalty.LoyaltyPipeLines
import norbevel.novi.sportsbook.models.loyalty.LoyaltyViewFactoryModel
import norbevel.novi.sportsbook.utils.extensions.load

/**
 * The loyalty page: its picture, title and text, and its button (join or play). A tap on the
 * button posts the button's action link on the pipelines.
 */
class LoyaltyViewFactory(pipelines: LoyaltyPipeLines) :
    BaseViewFactory<LoyaltyPipeLines, ViewFactoryModel>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<ViewFactoryModel>) {
        // A Loaded result that is not a LoyaltyViewFactoryModel fails the safe cast, so nothing is
        // drawn, the same as on Error.
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Loaded -> (viewstate.result as? LoyaltyViewFactoryModel)?.let { LoyaltyPage(it) }
            is ViewState.Error -> {}
        }
    }

    @Composable
    private fun LoyaltyPage(model: LoyaltyViewFactoryModel) {
        // verticalScroll keeps the button reachable when the picture and a long text are taller
        // than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Without an image URL the 180dp picture box is left out, and the title moves to the
            // top.
            model.backgroundImage?.let { url ->
                Box(modifier = Modifier.fillMaxWidth().height(180.dp)) {
                    // factory creates the ImageView once; update runs again on recomposition with
                    // the current url, so a changed url loads into the same view.
                    AndroidView(
                        factory = { context ->
                            ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                        },
                        update = { it.load(url) },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            // A null title, content or caption becomes an empty string, so its Text and padding
            // still take up space.
            Text(
                text = model.title.orEmpty(),
                fontFamily = openSansFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
                modifier = Modifier.padding(16.dp)
            )
            Text(
                text = model.content.orEmpty(),
                fontFamily = openSansFamily,
                fontSize = 14.sp,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // Posts model.buttonAction exactly as it is; observers of pipelines.buttonAction
            // decide what to do with it.
            Button(
                onClick = { pipelines.buttonAction.postValue(model.buttonAction) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(text = model.buttonCaption.orEmpty(), fontFamily = openSansFamily)
            }
        }
    }
}
