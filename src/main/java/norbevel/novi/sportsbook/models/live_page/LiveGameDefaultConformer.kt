package norbevel.novi.sportsbook.models.live_page

import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * Scores of a live event of a sport shown with its match score only (home, away). Missing scores
 * are empty.
 */
class LiveGameDefaultConformer {

    fun getScores(liveData: GenericEventLiveData?): List<Pair<String, String>> =
        listOf(
            Pair(
                liveData?.teamHomeScore?.firstOrNull().orEmpty(),
                liveData?.teamAwayScore?.firstOrNull().orEmpty()
            )
        )
}
