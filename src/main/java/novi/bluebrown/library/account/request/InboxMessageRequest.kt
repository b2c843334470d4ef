package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's inbox messages.
 */
class InboxMessageRequest : NoviRequest() {

    override var path: String = "account-api/inbox/messages"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
