package novi.bluebrown.library.account.models.useraccount

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors

/**
 * Answer to setting a new password with a reset token.
 */
@Serializable
data class RequestPasswordResetPasswordResponse(
    val success: Boolean? = null,
    val errors: Errors? = null
)
