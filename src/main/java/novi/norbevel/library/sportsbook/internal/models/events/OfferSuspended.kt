/*
 * Serializable bet-slip selection error whose type defaults to "OfferSuspended" and whose
 * betInstanceId may be null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class OfferSuspended(
    override val type: String = "OfferSuspended",
    @JvmField val betInstanceId: String?,
): BetSlipSelectionError()
