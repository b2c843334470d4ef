package norbevel.novi.sportsbook.models.wrappers

import norbevel.novi.sportsbook.ui.views.LiveInPlayOddViewModel

/**
 * The odds of one market column of a live match row, with the column caption when a market tuner
 * picked the markets. Null odds leave an empty column.
 */
data class LiveBetItemWrapperModel(
    val betItemModel: List<LiveInPlayOddViewModel>?,
    val caption: String?
)
