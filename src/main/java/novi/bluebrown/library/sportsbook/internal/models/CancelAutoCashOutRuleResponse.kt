package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * Answer to cancelling the auto cash-out rule of a ticket.
 */
@Serializable
data class CancelAutoCashOutRuleResponse(
    val ticketId: String? = null,
    val isCancelled: Boolean? = null
)
