package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to a password change; errors names the rejected fields.
 */
@Serializable
data class UserResetPasswordModel(
    val success: Boolean? = null,
    val message: String? = null,
    val errors: Errors? = null
)
