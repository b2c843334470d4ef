package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The in-play events of one sport; marketViewKey and marketViewType name its SignalR channel.
 */
@Keep
@Serializable
data class LiveEventsInPlayMarketViewModel(
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val caption: String? = null,
    val betViews: List<LiveEventsInPlayBetViewModel> = listOf()
) {
    fun calcCompositeId() {
        betViews.forEach { it.event?.calcCompositeId() }
    }
}
