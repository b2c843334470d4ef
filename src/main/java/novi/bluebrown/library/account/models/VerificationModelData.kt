package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * State of the e-mail and mobile verification. The error messages are filled from errors by the
 * app, per field.
 */
@Serializable
data class VerificationModelData(
    val email: String? = null,
    val mobile: String? = null,
    val emailVerified: Boolean? = null,
    val mobileVerified: Boolean? = null,
    val errors: Errors? = null,
    var emailErrorMessage: String? = null,
    var mobileErrorMessage: String? = null,
    var genericErrorMessage: String? = null
)
