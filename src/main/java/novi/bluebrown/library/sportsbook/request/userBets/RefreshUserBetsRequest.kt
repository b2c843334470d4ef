package novi.bluebrown.library.sportsbook.request.userBets

import novi.bluebrown.library.NoviRequest

/**
 * Open bets of the player, read again after a change (for example a placed bet).
 */
class RefreshUserBetsRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "openbets/refresh"
        set(value) {}
}
