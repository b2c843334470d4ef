package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Fields of the reset-token request form: e-mail and mobile with its country code.
 */
@Serializable
data class ResetPasswordTokenModel(
    val email: RegisterFieldModel? = null,
    val phoneCode: RegisterFieldModel? = null,
    val mobile: RegisterFieldModel? = null
)
