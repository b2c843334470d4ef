package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Last known position of the device, sent with login and registration.
 */
@Serializable
data class LocationInfos(
    val latitude: Double,
    val longitude: Double
)
