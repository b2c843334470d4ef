package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.registration.BannerPostRegistration

/**
 * Structure of a registration step: its banner and form fields.
 */
@Serializable
data class ServerRegisterModel(
    val banner: BannerPostRegistration? = null,
    val fields: RegisterFieldsModel? = null
)
