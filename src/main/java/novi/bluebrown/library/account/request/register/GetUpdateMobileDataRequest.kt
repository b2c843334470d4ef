package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the form to change the mobile number under verification.
 */
class GetUpdateMobileDataRequest : NoviRequest() {

    override var path: String = "account-api/registration/update-mobile"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
