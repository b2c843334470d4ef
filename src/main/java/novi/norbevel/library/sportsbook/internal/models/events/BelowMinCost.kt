/*
 * Serializable combination error carrying minCost; type defaults to
 * CombinationErrors.BelowMinCost's type, so only minCost must be given.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class BelowMinCost(
    override val type: String = CombinationErrors.BelowMinCost.type,
    @JvmField val minCost: Double
) : BetSlipCombinationError()
