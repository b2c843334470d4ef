/*
 * Serializable bet slip error with no payload beyond its default Betslip-prefixed type tag.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class BetBuilderNotCombined(
    override val type: String = "Betslip.BetBuilderNotCombined"
) : BetSlipErrorMessage()
