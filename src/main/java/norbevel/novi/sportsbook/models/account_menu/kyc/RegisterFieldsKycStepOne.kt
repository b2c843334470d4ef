package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * What the player filled in the first KYC step and whether each field is valid.
 */
data class RegisterFieldsKycStepOne(
    var rfc: Boolean = false,
    var rfcValue: String? = null,
    var curp: Boolean = false,
    var curpValue: String? = null,
    var jobTitle: Boolean = false,
    var jobTitleValue: String? = null,
    var nationalityValue: String? = null
)
