/*
 * Shows the road map in a Compose view drawn from the view model's state, and turns its two click
 * streams into actions. One opens a game by its sysname. The other navigates to the detail screen
 * with the tournament packed by CasinoMonthItemDetails. On each resume the observers are added and
 * data is fetched; on pause both observers are removed.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoRoadMapViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoRoadMapViewFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The casino road map: the month's tournaments. A tournament's button opens its game; "learn
 * more" opens its details.
 */
class CasinoRoadMapFragment : Fragment() {

    private val viewModel: CasinoRoadMapViewModel by viewModel()
    private val viewFactory: CasinoRoadMapViewFactory by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { viewFactory.handleState(viewModel.viewState.value) }
        }

    override fun onResume() {
        super.onResume()
        val pipelines = viewModel.pipelines
        pipelines.openGameLiveData.observe(viewLifecycleOwner) { sysname ->
            activity?.goToWebCasinoGameActivity(sysname)
        }
        pipelines.learnMore.observe(viewLifecycleOwner) { item ->
            try {
                // The item's fields go into the bundle that the detail screen reads. navigate
                // throws IllegalArgumentException when roadMapDetail cannot be reached from the
                // current destination, and that click is then dropped.
                findNavController().navigate(R.id.roadMapDetail, CasinoMonthItemDetails.arguments(item))
            } catch (e: IllegalArgumentException) {
                // The detail screen is not reachable from here.
            }
        }
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        // Removing both observers on pause keeps a later resume from registering each of them
        // twice.
        viewModel.pipelines.openGameLiveData.removeObservers(viewLifecycleOwner)
        viewModel.pipelines.learnMore.removeObservers(viewLifecycleOwner)
        viewModel.stopObservation(viewLifecycleOwner)
    }
}
