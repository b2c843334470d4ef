package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable

/**
 * Registration step one: the login details.
 */
@Serializable
data class RegisterStepOneRequestData(
    val username: String? = null,
    val email: String? = null,
    val password: String? = null,
    val phoneCode: String? = null,
    val mobile: String? = null,
    val promoCode: String? = null
)
