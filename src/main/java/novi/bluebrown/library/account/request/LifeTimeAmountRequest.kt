package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the user's lifetime profit and loss.
 */
class LifeTimeAmountRequest : NoviRequest() {

    override var path: String = "account-api/lifetime-amount"

    override var method: Method
        get() = Method.GET
        set(value) {}
}
