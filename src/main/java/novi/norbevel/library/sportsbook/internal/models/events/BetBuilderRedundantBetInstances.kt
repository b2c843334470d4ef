package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The bet builder holds the same bet more than once.
 */
@Serializable
data class BetBuilderRedundantBetInstances(
    override val type: String = "BetBuilderRedundantBetInstances"
) : BetSlipSelectionError()
