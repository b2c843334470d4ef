package novi.bluebrown.library.sportsbook.request.betslip2

import novi.bluebrown.library.NoviRequest

/**
 * Creates a bet slip for the session (or returns the existing one).
 */
class BetSlip2CreateBetslipRequest : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/create"
        set(value) {}
}
