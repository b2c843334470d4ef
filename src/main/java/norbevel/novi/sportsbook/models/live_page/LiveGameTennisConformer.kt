package norbevel.novi.sportsbook.models.live_page

import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * Scores of a live tennis match: sets won, then the games of each set, then the points of the
 * current game, home and away. A score missing on one side is empty.
 */
class LiveGameTennisConformer {

    fun getScores(liveData: GenericEventLiveData?): List<Pair<String, String>> {
        val home = liveData?.teamHomeScore.orEmpty()
        val away = liveData?.teamAwayScore.orEmpty()
        val size = maxOf(home.size, away.size, 1)
        return (0 until size).map { index ->
            Pair(home.getOrNull(index).orEmpty(), away.getOrNull(index).orEmpty())
        }
    }

    /** The points of the game in play, the last score entry, when the match has started. */
    fun getCurrentGamePoints(liveData: GenericEventLiveData?): Pair<String, String>? {
        val home = liveData?.teamHomeScore?.lastOrNull() ?: return null
        val away = liveData.teamAwayScore?.lastOrNull() ?: return null
        return Pair(home, away)
    }
}
