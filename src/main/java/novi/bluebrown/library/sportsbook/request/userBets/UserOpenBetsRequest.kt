package novi.bluebrown.library.sportsbook.request.userBets

import novi.bluebrown.library.NoviRequest

/**
 * Open (unsettled) bets of the player, with their cash-out offers.
 */
class UserOpenBetsRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "openbets"
        set(value) {}
}
