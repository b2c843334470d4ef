package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Structure of the post-registration step: its banner and form fields.
 */
@Serializable
data class PostRegisterData(
    val success: Boolean? = null,
    val banner: BannerPostRegistration? = null,
    val fields: List<RegisterFieldModel>? = null
)
