package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * The user's account settings.
 */
@Serializable
data class UserAccountModel(
    val languageSysname: String? = null,
    val oddsRepresentation: Int? = null,
    val contactSettings: UserContactSettingsModel? = null
)
