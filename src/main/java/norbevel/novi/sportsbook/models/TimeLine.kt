package norbevel.novi.sportsbook.models

/**
 * The match timeline: phase headers ([TimeLineHalf]) each followed by its events ([TimeLineEvent]),
 * latest phase first. lastEvent is the first event listed.
 */
data class TimeLine(
    val items: List<Any>,
    val lastEvent: TimeLineEvent?,
    val hasEvents: Boolean
)
