package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's wallet balances.
 */
class UpdateFundsRequest : NoviRequest() {

    override var path: String = "account-api/wallet"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
