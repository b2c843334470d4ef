package novi.bluebrown.library.sportsbook.controllers.userbets

/**
 * Which open-bets screen a UserBetsBaseController serves. Each one has its own
 * UserBetsBaseControllerRequest, so the bets list and the bets on an event page keep separate
 * update listeners. page is the socket page their cache-hub subscription is joined under.
 */
interface BetsUpdateConformer {
    val page: String
}
