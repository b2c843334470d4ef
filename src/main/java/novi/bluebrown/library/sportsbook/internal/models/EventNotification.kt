package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * A notification kind the player can follow for an event, and whether it is on.
 */
@Serializable
data class EventNotification(
    val sysname: String? = null,
    val caption: String? = null,
    val isSubscribed: Boolean? = null
)
