/*
 * Shows a loading view until the team's statistics arrive, then one Compose list built from the
 * held model and the selected tab. onResume subscribes the view model to the controller's
 * response, sets the request from the fragment arguments and fetches. Each response becomes a
 * Loaded view state, and render copies it into the statistics state that the Compose content
 * reads. A tab tap only writes selectedTab, so the list recomposes and the data factory rebuilds
 * the rows from the same model without a new request.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.special_competition.SpecialStatsDataFactory
import norbevel.novi.sportsbook.data_factories.special_competition.toPlayerStatisticsLeagueModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.TeamStatisticsViewModel
import novi.norbevel.library.sportsbook.controllers.specialCompetition.TeamStatisticsController
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A team's statistics in a special competition (arguments "teamId" and
 * "competitionHistoryBetContextId"): the team and its numbers in the competition, then the tab
 * chosen of statistics, players and previous results.
 */
class TeamStatisticsFragment : BaseFragment<TeamStatisticsViewModel>() {

    override val viewModel: TeamStatisticsViewModel by viewModel()

    private val dataFactory: SpecialStatsDataFactory by inject()
    private val controller by lazy { TeamStatisticsController() }

    /**
     * Null means nothing has loaded yet, so the content shows LoadingComposable; setting a model
     * recomposes into the list.
     */
    private val statistics = mutableStateOf<OptaTeamStatisticsModel?>(null)
    /**
     * Holds the tag of the open tab; the rows and the tab bar are both derived from it on each
     * recomposition.
     */
    private val selectedTab = mutableStateOf(STATISTICS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val model = statistics.value
                if (model == null) {
                    LoadingComposable()
                } else {
                    // With no header statistics, the subtitle list is empty because listOfNotNull
                    // drops both entries, and the stats row below is skipped.
                    val header = model.headerStatistics?.toPlayerStatisticsLeagueModel()
                    LazyColumn {
                        item {
                            StatisticsHeader(
                                model.teamCaption,
                                listOfNotNull(
                                    header?.leagueName,
                                    header?.let { "${stringResource(id = R.string.GAMES_PLAYED)}: ${it.matchesPlayed}" }
                                )
                            )
                        }
                        header?.stats?.takeIf { it.isNotEmpty() }?.let { item { ComponentRow(it) } }
                        item { StatisticsTabs(dataFactory.fetchHorizontalRecyclerData(selectedTab.value)) { selectedTab.value = it } }
                        // Recomputed on every recomposition for the current tab; an empty result
                        // shows the unavailable message instead of rows.
                        val rows = dataFactory.fetchDataForEachSelectedTab(selectedTab.value, model)
                        if (rows.isEmpty()) {
                            item { StatisticsMessage(stringResource(id = R.string.statistics_unavailable)) }
                        } else {
                            items(rows) { StatisticsRow(it) }
                        }
                    }
                }
            }
        }

    /**
     * The whole view is built in onCreateView, so there is nothing to set up here.
     */
    override fun initLayout(view: View) {}

    override fun render(viewState: ViewState) {
        // Other view states are ignored; a Loaded result of another type sets null, so the loading
        // view stays.
        if (viewState is ViewState.Loaded) statistics.value = viewState.result as? OptaTeamStatisticsModel
    }

    override fun onResume() {
        super.onResume()
        // Data already loaded is kept, so returning to the screen makes no new request.
        if (viewModel.viewState is ViewState.Loaded) return
        // Subscribed before fetchData so the response cannot arrive unobserved; missing arguments
        // fall back to id 0.
        viewModel.disposable(controller.response) { viewModel.viewState = ViewState.Loaded(it) }
        controller.initRequest(
            teamId = arguments?.getInt(TEAM_ID) ?: 0,
            competitionHistoryBetContextId = arguments?.getInt(COMPETITION_HISTORY_BET_CONTEXT_ID) ?: 0
        )
        controller.fetchData()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscription made on resume.
        viewModel.stopObservation(viewLifecycleOwner)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller.destroy()
    }

    companion object {
        const val TEAM_ID = "teamId"
        const val COMPETITION_HISTORY_BET_CONTEXT_ID = "competitionHistoryBetContextId"
        private const val STATISTICS = "STATISTICS"
    }
}
