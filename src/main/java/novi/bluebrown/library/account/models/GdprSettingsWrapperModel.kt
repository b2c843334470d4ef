package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * The additional privacy settings section of the account.
 */
@Serializable
data class GdprSettingsWrapperModel(
    val gdprSettings: UserGDPRSettingsModel? = null
)
