package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The events with promoted (zero margin) odds; marketViewKey and marketViewType name its SignalR
 * channel.
 */
@Keep
@Serializable
data class PromotionsMarketViewModel(
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betViews: List<CouponBetViewModel?>? = null
) {
    fun calcCompositeId() {
        betViews?.forEach { betView -> betView?.items?.forEach { it.calcCompositeId() } }
    }
}
