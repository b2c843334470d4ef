package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the form to change the e-mail address under verification.
 */
class GetUpdateEmailDataRequest : NoviRequest() {

    override var path: String = "account-api/registration/update-email"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
