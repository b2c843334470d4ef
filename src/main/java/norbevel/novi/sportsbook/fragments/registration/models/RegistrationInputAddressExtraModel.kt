package norbevel.novi.sportsbook.fragments.registration.models

/**
 * An optional extra address line (floor, apartment); hint is shown while it is empty.
 */
data class RegistrationInputAddressExtraModel(
    override val sysname: String,
    val caption: String,
    val hint: String,
    override val validationField: RegisterValidationFields?
) : RegistrationViewItems()
