/*
 * Decodes one in-play event and keeps its live data as raw JSON. The live data is parsed into the
 * sport's model on first read and reused after that. calcCompositeId is reached from
 * LiveEventsInPlayMarketViewModel and hands betContextId to the markets.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import com.google.gson.JsonObject
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData
import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.norbevel.library.sportsbook.internal.models.EventMetadata
import novi.norbevel.library.sportsbook.internal.models.EventsMarketOddsModel

/**
 * An event that is in play, with its live data as sent (liveData) and read into the model of
 * its sport (liveData_2).
 */
@Keep
@Serializable
data class LiveEventsInPlayEventModel(
    val betContextId: Int? = null,
    val eventSysname: String? = null,
    val caption: String? = null,
    val startTime: String? = null,
    val isLive: Boolean? = null,
    val additionalCaptions: EventCaptionTypes? = null,
    val metadata: EventMetadata? = null,
    val markets: List<EventsMarketOddsModel>? = null,
    @Contextual
    val liveData: JsonObject? = null
) {
    /**
     * Both markers keep the parsed cache out of kotlinx serialization and out of
     * JVM-transient-aware serializers such as Gson, so only the raw liveData is written.
     */
    @Transient
    @kotlin.jvm.Transient
    private var liveDataCache: GenericEventLiveData? = null

    /**
     * A null parse result is not cached, so it is parsed again on each read.
     */
    val liveData_2: GenericEventLiveData?
        get() = liveDataCache ?: GenericEventLiveData.from(liveData, eventSysname).also { liveDataCache = it }

    fun calcCompositeId() {
        markets?.forEach { it.calcCompositeId(betContextId) }
    }
}
