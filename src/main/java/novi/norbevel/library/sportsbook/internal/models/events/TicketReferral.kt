/*
 * Serializable referral state for a ticket, with optional requested and approved amounts.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class TicketReferral(
    val duration: String?,
    val timeLeft: String?,
    val requestedAmount: Double? = null,
    val approvedAmount: Double? = null
)
