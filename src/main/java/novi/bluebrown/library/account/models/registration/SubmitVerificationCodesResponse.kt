package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors

/**
 * Answer to submitted verification codes: which channels still need verifying and the errors.
 */
@Serializable
data class SubmitVerificationCodesResponse(
    val success: Boolean? = null,
    val emailVerification: Boolean? = null,
    val mobileVerification: Boolean? = null,
    val errors: Errors? = null
)
