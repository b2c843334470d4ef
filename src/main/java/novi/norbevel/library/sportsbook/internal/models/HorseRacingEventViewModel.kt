/*
 * Holds one decoded race; its only behaviour, calcCompositeId, hands the race's betContextId to
 * each market, which stamps it into the composite id of each of its bets.
 */
package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One race: its facts, prizes and markets. marketViewKey and marketViewType name its SignalR
 * channel.
 */
@Keep
@Serializable
data class HorseRacingEventViewModel(
    val betContextId: Int? = null,
    val marketViewKey: String? = null,
    val marketViewType: String? = null,
    val startDate: String? = null,
    val startTime: String? = null,
    val runners: Int? = null,
    val distance: String? = null,
    val eligibility: String? = null,
    val weather: String? = null,
    val raceType: String? = null,
    val prizeAmount: Double? = null,
    val prizeCurrency: String? = null,
    val prizes: List<HorseRacingEventPrizeModel>? = null,
    val markets: List<EventsMarketOddsModel>? = null
) {
    /**
     * A null markets list does nothing; a null betContextId is still passed on to every market.
     */
    fun calcCompositeId() {
        markets?.forEach { it.calcCompositeId(betContextId) }
    }
}
