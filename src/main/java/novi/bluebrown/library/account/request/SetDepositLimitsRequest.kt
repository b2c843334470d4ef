package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Confirms the deposit limits the user has on the account.
 */
class SetDepositLimitsRequest : NoviRequest() {

    override var path: String = "account-api/deposit-limits/set"

    override var method: Method
        get() = Method.POST
        set(value) {}
}
