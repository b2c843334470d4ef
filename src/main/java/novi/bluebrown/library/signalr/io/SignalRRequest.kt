package novi.bluebrown.library.signalr.io

import com.google.gson.JsonObject

import novi.bluebrown.library.signalr.requests.SignalRRequestMethods

/**
 * A call to a hub method: the method and its single JSON argument.
 */
abstract class SignalRRequest {

    abstract fun getMethod(): SignalRRequestMethods

    abstract fun getBody(): JsonObject
}
