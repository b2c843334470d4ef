package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The player may not place bets.
 */
@Serializable
data class PlayerSuspended(
    override val type: String = "PlayerSuspended"
) : BetSlipErrors()
