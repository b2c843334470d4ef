package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The upcoming events of a sport for the daily coupon; marketViewKey and marketViewType name its
 * SignalR channel.
 */
@Keep
@Serializable
data class UpcomingEventsMarketViewModel(
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betViews: List<CouponBetViewModel?>? = null
) {
    fun calcCompositeId() {
        betViews?.forEach { betView -> betView?.items?.forEach { it.calcCompositeId() } }
    }
}
