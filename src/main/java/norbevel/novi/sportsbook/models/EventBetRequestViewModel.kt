package norbevel.novi.sportsbook.models

import androidx.annotation.ColorRes

/**
 * The bet request row of an event, shown under the BET_REQUEST filter.
 */
data class EventBetRequestViewModel(@ColorRes val textColor: Int)
