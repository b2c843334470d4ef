package norbevel.novi.sportsbook.fragments.registration.models

/**
 * State of one registration field: whether its value passed the checks, the value typed or
 * chosen, and the server's message when the server refused it.
 */
data class RegisterValidationFields(
    val isValidated: Boolean,
    val value: String?,
    val responseError: String? = null
)
