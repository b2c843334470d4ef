/*
 * The fragment shows a single competition's event list in Compose, driven by two state holders:
 * the loaded model and a failure flag. onResume subscribes to the controller's response, maps each
 * result to a view state, then starts the request for the id in the arguments. render copies
 * Loaded and Error states into the two holders, and the content recomposes. onPause stops both the
 * live observation and the view model observation. onDestroy releases the controller.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.findNavController
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.sportsbook.NavGraphDirections
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.ui.viewmodels.CompetitionSingleViewModel
import novi.norbevel.library.sportsbook.controllers.specialCompetition.StatisticsCompetitionEventsController
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionEventsBetViewItemModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One competition of a special competition (argument "competitionHistoryBetContextId"): its
 * events with their start dates, kept up to date while shown. A tap on an event opens it.
 */
class CompetitionFragment : BaseFragment<CompetitionSingleViewModel>() {

    /**
     * The base fragment's view model carries the view state that the subscription in onResume
     * writes.
     */
    override val viewModel: CompetitionSingleViewModel by viewModel()

    /**
     * The controller is created on first use in onResume and lives until onDestroy, so pause and
     * resume reuse the same instance.
     */
    private val controller by lazy { StatisticsCompetitionEventsController() }

    /**
     * Holds the last loaded competition. Once set, it is only replaced by a later Loaded state.
     */
    private val competition = mutableStateOf<CouponMarketViewModel?>(null)
    /**
     * Set on error only while nothing has loaded. It is checked after the model, so a loaded list
     * always wins over it.
     */
    private val failed = mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Reading the state values here makes the content recompose whenever render
                // changes them.
                val model = competition.value
                when {
                    model != null -> {
                        // The event list flattens every bet view into one list. Null bet views are
                        // dropped, and null item lists count as empty.
                        val events = model.betViews.orEmpty().filterNotNull().flatMap { it.items.orEmpty() }
                        LazyColumn {
                            // The header title is the caption, falling back to viewCaption. Its
                            // lines are the path location captions, with null locations skipped.
                            item {
                                StatisticsHeader(
                                    model.caption ?: model.viewCaption,
                                    model.pathLocations.orEmpty().mapNotNull { it?.caption }
                                )
                            }
                            // When there are no events, the header still shows, with a
                            // no-longer-available message under it.
                            if (events.isEmpty()) {
                                item { StatisticsMessage(stringResource(id = R.string.event_no_longer_available)) }
                            }
                            // Each event row can be tapped to open it and is followed by a
                            // divider. The date line appears only when startDate is present.
                            items(events) { event ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { openEvent(event) }
                                        .padding(horizontal = 16.dp, vertical = 10.dp)
                                ) {
                                    Text(text = event.caption())
                                    event.startDate?.let { Text(text = it, fontSize = 12.sp) }
                                }
                                Divider()
                            }
                        }
                    }
                    // Failure is only shown while no model exists. Without model or failure, the
                    // loading view shows.
                    failed.value -> StatisticsMessage(stringResource(id = R.string.statistics_unavailable))
                    else -> LoadingComposable()
                }
            }
        }

    override fun initLayout(view: View) {}

    /**
     * A Loaded result that is not a CouponMarketViewModel sets the model to null, which brings
     * back the loading or failure view.
     */
    override fun render(viewState: ViewState) {
        // An error that arrives after data has loaded leaves failed false, so the list already
        // shown stays.
        when (viewState) {
            is ViewState.Loaded -> competition.value = viewState.result as? CouponMarketViewModel
            is ViewState.Error -> failed.value = competition.value == null
            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        // Each result becomes Loaded with its value. A failure becomes Error with its exception,
        // or with a fallback exception when it has none.
        viewModel.disposable(controller.response) { result ->
            viewModel.viewState = result.getOrNull()?.let { ViewState.Loaded(it) }
                ?: ViewState.Error(result.exceptionOrNull() ?: IllegalStateException("No competition events"))
        }
        // A missing argument sends 0 as the id. The request is set up before fetchData, which
        // depends on it.
        controller.initRequest(arguments?.getInt(COMPETITION_HISTORY_BET_CONTEXT_ID) ?: 0)
        controller.fetchData()
    }

    override fun onPause() {
        super.onPause()
        // Live updates stop while the screen is not visible, and onResume restarts the request.
        controller.stopSignalRObservation()
        viewModel.stopObservation(viewLifecycleOwner)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller.destroy()
    }

    /**
     * Events without an eventBetContextId cannot be opened, so the tap is ignored.
     */
    private fun openEvent(event: CompetitionEventsBetViewItemModel) {
        val eventId = event.eventBetContextId ?: return
        try {
            findNavController().navigate(NavGraphDirections.actionGlobalPreLiveEventFragment(eventId))
        } catch (e: IllegalArgumentException) {
            // The event screen is not reachable from here.
        }
    }

    /**
     * With two competitors this gives "Home - Away", an empty string standing in for a missing
     * name. Otherwise it is the simple caption, or an empty string.
     */
    private fun CompetitionEventsBetViewItemModel.caption(): String {
        val competitors = additionalCaptions?.twoCompetitors
        return when {
            competitors != null -> "${competitors.competitor1.orEmpty()} - ${competitors.competitor2.orEmpty()}"
            else -> additionalCaptions?.simpleCaption?.caption.orEmpty()
        }
    }

    companion object {
        /**
         * This key must match the argument name the navigation passes the competition id under.
         */
        const val COMPETITION_HISTORY_BET_CONTEXT_ID = "competitionHistoryBetContextId"
    }
}
