package norbevel.novi.sportsbook.ui.viewmodels

/**
 * Told when a user session cookie has been received.
 */
interface IUserCookieSingleton {
    fun onGetUserSessionCookie()
}
