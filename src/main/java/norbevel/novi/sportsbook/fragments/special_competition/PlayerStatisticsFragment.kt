/*
 * The fragment shows one player's statistics, using Compose state that render fills from the view
 * model's view state. onResume subscribes to the controller, converting each response to a
 * PlayerStatisticsHeaderModel. It then starts the request with the three ids from the arguments.
 * The request is skipped when data has already loaded or the configuration lacks the sports
 * content group. onPause stops view model observation, and onDestroy releases the controller.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.special_competition.PlayerStatisticsHeaderModel
import norbevel.novi.sportsbook.data_factories.special_competition.toHeaderModel
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.PlayerStatisticsViewModel
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.controllers.specialCompetition.PlayerStatisticsController
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A player's statistics in a special competition (arguments "competitionHistoryBetContextId",
 * "teamId" and "playerId"): the player, his position, age and jersey, and his numbers in the
 * competition.
 */
class PlayerStatisticsFragment : BaseFragment<PlayerStatisticsViewModel>() {

    override val viewModel: PlayerStatisticsViewModel by viewModel()

    /**
     * The controller is created lazily on the first request and destroyed with the fragment.
     */
    private val controller by lazy { PlayerStatisticsController() }

    /**
     * Holds the converted header model. Once set, the content stays on the statistics even if an
     * error follows.
     */
    private val header = mutableStateOf<PlayerStatisticsHeaderModel?>(null)
    private val failed = mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val player = header.value
                when {
                    player != null -> LazyColumn {
                        item {
                            // The position comes from a string resource id. Age and jersey lines
                            // are empty when their values are blank, and StatisticsHeader drops
                            // empty lines.
                            StatisticsHeader(
                                player.playerName,
                                listOf(
                                    stringResource(id = player.positionId),
                                    player.age.takeIf { it.isNotEmpty() }?.let { stringResource(id = R.string.statistics_age, it) }.orEmpty(),
                                    player.jerseyNumber.takeIf { it.isNotEmpty() }?.let { stringResource(id = R.string.statistics_jersey_number, it) }.orEmpty()
                                )
                            )
                        }
                        // The league header and component rows appear only when the player has
                        // league statistics.
                        player.playerStatsWithLeague?.let { league ->
                            item {
                                StatisticsHeader(
                                    league.leagueName,
                                    listOf(
                                        "${stringResource(id = R.string.GAMES_PLAYED)}: ${league.matchesPlayed}",
                                        "${stringResource(id = R.string.statistics_minutes_played)}: ${league.minutesPlayed}"
                                    )
                                )
                            }
                            // Stats are split into rows of three, each a separate lazy item. For
                            // example, seven stats give rows of 3, 3 and 1, and the single cell
                            // gets the whole width.
                            league.stats.chunked(COMPONENTS_PER_ROW).forEach { components -> item { ComponentRow(components) } }
                        }
                    }
                    // Failure shows only while no header has loaded. Otherwise the loading view
                    // stays.
                    failed.value -> StatisticsMessage(stringResource(id = R.string.statistics_unavailable))
                    else -> LoadingComposable()
                }
            }
        }

    override fun initLayout(view: View) {}

    override fun render(viewState: ViewState) {
        // A Loaded result of another type clears the header, which brings back the loading or
        // failure view.
        when (viewState) {
            is ViewState.Loaded -> header.value = viewState.result as? PlayerStatisticsHeaderModel
            is ViewState.Error -> failed.value = true
            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        // A screen that has already loaded skips a new subscription and request when it resumes.
        if (viewModel.viewState is ViewState.Loaded) return
        // The request needs the sportsbook content group of the configuration.
        if (SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId == null) {
            // Without the group, no request is made and the unavailable message shows.
            failed.value = true
            return
        }
        // Successful responses are converted with toHeaderModel before being stored as Loaded.
        // Failures keep their exception, or use a fallback exception.
        viewModel.disposable(controller.response) { result ->
            viewModel.viewState = result.getOrNull()?.let { ViewState.Loaded(it.toHeaderModel()) }
                ?: ViewState.Error(result.exceptionOrNull() ?: IllegalStateException("No player statistics"))
        }
        // A missing argument sends 0 for that id.
        controller.initRequest(
            competitionHistoryBetContextId = arguments?.getInt(COMPETITION_HISTORY_BET_CONTEXT_ID) ?: 0,
            teamId = arguments?.getInt(TEAM_ID) ?: 0,
            playerId = arguments?.getInt(PLAYER_ID) ?: 0
        )
        controller.fetchData()
    }

    /**
     * Only the view model observation stops here; the controller stays alive until onDestroy.
     */
    override fun onPause() {
        super.onPause()
        viewModel.stopObservation(viewLifecycleOwner)
    }

    override fun onDestroy() {
        super.onDestroy()
        controller.destroy()
    }

    companion object {
        const val COMPETITION_HISTORY_BET_CONTEXT_ID = "competitionHistoryBetContextId"
        const val TEAM_ID = "teamId"
        const val PLAYER_ID = "playerId"
        /**
         * The number of statistic cells per row under the league header.
         */
        private const val COMPONENTS_PER_ROW = 3
    }
}
