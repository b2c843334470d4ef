/*
 * Serializable bet slip error carrying a nullable item limit under a Betslip-prefixed default
 * type.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class BetBuilderMaxItems(
    override val type: String = "Betslip.BetBuilderMaxItems",
    @JvmField val maxItems: Int?
) : BetSlipErrorMessage()
