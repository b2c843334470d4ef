package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Privacy consents of the user: profiling and cookies.
 */
@Serializable
data class UserGDPRSettingsModel(
    val profile: Boolean? = null,
    val cookies: Boolean? = null
)
