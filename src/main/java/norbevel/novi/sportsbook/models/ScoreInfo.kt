package norbevel.novi.sportsbook.models

/**
 * Up to two earlier scores of a match (half time, full time, extra time), each a title string
 * resource and the score text.
 */
data class ScoreInfo(
    val firstScore: Pair<Int, String?>,
    val secondScore: Pair<Int, String?>?
)
