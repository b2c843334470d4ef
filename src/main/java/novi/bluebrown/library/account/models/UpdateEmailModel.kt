package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Form to change the e-mail address being verified.
 */
@Serializable
data class UpdateEmailModel(
    val email: RegisterFieldModel? = null
)
