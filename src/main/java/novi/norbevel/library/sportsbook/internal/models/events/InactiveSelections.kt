package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The combination holds selections the player switched off.
 */
@Serializable
data class InactiveSelections(
    override val type: String = "InactiveSelections"
) : BetSlipCombinationError()
