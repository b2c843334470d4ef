package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Some selections of the combination failed; their own errors tell why.
 */
@Serializable
data class FailedSelections(
    override val type: String = "FailedSelections"
) : BetSlipCombinationError()
