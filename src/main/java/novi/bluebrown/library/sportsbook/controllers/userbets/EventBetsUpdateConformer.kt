package novi.bluebrown.library.sportsbook.controllers.userbets

import novi.bluebrown.library.sportsbook.SocketPages

/**
 * The open bets shown on an event page.
 */
object EventBetsUpdateConformer : BetsUpdateConformer {
    override val page: String = SocketPages.PAGE_USER_EVENT_BETS
}
