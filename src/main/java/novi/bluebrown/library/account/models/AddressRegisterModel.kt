package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.registration.RegisterAddress

/**
 * Addresses found for a registration address search.
 */
@Serializable
data class AddressRegisterModel(
    val addresses: List<RegisterAddress>? = null
)
