package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * Contact preferences as saved by the server: the channels the user accepts marketing on.
 */
@Serializable
data class UserContactSettingsPostModel(
    val email: Boolean? = null,
    val phone: Boolean? = null,
    val sms: Boolean? = null,
    val success: Boolean? = null
)
