package norbevel.novi.sportsbook.models

import androidx.annotation.StringRes

/**
 * The header of a phase in the match timeline: its title and the score at its end.
 */
data class TimeLineHalf(@StringRes val title: Int, val score: String?)
