package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The slip has no selections.
 */
@Serializable
data class EmptySelections(
    override val type: String = "EmptySelections"
) : BetSlipErrors()
