package novi.norbevel.library.sportsbook.controllers.userbets

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsBaseController
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsUpdateConformer
import novi.bluebrown.library.sportsbook.request.userBets.RefreshUserBetsRequest

/**
 * Reads the player's open bets again on demand (pull to refresh, after a placed bet).
 */
class RefreshUserBetsController : UserBetsBaseController(UserBetsUpdateConformer) {

    override fun getRequest(): NoviRequest {
        return RefreshUserBetsRequest()
    }
}
