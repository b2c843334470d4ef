package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable

/**
 * A postal address found for the registration address step.
 */
@Serializable
data class RegisterAddress(
    val street: String? = null,
    val streetNumber: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val region: String? = null,
    val countrySysname: String? = null,
    val formattedAddress: String? = null
)
