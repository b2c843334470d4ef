/*
 * Holds bet-history filter state and hands out lambdas that update it. When a status is chosen in
 * the bottom sheet, it is recorded and the sheet's models are re-marked; only then is the header
 * filter list rebuilt from that state. The status must therefore be stored before the header step
 * reads it. Resetting runs the same chain with ALL, which leaves the header list empty.
 */
package norbevel.novi.sportsbook.utils.delegates.userbets

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.betHistoryBets.BetHistoryBottomSheetStatusFilterModel
import norbevel.novi.sportsbook.models.userbets.betHistoryBets.BetHistorySingleFilterBinderModel
import novi.bluebrown.library.sportsbook.request.userBets.SearchBetHistoryRequest
import novi.bluebrown.library.sportsbook.request.userBets.UserBetHistoryType

class BetHistoryFiltersConformer {
    /**
     * Null until the first status update or reset has run.
     */
    var previousSelectedHeaderFilters: List<BetHistorySingleFilterBinderModel>? = null
        private set

    /**
     * Only ALL starts selected; each status appears once, so the firstOrNull search below finds at
     * most one match.
     */
    var listOfPreviousSelectedStatusFilters: MutableList<BetHistoryBottomSheetStatusFilterModel> = mutableListOf(
        BetHistoryBottomSheetStatusFilterModel(R.string.filter_all, true, SearchBetHistoryRequest.UserBetHistoryStatus.ALL),
        BetHistoryBottomSheetStatusFilterModel(R.string.won_bets, filterTag = SearchBetHistoryRequest.UserBetHistoryStatus.WON),
        BetHistoryBottomSheetStatusFilterModel(R.string.lost_bets, filterTag = SearchBetHistoryRequest.UserBetHistoryStatus.LOST),
        BetHistoryBottomSheetStatusFilterModel(R.string.cashed_out_bets, filterTag = SearchBetHistoryRequest.UserBetHistoryStatus.CASHEDOUT),
    )
        private set

    var previousSelectedStatusFilterId: SearchBetHistoryRequest.UserBetHistoryStatus =
        SearchBetHistoryRequest.UserBetHistoryStatus.ALL
        private set

     val setOfPreviousSelectedTypeFilterTags: MutableSet<UserBetHistoryType> =
         mutableSetOf(UserBetHistoryType.AllTypes)

    fun handleStatusFilterUpdate(): (SearchBetHistoryRequest.UserBetHistoryStatus) -> Unit {
        // Updates the bottom sheet models first, then rebuilds the header filters
        return { updateHeaderFiltersModels()(setBottomSheetNewStatusFiltersModels()(it)) }
    }

    private fun setBottomSheetNewStatusFiltersModels(): (SearchBetHistoryRequest.UserBetHistoryStatus) -> Unit {
        return lambda@{ selectedStatusFilter ->
            previousSelectedStatusFilterId = selectedStatusFilter
            // Rebuilds every model so only the one whose tag equals the chosen status is selected;
            // choosing WON, for example, leaves just the won entry selected.
            listOfPreviousSelectedStatusFilters = listOfPreviousSelectedStatusFilters.map {
                it.copy(isSelected = selectedStatusFilter == it.filterTag)
            }.toMutableList()
        }
    }

    /**
     * Runs the same chain as a status update with ALL fixed; the Unit argument is ignored.
     */
    fun resetFiltersToDefaults(): (Unit) -> Unit {
        return {
            updateHeaderFiltersModels()(
                setBottomSheetNewStatusFiltersModels()(SearchBetHistoryRequest.UserBetHistoryStatus.ALL)
            )
        }
    }

    private fun updateHeaderFiltersModels(): (Unit) -> Unit {
        return {
            val sequenceOfPreviousSelectedFilters: MutableList<BetHistorySingleFilterBinderModel> = mutableListOf()
            // ALL is excluded, so selecting ALL yields an empty header list rather than an ALL
            // chip.
            listOfPreviousSelectedStatusFilters.firstOrNull {
                it.filterTag == previousSelectedStatusFilterId &&
                        it.filterTag != SearchBetHistoryRequest.UserBetHistoryStatus.ALL
            }?.let {
                sequenceOfPreviousSelectedFilters.add(
                    BetHistorySingleFilterBinderModel(filterCaption = it.filterText, filterTagId = it.filterTag)
                )
            }
            // The whole list is replaced each time, so it holds at most one header filter.
            previousSelectedHeaderFilters = sequenceOfPreviousSelectedFilters
        }
    }

}
