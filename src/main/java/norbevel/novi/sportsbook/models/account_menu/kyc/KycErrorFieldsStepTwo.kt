package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The server's errors for the fields of the second (address) KYC step.
 */
data class KycErrorFieldsStepTwo(
    var postalCodeError: String? = null,
    var cityError: String? = null,
    var streetNameError: String? = null,
    var numberError: String? = null,
    var additionalInfoNeighborhoodError: String? = null,
    var additionalInfoMunicipalityError: String? = null
)
