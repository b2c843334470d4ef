package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Field errors of a rejected request.
 */
@Serializable
data class Errors(
    val fields: List<RegistrationErrorFields>? = null
)
