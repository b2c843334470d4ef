package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable

/**
 * Registration step three: the address and the chosen welcome bonus.
 */
@Serializable
data class RegisterStepThreeRequestData(
    val address: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val bonusSysname: String? = null
)
