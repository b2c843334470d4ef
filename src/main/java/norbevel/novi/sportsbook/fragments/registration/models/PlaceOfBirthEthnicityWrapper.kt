package norbevel.novi.sportsbook.fragments.registration.models

/**
 * Row holding the place of birth input and the nationality dropdown.
 */
data class PlaceOfBirthEthnicityWrapper(
    override val sysname: String?,
    val showView: Boolean,
    val showViewInfo: RegisterValidationFields?,
    val placeOfBirth: RegistrationInputModel,
    val nationality: EthnicityModel
) : RegistrationViewItems() {
    override val validationField: RegisterValidationFields?
        get() = showViewInfo
}
