package novi.norbevel.library.sportsbook.controllers.userbets

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsBaseController
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsUpdateConformer
import novi.bluebrown.library.sportsbook.request.userBets.UserOpenBetsRequest

/**
 * Loads the player's open bets for the bets page and then follows their changes on the cache hub.
 */
class UserOpenBetsController : UserBetsBaseController(UserBetsUpdateConformer) {

    override fun getRequest(): NoviRequest {
        return UserOpenBetsRequest()
    }
}
