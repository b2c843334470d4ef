/*
 * Models a serializable bet-slip player whose type defaults to Anonym and which holds a currency
 * sysname and an optional odds-change strategy.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Only currencySysname lacks a default, so it is the one value a caller or decoded payload must
 * supply.
 */
@Serializable
internal data class BetSlipPlayerAnonymous(
    override val type: BetSlipPlayerState = BetSlipPlayerState.Anonym,
    @JvmField val currencySysname: String,
    override val oddsChangeStrategy: OddsChangeStrategy? = null
): BetSlipPlayer()
