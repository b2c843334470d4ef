package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem

/**
 * A competition market view (COMPETITION): the competition's own markets. marketViewKey and
 * marketViewType name its SignalR channel.
 */
@Keep
@Serializable
data class CompetitionMarketViewModel(
    val marketViewId: Int = 0,
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val betContextId: Int? = null,
    val viewCaption: String? = null,
    val endDate: String? = null,
    val marketTags: List<MarketTagItem>? = null,
    val betViews: List<CompetitionBetViewModel?>? = null
) {
    /**
     * Gives every bet its composite id ("e" + the competition's bet context id + "-" + the bet
     * id).
     */
    fun calcCompositeId() {
        betViews?.forEach { betView ->
            betView?.betItems?.forEach { it.handleCompositeId("e", betContextId, betView.marketInstanceId) }
        }
    }
}
