package novi.bluebrown.library

/** What the app has learnt about the session cookies: whether a login has succeeded with them. */
class CookiesEventsHandler {
    @Volatile
    var isUserLoggedInSuccess: Boolean = false
}
