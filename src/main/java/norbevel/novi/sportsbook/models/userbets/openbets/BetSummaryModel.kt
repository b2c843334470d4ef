package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * The summary of a collapsed bet. hasMore shows the "more" mark under it.
 */
data class BetSummaryModel(
    val bets: List<BetSummaryItemModel>,
    val hasMore: Boolean = false
)
