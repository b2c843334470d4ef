package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to a push notification subscription change.
 */
@Serializable
data class NotificationSubscribeResponse(
    val success: Boolean? = null
)
