package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Refreshes the limit session after a limit was reached.
 */
class UpdateLimitSessionRequest : NoviRequest() {

    override var path: String = "account-api/limits/update-session"

    override var method: Method
        get() = Method.POST
        set(value) {}
}
