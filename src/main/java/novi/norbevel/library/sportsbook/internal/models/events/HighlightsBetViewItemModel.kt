/*
 * Decodes one top event with its main markets. calcCompositeId is reached from
 * HighlightsMarketViewModel through each bet view's items, and passes the event's bet context id
 * down to the markets.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem
import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.norbevel.library.sportsbook.internal.models.EventMetadata
import novi.norbevel.library.sportsbook.internal.models.EventsMarketOddsModel

/**
 * A top event with its main markets.
 */
@Keep
@Serializable
data class HighlightsBetViewItemModel(
    val eventBetContextId: Int? = null,
    val startTime: String? = null,
    val isLive: Boolean? = null,
    val regionImageId: Int? = null,
    val regionCaption: String? = null,
    val competitionCaption: String? = null,
    val sportradarMatchId: Long? = null,
    val liveStreamingCountries: List<String>? = null,
    val additionalCaptions: EventCaptionTypes? = null,
    val metadata: EventMetadata? = null,
    val marketTags: List<MarketTagItem>? = null,
    val markets: List<EventsMarketOddsModel>? = null
) {
    /**
     * A null markets list leaves nothing to do. A null eventBetContextId is handed unchanged to
     * every market's calcCompositeId.
     */
    fun calcCompositeId() {
        markets?.forEach { it.calcCompositeId(eventBetContextId) }
    }
}
