/*
 * Shows the casino promotions in a Compose view drawn from the view model's state, and turns the
 * view model's click streams into navigation. The observers are attached on every resume and data
 * is then fetched. They are detached on pause, so clicks are handled only between resume and
 * pause.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoPromotionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoPromotionsViewFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The casino promotions. A promotion's title opens its short-term promotion page, its button runs
 * its action and its terms link opens the terms page.
 */
class CasinoPromotionsFragment : Fragment() {

    private val viewModel: CasinoPromotionsViewModel by viewModel()
    private val viewFactory: CasinoPromotionsViewFactory by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { viewFactory.handleState(viewModel.viewState.value) }
        }

    override fun onResume() {
        super.onResume()
        val pipelines = viewModel.pipelines
        // A selected sysname opens the short-term promotion page with an empty title, so the page
        // gets only the sysname.
        pipelines.selectedSysname.observe(viewLifecycleOwner) { sysname ->
            navigateSafely(NavGraphCasinoDirections.actionGlobalShortTermPromotions("", sysname))
        }
        pipelines.selectedPromotionΑction.observe(viewLifecycleOwner) { action ->
            handleCasinoOfferAction(action.actionName, action.actionLink)
        }
        // The first part of the pair is ignored; only the URL is opened in the web view.
        pipelines.onUrlClick.observe(viewLifecycleOwner) { (_, url) ->
            ActivityRouter.gotoWebViewScreen(activity, url)
        }
        // Data is requested on every resume, so coming back to the screen reloads it.
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        // Each observer attached in onResume is removed here, so the next resume does not add a
        // second observer to the same stream.
        with(viewModel.pipelines) {
            selectedSysname.removeObservers(viewLifecycleOwner)
            selectedPromotionΑction.removeObservers(viewLifecycleOwner)
            onUrlClick.removeObservers(viewLifecycleOwner)
        }
        viewModel.stopObservation(viewLifecycleOwner)
    }
}
