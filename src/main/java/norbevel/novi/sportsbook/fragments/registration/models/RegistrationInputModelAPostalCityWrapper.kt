package norbevel.novi.sportsbook.fragments.registration.models

/**
 * Row holding the postal code and city inputs.
 */
data class RegistrationInputModelAPostalCityWrapper(
    val zipCode: RegistrationInputModel,
    val city: RegistrationInputModel
) : RegistrationViewItems()
