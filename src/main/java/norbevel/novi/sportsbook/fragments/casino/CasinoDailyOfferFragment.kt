/*
 * Shows the casino daily offer, drawn with Compose by a view factory from the view model's state.
 * Each onResume subscribes to the two action streams and fetches the offer again; onPause removes
 * both observers and stops the view model's observation. A button action with a non-empty value
 * opens that game through ActivityRouter, and a URL click opens a web view screen; nothing reacts
 * to either while the screen is paused.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoDailyOfferViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoDailyOfferViewFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The casino daily offer. Its button opens the offer's game (the button's link is the game's
 * sysname); links in the offer open as web pages.
 */
class CasinoDailyOfferFragment : Fragment() {

    private val viewModel: CasinoDailyOfferViewModel by viewModel()
    private val viewFactory: CasinoDailyOfferViewFactory by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { viewFactory.handleState(viewModel.viewState.value) }
        }

    override fun onResume() {
        super.onResume()
        val pipelines = viewModel.pipelines
        // A null or empty action value is ignored, so the button does nothing instead of opening a
        // game screen with no game.
        pipelines.selectedPromotionΑction.observe(viewLifecycleOwner) { action ->
            action.actionValue?.takeIf { it.isNotEmpty() }?.let { activity?.goToWebCasinoGameActivity(it) }
        }
        // Only the URL, the pair's second value, is used.
        pipelines.onUrlClick.observe(viewLifecycleOwner) { (_, url) ->
            ActivityRouter.gotoWebViewScreen(activity, url)
        }
        // Runs on every resume, after the observers are attached.
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        // Both observers go here, matching the two added in onResume, so resuming again does not
        // stack duplicates.
        viewModel.pipelines.selectedPromotionΑction.removeObservers(viewLifecycleOwner)
        viewModel.pipelines.onUrlClick.removeObservers(viewLifecycleOwner)
        viewModel.stopObservation(viewLifecycleOwner)
    }
}
