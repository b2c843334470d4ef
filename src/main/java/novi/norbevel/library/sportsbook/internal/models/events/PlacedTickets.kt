package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * One ticket created by a placement. The id is text; callers parse it when they need a number.
 */
@Serializable
data class PlacedTickets(
    val ticketId: String? = null
)
