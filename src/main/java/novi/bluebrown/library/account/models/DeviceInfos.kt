package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Device description sent with login and registration, e.g. "Android 29" and
 * "Google - Pixel 4".
 */
@Serializable
data class DeviceInfos(
    val osVersion: String,
    val deviceModel: String
)
