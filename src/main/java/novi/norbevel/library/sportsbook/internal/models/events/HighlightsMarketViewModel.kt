package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The top events market view; marketViewKey and marketViewType name its SignalR channel.
 */
@Keep
@Serializable
data class HighlightsMarketViewModel(
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betViews: List<HighlightsBetViewModel>? = null
) {
    fun calcCompositeId() {
        betViews?.forEach { betView -> betView.items?.forEach { it.calcCompositeId() } }
    }
}
