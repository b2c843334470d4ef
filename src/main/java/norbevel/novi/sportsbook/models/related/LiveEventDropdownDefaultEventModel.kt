package norbevel.novi.sportsbook.models.related

import norbevel.novi.sportsbook.models.live_page.LiveGameDefaultConformer

/**
 * A dropdown row of a sport shown with its match score only.
 */
data class LiveEventDropdownDefaultEventModel(
    val event: LiveEventDropdownEventModel,
    private val conformer: LiveGameDefaultConformer
) {
    val scores: List<Pair<String, String>> = conformer.getScores(event.liveData)
}
