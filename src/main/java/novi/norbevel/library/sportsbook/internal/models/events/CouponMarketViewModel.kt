package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A coupon market view: a competition's events (COMPETITION_EVENTS) or one event (EVENT).
 * marketViewKey and marketViewType name its SignalR channel.
 */
@Keep
@Serializable
data class CouponMarketViewModel(
    val marketViewId: Int? = null,
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betContextId: Int? = null,
    val caption: String? = null,
    val viewCaption: String? = null,
    val startTime: String? = null,
    val pathLocations: List<PathLocation?>? = null,
    val betViews: List<CouponBetViewModel?>? = null,
    val competitionHistoryBetContextId: Int? = null
) {
    fun calcCompositeId() {
        betViews?.forEach { betView -> betView?.items?.forEach { it.calcCompositeId() } }
    }

    /**
     * A step of the location of the market view (region, competition).
     */
    @Keep
    @Serializable
    data class PathLocation(
        val caption: String? = null
    )
}
