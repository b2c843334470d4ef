package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the unread inbox count.
 */
class InboxIndicatorRequest : NoviRequest() {

    override var path: String = "account-api/inbox/indicator"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
