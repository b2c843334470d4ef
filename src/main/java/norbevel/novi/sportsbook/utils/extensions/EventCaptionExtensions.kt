package norbevel.novi.sportsbook.utils.extensions

import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayEventModel

/**
 * The home and away names of an event; an event without two competitors shows its plain caption
 * as the home side. Missing names are empty.
 */
fun EventCaptionTypes?.getHomeAwayCompetitors(): Pair<String, String> {
    val competitors = this?.twoCompetitors
    return if (competitors != null) {
        competitors.competitor1.orEmpty() to competitors.competitor2.orEmpty()
    } else {
        this?.simpleCaption?.caption.orEmpty() to ""
    }
}

fun LiveEventsInPlayEventModel.getHomeAwayCompetitors(): Pair<String, String> = additionalCaptions.getHomeAwayCompetitors()
