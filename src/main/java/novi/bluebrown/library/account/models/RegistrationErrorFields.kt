package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * One rejected field: key is the field sysname (e.g. "email"), message the text to show.
 */
@Serializable
data class RegistrationErrorFields(
    val key: String? = null,
    val message: String? = null
)
