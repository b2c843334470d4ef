package norbevel.novi.sportsbook.fragments.registration.view_factory

/**
 * A value the user entered in a registration field. isValidated is the check the field itself
 * made; hasInstantValidation asks the receiver to apply it at once rather than when the field
 * loses focus. postName is the sysname the value is stored and sent under.
 */
data class ValidationField(
    val value: String,
    val isValidated: Boolean,
    val hasInstantValidation: Boolean,
    val postName: String?
)
