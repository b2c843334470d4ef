package norbevel.novi.sportsbook.managers

/**
 * A web action (gift wheel, promotion, ...) that needed the user to log in first waits here until
 * that login has been handled.
 */
object WebActionsManager {

    /** The web action waiting on a login, or null. */
    @Volatile
    var pendingAction: String? = null

    /** The login has been handled: nothing waits on it any more. */
    fun actionFinished() {
        pendingAction = null
    }
}
