package norbevel.novi.sportsbook.models.userbets.betHistoryBets

import androidx.annotation.StringRes
import novi.bluebrown.library.sportsbook.request.userBets.SearchBetHistoryRequest

/**
 * A chip of the active bet history filter above the list.
 */
data class BetHistorySingleFilterBinderModel(
    @StringRes val filterCaption: Int,
    val filterTagId: SearchBetHistoryRequest.UserBetHistoryStatus
)
