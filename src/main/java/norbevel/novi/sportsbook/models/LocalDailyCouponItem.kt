package norbevel.novi.sportsbook.models

import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.norbevel.library.sportsbook.internal.models.EventMetadata
import novi.norbevel.library.sportsbook.internal.models.EventsMarketOddsModel

/**
 * One event of the daily coupon, flattened from the upcoming events response with the league it
 * belongs to (marketViewId). startDateTimeUnix (seconds) is what the hour filter compares.
 */
data class LocalDailyCouponItem(
    val eventBetContextId: Int? = null,
    val marketViewId: Int? = null,
    val startTime: String? = null,
    val startDateTimeUnix: Long? = null,
    val regionImageId: Int? = null,
    val regionCaption: String? = null,
    val competitionHistoryCaption: String? = null,
    val sportradarMatchId: Long? = null,
    val liveStreamingCountries: List<String>? = null,
    val additionalCaptions: EventCaptionTypes? = null,
    val metadata: EventMetadata? = null,
    val marketTags: List<String>? = null,
    val markets: List<EventsMarketOddsModel>? = null,
    val hasBetContextInfo: Boolean? = null
)
