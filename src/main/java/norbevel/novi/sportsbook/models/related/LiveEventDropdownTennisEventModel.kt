package norbevel.novi.sportsbook.models.related

import norbevel.novi.sportsbook.models.live_page.LiveGameTennisConformer

/**
 * A dropdown row of a tennis match, with its set scores and the icon of its court surface.
 */
data class LiveEventDropdownTennisEventModel(
    val event: LiveEventDropdownEventModel,
    private val conformer: LiveGameTennisConformer,
    val courtSurface: Int?
) {
    val scores: List<Pair<String, String>> = conformer.getScores(event.liveData)

    val currentGamePoints: Pair<String, String>? = conformer.getCurrentGamePoints(event.liveData)
}
