/*
 * Sends a GET to the limits path with no body; the empty setter keeps method fixed.
 */
package novi.bluebrown.library.account.request.limits

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's responsible-gambling limits.
 */
class GetUserLimitsRequest : NoviRequest() {

    override var path: String = "account-api/limits"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
