package norbevel.novi.sportsbook.models.special_competition

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * A gauge of the team statistics: how much of it is filled (0 to 1), its colours, the count it
 * shows, the label under it, the width of its ring in dp and how long it animates in ms.
 */
data class StatisticsProgressBarModel(
    val progressPercentage: Float,
    @ColorRes val fillColor: Int,
    @ColorRes val backgroundColor: Int,
    val countText: String,
    @StringRes val subText: Int? = null,
    val strokeWidth: Float = 6f,
    val animDuration: Int = 1000
) {
    /**
     * A gauge of a share (won, drawn, lost) of the matches played.
     */
    constructor(
        percent: Float,
        @ColorRes color: Int,
        @ColorRes textColor: Int,
        textShow: String,
        @StringRes textPrefix: Int
    ) : this(
        progressPercentage = percent,
        fillColor = color,
        backgroundColor = textColor,
        countText = textShow,
        subText = textPrefix
    )
}
