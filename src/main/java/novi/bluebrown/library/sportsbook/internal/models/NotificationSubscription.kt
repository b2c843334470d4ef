package novi.bluebrown.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * Answer to subscribing a device to event notifications.
 */
@Serializable
data class NotificationSubscription(
    val subscriptionId: String? = null,
    val isSubscribed: Boolean? = null
)
