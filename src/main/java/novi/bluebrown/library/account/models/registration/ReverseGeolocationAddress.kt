package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable

/**
 * Address found for the device position; null when none was found.
 */
@Serializable
data class ReverseGeolocationAddress(
    val address: RegisterAddress? = null
)
