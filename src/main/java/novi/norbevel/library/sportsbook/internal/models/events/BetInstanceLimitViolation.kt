package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The stake passes the limit of a bet; a limit of 0 means the bet is refused.
 */
@Serializable
data class BetInstanceLimitViolation(
    override val type: String = "BetInstanceLimitViolation",
    val limit: Double? = null
) : BetSlipCombinationError()
