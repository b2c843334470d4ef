package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's deposit limits.
 */
class DepositLimitsRequest : NoviRequest() {

    override var path: String = "account-api/deposit-limits"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
