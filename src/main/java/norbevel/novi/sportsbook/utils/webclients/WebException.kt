package norbevel.novi.sportsbook.utils.webclients

/**
 * A page load that failed: the HTTP status (or the WebView error code, which is negative) and the
 * description the WebView gave.
 */
class WebException(val errorCode: Int, message: String?) : Exception(message)
