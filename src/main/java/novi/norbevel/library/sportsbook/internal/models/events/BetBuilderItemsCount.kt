package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The bet builder selection has too few or too many legs.
 */
@Serializable
data class BetBuilderItemsCount(
    override val type: String = "BetBuilderItemsCount"
) : BetSlipSelectionError()
