package novi.bluebrown.library.sportsbook.request.userBets

import novi.bluebrown.library.NoviRequest

/**
 * Open bets again, to learn the outcome of a cash-out that was delayed.
 */
class QueryCahsoutDelayRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "openbets/cashout/delayed"
        set(value) {}
}
