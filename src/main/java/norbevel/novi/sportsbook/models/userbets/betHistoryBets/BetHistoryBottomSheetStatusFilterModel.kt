package norbevel.novi.sportsbook.models.userbets.betHistoryBets

import androidx.annotation.StringRes
import novi.bluebrown.library.sportsbook.request.userBets.SearchBetHistoryRequest

/**
 * A status option of the bet history filters sheet.
 */
data class BetHistoryBottomSheetStatusFilterModel(
    @StringRes val filterText: Int,
    val isSelected: Boolean = false,
    val filterTag: SearchBetHistoryRequest.UserBetHistoryStatus
)
