package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the address form of the registration.
 */
class AddressRequest : NoviRequest() {

    override var path: String = "account-api/registration/address"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
