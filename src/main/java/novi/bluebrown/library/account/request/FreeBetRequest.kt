package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's free bets.
 */
class FreeBetRequest : NoviRequest() {

    override var path: String = "account-api/free-bets"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
