package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The selections listed cannot be combined with each other.
 */
@Serializable
data class NotCombinedSelections(
    override val type: String = "NotCombinedSelections",
    val selectionIds: ArrayList<String>? = null
) : BetSlipCombinationError()
