package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to a registration step; on failure errors names the rejected fields.
 */
@Serializable
data class RegistrationResponse(
    val success: Boolean? = null,
    val errors: Errors? = null
)
