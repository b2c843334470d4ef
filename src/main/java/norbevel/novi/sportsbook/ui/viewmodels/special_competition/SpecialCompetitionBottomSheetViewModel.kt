/*
 * Builds the content of a bottom sheet that lists either competing teams or form-match results
 * from `optaTeamStatisticsModel`, depending on `origin`. `fetchData` fills a fresh list through
 * `getUiModels` and publishes it as a `Loaded` view state. It also posts a separate title/header
 * model through a one-shot live event. Callers must set `optaTeamStatisticsModel` and `origin`
 * before `fetchData`, because both are read only at that moment.
 */
package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.models.special_competition.SpecialCompetitionBsStaticHeaderModel
import norbevel.novi.sportsbook.utils.delegates.SpecialUiStatsConformer
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel

class SpecialCompetitionBottomSheetViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    /**
     * Carries the fixed title and header apart from `viewState`, so the static part of the sheet
     * is observed on its own.
     */
    private val bsStaticViewsData = SingleLiveEvent<ResultsBsStaticViewsModel>()

    var optaTeamStatisticsModel: OptaTeamStatisticsModel? = null

    /**
     * Compared by enum name; a string other than TEAMS or RESULTS yields an empty list and the
     * non-RESULTS title.
     */
    var origin: String = SpecialCompetitionOrigin.TEAMS.name

    private val statisticsConformer by lazy {
        SpecialUiStatsConformer()
    }

    private val fetchImageUrl: (Int?) -> String =
        { image ->
            fetchImageUrlById(image)
        }

    override fun fetchData() {
        super.fetchData()

        // `getUiModels()` returns the filler lambda, which is invoked on a new empty list, so
        // `uiData` stays empty when no statistics model is set.
        val uiData = arrayListOf<Any>().let {
            getUiModels().invoke(it)
        }

        bsStaticViewsData.postValue(getStaticViewsModel())

        viewState = ViewState.Loaded(uiData)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        bsStaticViewsData.removeObservers(owner)
    }

    private fun getStaticViewsModel(): ResultsBsStaticViewsModel {
        // RESULTS shows the team's own image and caption with no string resource; every other
        // origin shows competition-history data with the many-teams string resource.
        val staticTitleModel =
            if (origin == SpecialCompetitionOrigin.RESULTS.name) {
                BsEuroStaticTitleModel(
                    fetchImageUrl.invoke(optaTeamStatisticsModel?.teamImageId),
                    optaTeamStatisticsModel?.teamCaption,
                    null
                )
            } else {
                BsEuroStaticTitleModel(
                    fetchImageUrl.invoke(optaTeamStatisticsModel?.headerStatistics?.competitionHistoryImageId),
                    optaTeamStatisticsModel?.headerStatistics?.competitionHistoryCaption,
                    R.string.resultViewManyTeams
                )
            }

        val staticHeader = SpecialCompetitionBsStaticHeaderModel()

        return ResultsBsStaticViewsModel(
            staticTitleModel,
            staticHeader
        )
    }

    /**
     * Returns a lambda that appends the converted competing teams to the given list; a null `opta`
     * or null team list leaves the list unchanged.
     */
    private fun fetchBottomSheetInfo(opta: OptaTeamStatisticsModel?): (ArrayList<Any>) -> ArrayList<Any> =
        { list ->
            opta?.competingTeams?.let { teams ->
                list.addAll(statisticsConformer.getCompetingTeams(teams))
            }
            list
        }

    private val getTeamsModels: (MutableList<Any>) -> MutableList<Any>
        get() = {
            if (!optaTeamStatisticsModel?.competingTeams.isNullOrEmpty()) {
                // The teams are built in a temporary list first, then copied into the caller's
                // list.
                arrayListOf<Any>()?.let { tempHolder ->
                    it.addAll(fetchBottomSheetInfo(optaTeamStatisticsModel).invoke(tempHolder))
                }
            }
            it
        }

    private val getResultsModels: (MutableList<Any>) -> MutableList<Any>
        get() = {
            if (!optaTeamStatisticsModel?.formMatches.isNullOrEmpty()) {
                // Because of the non-empty check above, `getTeamResult` only receives at least one
                // match.
                optaTeamStatisticsModel?.formMatches?.let { historical ->
                    it.addAll(statisticsConformer.getTeamResult(historical))
                }
            }
            it
        }

    // Fills the list with the models matching the current origin
    private val getUiModels: () -> (MutableList<Any>) -> MutableList<Any> = {
        {
            if (origin == SpecialCompetitionOrigin.TEAMS.name)
                getTeamsModels(it)
            if (origin == SpecialCompetitionOrigin.RESULTS.name)
                getResultsModels(it)
            it
        }
    }

    /**
     * Observers registered here are removed for the same owner in `stopObservation`.
     */
    fun observeStaticPartBottomSheet(
        owner: LifecycleOwner,
        observer: Observer<ResultsBsStaticViewsModel>
    ) = bsStaticViewsData.observe(owner, observer)
}
