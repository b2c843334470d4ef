package norbevel.novi.sportsbook.models.wrappers

import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel

/**
 * The odds of one market column of a pre-live match row, with the column caption when a market
 * tuner picked the markets. Null odds leave an empty column.
 */
data class PreLiveBetItemWrapperModel(
    val betItemModel: List<PreliveOddViewModel>?,
    val caption: String?
)
