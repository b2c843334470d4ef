/*
 * Holds an authenticated player's bet-slip data, with the state type defaulting to Auth and the
 * odds-change strategy optional, defaulting to null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class BetSlipPlayerAuthenticated(
    override val type: BetSlipPlayerState = BetSlipPlayerState.Auth,
    @JvmField val currencySysname: String,
    @JvmField val id: String,
    @JvmField val availableFreeBets: List<AvailableFreeBet>,
    override val oddsChangeStrategy: OddsChangeStrategy? = null
) : BetSlipPlayer()
