/*
 * Wraps android.util.Log for debug builds: both methods return at once unless MODE_DEBUG is true.
 * show always logs at debug level and picks the call by which of message and exception are
 * present. send takes its level from LogTypes.
 */
package norbevel.novi.sportsbook.managers

import android.text.TextUtils
import android.util.Log
import novi.norbevel.library.sportsbook.utils.LogTypes

class ErrorTracker {
    companion object {
        /**
         * A null or empty message is logged as "" together with the exception, which may be null.
         */
        fun show(tag: String, message: String? = "", exception: Exception? = null) {
            if (!MODE_DEBUG) return

            if (exception != null && !TextUtils.isEmpty(message))
                Log.d(tag, message, exception)
            else if (TextUtils.isEmpty(message))
                Log.d(tag, "", exception)
            else if (exception == null)
                Log.d(tag, message ?: "")
            else
                Log.d(tag, "")
        }

        /**
         * The default exception is a new Exception(), so a stack trace is attached unless null is
         * passed. Any LogTypes value besides the four listed goes to Log.wtf.
         */
        fun send(type: LogTypes, tag: String, message: String? = "", exception: Exception? = Exception()) {
            if (!MODE_DEBUG) return

            when (type) {
                LogTypes.DEBUG ->
                    Log.d(tag, message, exception)
                LogTypes.INFO ->
                    Log.i(tag, message, exception)
                LogTypes.WARN ->
                    Log.w(tag, message, exception)
                LogTypes.ERROR ->
                    Log.e(tag, message, exception)
                else ->
                    Log.wtf(tag, message, exception)
            }
        }
    }
}
