/*
 * Serializable bet-slip error that pairs its default type tag with a nullable limit on bet-builder
 * selections.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class MaxBetBuilderSelections(
    override val type: String = "Betslip.MaxBetBuilderSelections",
    @JvmField val maxBetBuilderSelections: Int?
) : BetSlipErrorMessage()
