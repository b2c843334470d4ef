package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks whether the user may cancel pending withdrawals.
 */
class GetWithdrawalsCancellationRequest : NoviRequest() {

    override var path: String = "account-api/withdrawals-cancellation"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
