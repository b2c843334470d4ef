/*
 * Serializable bet-slip selection error, typed "PriceChanged" by default, that carries a nullable
 * bet instance id.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class PriceChanged(
    override val type: String = "PriceChanged",
    @JvmField val betInstanceId: String?,
): BetSlipSelectionError()
