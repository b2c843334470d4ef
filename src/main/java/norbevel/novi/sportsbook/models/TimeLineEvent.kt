package norbevel.novi.sportsbook.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A goal or card in the match timeline. isHome tells the side; extraText is a note such as own
 * goal.
 */
data class TimeLineEvent(
    val title: String,
    val minute: String,
    @DrawableRes val image: Int,
    val isHome: Boolean,
    @StringRes val extraText: Int? = null
)
