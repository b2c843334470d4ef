package norbevel.novi.sportsbook.fragments.registration.models

/**
 * Row holding the document issuing country. showViewInfo is the validation state it shows.
 */
data class CountryIssueWrapper(
    override val sysname: String?,
    val showView: Boolean,
    val showViewInfo: RegisterValidationFields?,
    val countryIssueModel: CountryIssueModel
) : RegistrationViewItems() {
    override val validationField: RegisterValidationFields?
        get() = showViewInfo
}
