package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Form to change the mobile number being verified.
 */
@Serializable
data class UpdateMobileModel(
    val phoneCode: RegisterFieldModel? = null,
    val mobile: RegisterFieldModel? = null
)
