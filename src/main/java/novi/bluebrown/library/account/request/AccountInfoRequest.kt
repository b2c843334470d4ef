package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the account management data of the signed-in user.
 */
class AccountInfoRequest : NoviRequest() {

    override var path: String = "account-api/account-info"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
