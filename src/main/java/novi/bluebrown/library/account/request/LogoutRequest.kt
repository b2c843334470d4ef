/*
 * POST with only path and method set; no body is overridden here.
 */
package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Logs the user out.
 */
class LogoutRequest : NoviRequest() {

    override var path: String = "account-api/logout"

    override var method: Method
        get() = Method.POST
        set(value) {}
}
