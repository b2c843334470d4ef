/*
 * Shows one casino calendar drawn with Compose by a view factory from the view model's state. The
 * argument naming the calendar reaches the view model once, in onCreate, before any fetch. While
 * the screen is resumed, a chosen day's action is passed on to handleCasinoOfferAction and the
 * data is fetched again; onPause removes that observer and stops the view model's observation.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoCalendarViewModel
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoCalendarViewFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The casino calendar named by the "calendarRequestParam" argument: its days with their offers.
 * The action of an available day runs like any casino offer button.
 */
class CasinoCalendarFragment : Fragment() {

    private val viewModel: CasinoCalendarViewModel by viewModel()
    private val viewFactory: CasinoCalendarViewFactory by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called once per fragment instance, before the first fetch in onResume; a missing
        // argument passes null.
        viewModel.setCalendarParam(arguments?.getString(CALENDAR_REQUEST_PARAM))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { viewFactory.handleState(viewModel.viewState.value) }
        }

    override fun onResume() {
        super.onResume()
        // Observed only between onResume and onPause, so day actions are handled only while the
        // screen is in front; the pair's second value is ignored.
        viewModel.pipelines.selectedCalendarAction.observe(viewLifecycleOwner) { (action, _) ->
            handleCasinoOfferAction(action.actionName, action.actionLink)
        }
        // Runs on every resume, so returning to the screen reloads the calendar.
        viewModel.fetchData()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pipelines.selectedCalendarAction.removeObservers(viewLifecycleOwner)
        viewModel.stopObservation(viewLifecycleOwner)
    }

    private companion object {
        const val CALENDAR_REQUEST_PARAM = "calendarRequestParam"
    }
}
