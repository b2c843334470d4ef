package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Registration form fields sent by the server. A field the country does not ask for is null.
 */
@Serializable
data class RegisterFieldsModel(
    val gender: RegisterFieldModel? = null,
    val firstname: RegisterFieldModel? = null,
    val lastname: RegisterFieldModel? = null,
    val day: RegisterFieldModel? = null,
    val month: RegisterFieldModel? = null,
    val year: RegisterFieldModel? = null,
    val currencyId: RegisterFieldModel? = null,
    val countryId: RegisterFieldModel? = null,
    val placeOfBirth: RegisterFieldModel? = null,
    val nationalityId: RegisterFieldModel? = null,
    val documents: RegisterFieldModel? = null,
    val documentExpirationDate: RegisterFieldModel? = null,
    val documentAuthorityCountryCode: RegisterFieldModel? = null,
    val tin: RegisterFieldModel? = null,
    val stateId: RegisterFieldModel? = null
)
