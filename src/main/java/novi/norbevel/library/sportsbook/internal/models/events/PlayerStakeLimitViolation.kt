package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The stake passes the player's stake limit.
 */
@Serializable
data class PlayerStakeLimitViolation(
    override val type: String = "PlayerStakeLimitViolation"
) : BetSlipErrors()
