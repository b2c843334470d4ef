package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Privacy consents as saved by the server.
 */
@Serializable
data class UserGDPRSettingsPostModel(
    val success: Boolean? = null,
    val profile: Boolean? = null,
    val cookies: Boolean? = null
)
