package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Answer to (un)subscribing to the result notifications of a slip's tickets.
 */
@Serializable
data class BetSlipTicketNotificationResponse(
    val betslipId: String? = null,
    val isSubscribed: Boolean? = null
)
