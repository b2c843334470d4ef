package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The server's errors for the fields of the first KYC step.
 */
data class KycErrorFieldsStepOne(
    var rfcError: String? = null,
    var curpError: String? = null,
    var jobTitleError: String? = null
)
