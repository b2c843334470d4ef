package norbevel.novi.sportsbook.ui.viewmodels

/**
 * The "show more / show less" footer under an expanded market whose bets are cut at showMoreId
 * items.
 */
data class EventBottomMarketViewModel(
    val showMoreId: Int?,
    val isFullyExpanded: Boolean,
    val isLive: Boolean,
    val isSpecialMatch: Boolean?
)
