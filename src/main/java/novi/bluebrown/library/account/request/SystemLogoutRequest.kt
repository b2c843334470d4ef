package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Logs the user out on behalf of the system (session limit, forced logout).
 */
class SystemLogoutRequest : NoviRequest() {

    override var path: String = "account-api/system-logout"

    override var method: Method
        get() = Method.POST
        set(value) {}
}
