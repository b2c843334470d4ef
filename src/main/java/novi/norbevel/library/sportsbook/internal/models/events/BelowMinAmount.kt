/*
 * Serializable combination error carrying minAmount; type defaults to
 * CombinationErrors.BelowMinAmount's type, so only minAmount must be given.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class BelowMinAmount(
    override val type: String = CombinationErrors.BelowMinAmount.type,
    @JvmField val minAmount: Double
) : BetSlipCombinationError()
