/*
 * Singleton key for UserBetsBaseControllerRequest.shared, which gives the open-bets list screen
 * its own request instance.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import novi.bluebrown.library.sportsbook.SocketPages

/**
 * The open bets page.
 */
object UserBetsUpdateConformer : BetsUpdateConformer {
    override val page: String = SocketPages.PAGE_USER_BETS
}
