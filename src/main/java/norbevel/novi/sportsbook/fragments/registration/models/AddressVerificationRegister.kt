package norbevel.novi.sportsbook.fragments.registration.models

/**
 * One address suggested for what the user typed. The entry with id 100001 is the "enter the
 * address by hand" choice, not an address.
 */
data class AddressVerificationRegister(
    val id: Int,
    val address: String?,
    val city: String?,
    val postCode: String?,
    val country: String?
)
