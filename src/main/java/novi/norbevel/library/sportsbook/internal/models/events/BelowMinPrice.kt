/*
 * Serializable combination error carrying minPrice; type defaults to
 * CombinationErrors.BelowMinPrice's type, so only minPrice must be given.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class BelowMinPrice(
    override val type: String = CombinationErrors.BelowMinPrice.type,
    @JvmField val minPrice: Double
) : BetSlipCombinationError()
