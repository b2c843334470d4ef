/*
 * Sealed base for registration items, defaulting to null fields and not required.
 */
package norbevel.novi.sportsbook.fragments.registration.models

sealed class RegistrationViewItems {

     open val sysname: String? = null
     open val validationField: RegisterValidationFields? = null
     open val isRequired : Boolean = false
}
