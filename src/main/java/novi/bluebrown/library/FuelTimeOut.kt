package novi.bluebrown.library

import com.github.kittinunf.fuel.core.FuelError
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * Wraps a Fuel error to tell whether the call failed because it timed out (connect or read).
 */
class FuelTimeOut(val error: FuelError?) {

    fun isTimeOut(): Boolean {
        var cause: Throwable? = error ?: return false
        while (cause != null) {
            if (cause is SocketTimeoutException || cause is InterruptedIOException) return true
            if (cause.cause === cause) break
            cause = cause.cause
        }
        return false
    }
}
