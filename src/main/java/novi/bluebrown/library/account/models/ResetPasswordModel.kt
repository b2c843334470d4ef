package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Fields of the new-password form.
 */
@Serializable
data class ResetPasswordModel(
    val password: RegisterFieldModel? = null,
    val confirmPassword: RegisterFieldModel? = null
)
