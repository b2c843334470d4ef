package norbevel.novi.sportsbook.fragments.registration.models

/**
 * Row holding the street input (with address suggestions) and the street number input.
 */
data class RegistrationAddressStreetNumberWrapper(
    val inputModelAddress: RegistrationInputModelAddressAutoComplete,
    val inputModelNumber: RegistrationInputModel
) : RegistrationViewItems()
