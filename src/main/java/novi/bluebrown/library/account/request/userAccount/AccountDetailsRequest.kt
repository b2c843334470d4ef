package novi.bluebrown.library.account.request.userAccount

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the personal details of the signed-in user.
 */
class AccountDetailsRequest : NoviRequest() {

    override var path: String = "account-api/account-details"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
