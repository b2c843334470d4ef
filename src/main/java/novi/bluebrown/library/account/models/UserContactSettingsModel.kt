package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Channels the user accepts marketing on.
 */
@Serializable
data class UserContactSettingsModel(
    val email: Boolean? = null,
    val phone: Boolean? = null,
    val sms: Boolean? = null
)
