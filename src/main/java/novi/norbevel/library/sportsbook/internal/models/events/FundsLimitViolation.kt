package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The stake passes the player's loss limit.
 */
@Serializable
data class FundsLimitViolation(
    override val type: String = "FundsLimitViolation"
) : BetSlipErrors()
