/*
 * Decodes one event row of a competition listing with its main markets. calcCompositeId is reached
 * from CouponMarketViewModel, HeadlinesMarketViewModel and LiveEventsScheduledMarketViewModel
 * through their bet views' items, and passes the event's id down to the markets.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem
import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.norbevel.library.sportsbook.internal.models.EventMetadata
import novi.norbevel.library.sportsbook.internal.models.EventProviders
import novi.norbevel.library.sportsbook.internal.models.EventsMarketOddsModel

/**
 * One event of a competition listing with its main markets.
 */
@Keep
@Serializable
data class CompetitionEventsBetViewItemModel(
    val eventBetContextId: Int? = null,
    val startDate: String? = null,
    val isLive: Boolean? = null,
    val sportradarMatchId: Long? = null,
    val liveStreamingCountries: List<String>? = null,
    val additionalCaptions: EventCaptionTypes? = null,
    val metadata: EventMetadata? = null,
    val providers: EventProviders? = null,
    val marketTags: List<MarketTagItem>? = null,
    val markets: List<EventsMarketOddsModel>? = null,
    val hasBetContextInfo: Boolean? = null
) {
    /**
     * Hands eventBetContextId to each market's calcCompositeId. A null markets list does nothing,
     * and a null id is passed on as it is.
     */
    fun calcCompositeId() {
        markets?.forEach { it.calcCompositeId(eventBetContextId) }
    }
}
