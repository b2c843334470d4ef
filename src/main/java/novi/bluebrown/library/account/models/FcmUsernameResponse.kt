package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * User names that see push notification test details.
 */
@Serializable
data class FcmUsernameResponse(
    val usernames: List<String> = emptyList()
)
