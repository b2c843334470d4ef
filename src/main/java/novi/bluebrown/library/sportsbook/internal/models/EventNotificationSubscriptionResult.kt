package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * Answer to saving the notification choices of an event.
 */
@Serializable
data class EventNotificationSubscriptionResult(
    val betContextId: Int? = null,
    val hasActiveNotifications: Boolean? = null
)
