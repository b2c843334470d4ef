package novi.bluebrown.library.sportsbook.request.betslip2

import novi.bluebrown.library.NoviRequest

/**
 * Switches whether selections stay in the slip after a bet is placed.
 */
class BetSlip2ToggleKeepSelectionsRequest : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/toggle-keep-selections"
        set(value) {}
}
