package norbevel.novi.sportsbook.models.wrappers

import norbevel.novi.sportsbook.ui.views.LiveOddViewModel

/**
 * The odds of one market column of a live match row in a special league, with the column caption
 * when a market tuner picked the markets. Null odds leave an empty column.
 */
data class SpecialLiveBetItemWrapperModel(
    val betItemModel: List<LiveOddViewModel>?,
    val caption: String?
)
