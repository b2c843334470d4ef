package novi.bluebrown.library.sportsbook.request.transition

import novi.bluebrown.library.NoviRequest

/**
 * Postpones the move of the account to the new platform.
 */
class PostponeRequest : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "account-api/transition/postpone"
        set(value) {}
}
