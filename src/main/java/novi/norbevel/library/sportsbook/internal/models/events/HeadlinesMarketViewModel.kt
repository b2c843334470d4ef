package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The headline events of the live page; marketViewKey and marketViewType name its SignalR
 * channel.
 */
@Keep
@Serializable
data class HeadlinesMarketViewModel(
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betViews: List<CouponBetViewModel?>? = null
) {
    fun calcCompositeId() {
        betViews?.forEach { betView -> betView?.items?.forEach { it.calcCompositeId() } }
    }
}
