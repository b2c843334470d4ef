package norbevel.novi.sportsbook.models.related

import norbevel.novi.sportsbook.models.live_page.LiveGameExtraScoreConformer

/**
 * A dropdown row of a sport that counts periods, with the score of each period.
 */
data class LiveEventDropdownExtraScoreEventModel(
    val event: LiveEventDropdownEventModel,
    private val conformer: LiveGameExtraScoreConformer
) {
    val scores: List<Pair<String, String>> = conformer.getScores(event.liveData)
}
