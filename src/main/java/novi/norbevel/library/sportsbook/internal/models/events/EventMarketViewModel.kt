package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem
import novi.bluebrown.library.sportsbook.internal.models.events.EventMarketCategoryItemModel
import novi.norbevel.library.sportsbook.internal.models.EventCaptionTypes
import novi.norbevel.library.sportsbook.internal.models.EventMetadata
import novi.norbevel.library.sportsbook.internal.models.EventProvider
import novi.norbevel.library.sportsbook.internal.models.EventProviders
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel

/**
 * The market view of one event (pre-live or live): the event's facts, its markets grouped in
 * categories, and for live events its live data. marketViewKey and marketViewType name the
 * SignalR channel that announces changes.
 */
@Keep
@Serializable
data class EventMarketViewModel(
    val betContextId: Int = 0,
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val eventSysname: String = "",
    val caption: String? = null,
    val startTime: String? = null,
    val startTimeUTC: String? = null,
    val isLive: Boolean? = null,
    val hasNotificationList: Boolean = false,
    val hasEnrichedStats: Boolean? = null,
    val betBuilderSupported: Boolean? = null,
    val regionImageId: Int = 0,
    val sportradarMatchId: Long? = null,
    val competitionHistoryBetContextId: Int? = null,
    val additionalCaptions: EventCaptionTypes? = null,
    val metadata: EventMetadata? = null,
    val fullLocationPath: FullLocationPath? = null,
    val competitors: Competitors? = null,
    val betContextInfos: List<String>? = null,
    val marketTags: List<MarketTagItem>? = null,
    val marketCategories: List<MarketCategory>? = null,
    val providers: EventProviders? = null,
    val webViewsModel: ServerWebViewsModel? = null,
    @SerializedName("liveData")
    @SerialName("liveData")
    @Contextual
    val liveDataJson: JsonElement? = null
) {
    /** The event's iframe page, set after the model is loaded. */
    var iFrameUrl: ServerWebViewsModel? = null

    @Transient
    @kotlin.jvm.Transient
    private var liveDataCache: GenericEventLiveData? = null

    /** The live data read into the model of the event's sport; null for events not live. */
    val liveData: GenericEventLiveData?
        get() = liveDataCache ?: GenericEventLiveData.from(liveDataJson, eventSysname).also { liveDataCache = it }

    /** The markets of each category. */
    val eventMarkets: Map<MarketCategory, List<EventMarketCategoryItemModel>>?
        get() = marketCategories?.associateWith { it.markets.orEmpty() }

    /** The event as shown when its live page ends. */
    val cancellationData: EventCancellationDataModel
        get() = EventCancellationDataModel(betContextId, caption)

    /** The flash bets entry of the event, shown above its markets when it has one. */
    val flashBetsModel: EventProvider?
        get() = providers?.flashbets?.firstOrNull()

    /**
     * Gives every bet its composite id ("e" + this event's bet context id + "-" + the bet id),
     * which the bet slip uses to match bets.
     */
    fun calcCompositeId() {
        marketCategories?.forEach { category ->
            category.markets?.forEach { market ->
                market.betViews.forEach { betView ->
                    betView.betItems.forEach { it.handleCompositeId("e", betContextId, betView.marketInstanceId) }
                }
            }
        }
    }

    /**
     * A category of markets (main, goals, bet builder, ...). In bet builder mode only the
     * categories that support bet builder take part.
     */
    @Keep
    @Serializable
    data class MarketCategory(
        val sysname: String? = null,
        val caption: String? = null,
        val isBetBuilder: Boolean? = null,
        val markets: List<EventMarketCategoryItemModel>? = null
    ) {
        operator fun contains(isBetBuilderActive: Boolean): Boolean =
            !isBetBuilderActive || isBetBuilder == true
    }

    /**
     * Where the event sits: region, competition, ...; level names the kind of each step.
     */
    @Keep
    @Serializable
    data class FullLocationPath(
        val locationPathItems: List<LocationPathItem>? = null
    )

    @Keep
    @Serializable
    data class LocationPathItem(
        val level: String? = null,
        val caption: String? = null
    )

    /**
     * The teams of the event as the statistics know them.
     */
    @Keep
    @Serializable
    data class Competitors(
        val homeTeam: CompetitorTeam? = null,
        val awayTeam: CompetitorTeam? = null
    )

    @Keep
    @Serializable
    data class CompetitorTeam(
        val teamId: Int? = null,
        val caption: String? = null
    )
}
