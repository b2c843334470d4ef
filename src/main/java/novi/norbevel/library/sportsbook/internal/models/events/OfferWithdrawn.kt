/*
 * Serializable bet-slip selection error like OfferSuspended, except its type defaults to
 * "OfferWithdrawn"; betInstanceId may be null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class OfferWithdrawn(
    override val type: String = "OfferWithdrawn",
    @JvmField val betInstanceId: String?,
): BetSlipSelectionError()
