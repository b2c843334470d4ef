package norbevel.novi.sportsbook.utils.extensions

import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayEventModel

/** The court surface code of a tennis event, if the feed gives one. */
fun LiveEventsInPlayEventModel.getTennisCourtSurface(): Int? = metadata?.courtSurface

/**
 * The time line of an event in the related-events drop-down: the phase while live, else the start
 * (day and time).
 */
fun LiveEventsInPlayEventModel.getLiveEventRelatedDropDownTimeInfo(): String? =
    if (isLive == true) {
        liveData_2?.phaseCaption
    } else {
        startTime?.smartCastTime(
            arrayOf(DateFormatType.responseLongWithoutMs, DateFormatType.responseLongWithoutMsFallback),
            DateFormatType.preLiveCouponEventDateTime
        )
    }
