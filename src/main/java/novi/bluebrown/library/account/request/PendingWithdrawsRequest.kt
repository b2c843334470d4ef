/*
 * Fixed GET of the pending withdrawals path; the method setter ignores writes.
 */
package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's pending withdrawals.
 */
class PendingWithdrawsRequest : NoviRequest() {

    override var path: String = "account-api/pending-withdraws"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
