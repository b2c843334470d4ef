package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * What the player filled in the second (address) KYC step and whether each field is valid.
 */
data class RegisterFieldsKycStepTwo(
    var postalCode: Boolean = false,
    var postalCodeValue: String? = null,
    var city: Boolean = false,
    var cityValue: String? = null,
    var streetName: Boolean = false,
    var streetNameValue: String? = null,
    var number: Boolean = false,
    var numberValue: String? = null,
    var additionalInfoNeighborhood: Boolean = false,
    var additionalInfoNeighborhoodValue: String? = null,
    var additionalInfoMunicipality: Boolean = false,
    var additionalInfoMunicipalityValue: String? = null
)
