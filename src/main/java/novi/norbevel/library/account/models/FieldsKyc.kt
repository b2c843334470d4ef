package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * KYC form fields; a field the server does not ask for is null.
 */
@Serializable
data class FieldsKyc(
    val documentAuthorityCountryCode: RegisterFieldModel? = null,
    val documentExpirationDate: RegisterFieldModel? = null,
    val nationalityId: RegisterFieldModel? = null,
    val ssn: RegisterFieldModel? = null,
    val taxId: RegisterFieldModel? = null,
    val curp: RegisterFieldModel? = null,
    val jobTitle: RegisterFieldModel? = null,
    val zipCode: RegisterFieldModel? = null,
    val city: RegisterFieldModel? = null,
    val streetName: RegisterFieldModel? = null,
    val streetNumber: RegisterFieldModel? = null,
    val district: RegisterFieldModel? = null,
    val municipality: RegisterFieldModel? = null
)
