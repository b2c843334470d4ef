package novi.bluebrown.library.signalr.client

import android.util.Log

/**
 * Writes the connection's trace to Logcat under the tag "SignalR".
 */
class DebugLogger {
    fun log(message: String) {
        Log.d("SignalR", message)
    }
}
