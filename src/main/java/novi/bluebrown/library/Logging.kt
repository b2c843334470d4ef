package novi.bluebrown.library

import android.util.Log

import novi.norbevel.library.sportsbook.utils.LogTypes
import novi.norbevel.library.sportsbook.utils.Tracker

/**
 * Reports a library failure, for example a response that could not be decoded: the message goes
 * to Logcat under the request path and, through Tracker, to Crashlytics when one is set.
 */
fun log(message: String, path: String, exception: Throwable) {
    Log.e("NoviLibrary", "$path: $message", exception)
    Tracker.send(
        true,
        LogTypes.ERROR,
        path,
        message,
        exception as? Exception ?: Exception(exception)
    )
}
