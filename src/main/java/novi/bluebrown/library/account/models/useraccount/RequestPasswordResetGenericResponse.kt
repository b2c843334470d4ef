package novi.bluebrown.library.account.models.useraccount

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors

/**
 * Answer to a password reset token request or check; errors explains a refused token.
 */
@Serializable
data class RequestPasswordResetGenericResponse(
    val success: Boolean? = null,
    val errors: Errors? = null
)
