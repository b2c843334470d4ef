package novi.bluebrown.library.account.models.registration

import kotlinx.serialization.Serializable

/**
 * Registration step two: personal and document details. Dates are (day, month, year); fields the
 * country does not ask for are null.
 */
@Serializable
data class RegisterStepTwoRequestData(
    val isMale: Boolean? = null,
    val lastName: String? = null,
    val firstName: String? = null,
    val dateOfBirth: Triple<Int, Int, Int>? = null,
    val currencyId: Int? = null,
    val placeOfBirth: String? = null,
    val stateId: String? = null,
    val tin: String? = null,
    val nationalityId: Int? = null,
    val documentSecurityId: Int? = null,
    val documentSecurityNumber: String? = null,
    val documentCountryCode: String? = null,
    val documentExpirationDate: Triple<Int, Int, Int>? = null
)
