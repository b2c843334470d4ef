/*
 * Holds an optional Crashlytics instance in the companion and forwards log lines, user keys and
 * non-fatal exceptions to it. Nothing is sent unless sendToFireBase is exactly true. Every call
 * does nothing while fireBase is null.
 */
package novi.norbevel.library.sportsbook.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

class Tracker {
    companion object {
        /**
         * Assigned from outside; while it stays null, all reporting is off.
         */
        var fireBase: FirebaseCrashlytics? = null

        fun send(
            sendToFireBase: Boolean? = false, type: LogTypes, tag: String, message: String? = "", exception: Exception? = Exception()
        ) {
            if (sendToFireBase == true) {
                fireBase?.log(String.format("%s %s %s", type.value, tag, message))
                // fillInStackTrace resets the trace to this point, so a caller's exception is
                // recorded as if thrown here. With the default argument, a new Exception is
                // recorded along with each message.
                exception?.fillInStackTrace()?.also { fireBase?.recordException(it) }
            }
        }

        fun sendServerIPForUser(sendToFireBase: Boolean? = false, serverIP : String? = "", userId : String? = "", endPoint : String) {
            if (sendToFireBase == true) {
                // A null userId falls back to endPoint for the user id but to an empty string for
                // the UserId key.
                fireBase?.setUserId(userId ?: endPoint)
                fireBase?.setCustomKey("EndPoint", endPoint)
                fireBase?.setCustomKey("UserId", userId ?: "")
                fireBase?.setCustomKey("ServeIP", serverIP ?: "")
                fireBase?.log(String.format("%s %s %s", 4, "ServeIP-User", "$serverIP - $userId"))
                // Records a non-fatal RuntimeException, with the user id as its message, on each
                // call.
                fireBase?.recordException(RuntimeException(userId.toString()))
            }
        }
    }
}
