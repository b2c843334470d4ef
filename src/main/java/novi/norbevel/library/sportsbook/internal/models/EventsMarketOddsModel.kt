package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * One market of an event as listed with the event: its bet type and its bets.
 */
@Keep
@Serializable
data class EventsMarketOddsModel(
    val marketId: Int? = null,
    val marketInstanceId: String? = null,
    val betTypeSysname: String? = null,
    val betItems: List<BetItem> = listOf()
) {
    /**
     * Gives each bet its composite id, "e" + the event's bet context id + "-" + the bet id.
     */
    fun calcCompositeId(betContextId: Int?) {
        betItems.forEach { it.handleCompositeId("e", betContextId, marketInstanceId) }
    }
}
