package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The live events scheduled for later; marketViewKey and marketViewType name its SignalR channel.
 */
@Keep
@Serializable
data class LiveEventsScheduledMarketViewModel(
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betViews: List<CouponBetViewModel?>? = null
) {
    fun calcCompositeId() {
        betViews?.forEach { betView -> betView?.items?.forEach { it.calcCompositeId() } }
    }
}
