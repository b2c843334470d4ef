package norbevel.novi.sportsbook.models.live_page

import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * Scores of a live event of a sport that counts periods (sets, frames, innings): the match score
 * followed by the score of each period, home and away. A period missing on one side is empty.
 */
class LiveGameExtraScoreConformer {

    fun getScores(liveData: GenericEventLiveData?): List<Pair<String, String>> {
        val home = liveData?.teamHomeScore.orEmpty()
        val away = liveData?.teamAwayScore.orEmpty()
        val size = maxOf(home.size, away.size, 1)
        return (0 until size).map { index ->
            Pair(home.getOrNull(index).orEmpty(), away.getOrNull(index).orEmpty())
        }
    }
}
