package norbevel.novi.sportsbook.models.live_page.openbets

/**
 * A score column of the live game of an open bet: a period (or the match) with the home and away
 * score; the current period is highlighted.
 */
data class OpenBetsScoreDefinitionViewModel(
    val homeScore: String?,
    val awayScore: String?,
    val isCurrent: Boolean = false
)
