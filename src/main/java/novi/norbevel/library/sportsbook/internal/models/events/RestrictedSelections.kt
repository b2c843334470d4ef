package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The combination holds selections that may not be combined.
 */
@Serializable
data class RestrictedSelections(
    override val type: String = "RestrictedSelections"
) : BetSlipCombinationError()
