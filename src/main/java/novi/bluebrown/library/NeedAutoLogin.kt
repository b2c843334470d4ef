package novi.bluebrown.library

/**
 * The session is no longer accepted and the one retry is spent: the user has to be logged in
 * again. request is the call that failed, when known.
 */
class NeedAutoLogin(val request: NoviRequest?) :
    Exception("Need auto login for ${request?.path ?: "unknown request"}")
