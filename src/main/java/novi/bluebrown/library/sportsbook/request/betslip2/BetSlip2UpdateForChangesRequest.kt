package novi.bluebrown.library.sportsbook.request.betslip2

import novi.bluebrown.library.NoviRequest

/**
 * Refreshes the session's bet slip with the latest prices and market states.
 */
class BetSlip2UpdateForChangesRequest : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/update-for-changes"
        set(value) {}
}
