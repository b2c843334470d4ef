package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Result of the location check: false when the device is outside the licensed country.
 */
@Serializable
data class GeolocResponse(
    val insideCountryLimits: Boolean = true
)
