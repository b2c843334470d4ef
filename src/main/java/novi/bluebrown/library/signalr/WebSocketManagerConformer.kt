/*
 * Defines the contract a socket connection manager fulfils: lifecycle control (start, start after
 * background, restart, stop), joining and leaving channel subscriptions, and request/timestamp
 * calls that answer through callbacks rather than return values.
 */
package novi.bluebrown.library.signalr

import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import novi.bluebrown.library.signalr.exceptions.QueryTimeStampException
import novi.bluebrown.library.signalr.io.SignalRRequest
import novi.bluebrown.library.sportsbook.QueryTimestampsSignalRModel
import novi.bluebrown.library.sportsbook.SocketSubscriber

interface WebSocketManagerConformer {
    var isFakeUpdate: Boolean

    fun startWebSocket()

    fun startWebSocketAfterBG()

    fun restartConnection()

    fun stopWebsocket(from: SignalRMachineState)

    fun joinAtChannels(data: List<SocketSubscriber>)

    fun joinAtChannel(socket: SocketSubscriber)

    /**
     * Leaves every subscription registered under the given page key.
     */
    fun leaveSubscribers(page: String)

    fun leaveSubscriber(socket: SocketSubscriber)

    /**
     * The outcome arrives asynchronously as a Result, either success with the JSON reply or
     * failure.
     */
    fun requestMethod(request: SignalRRequest, responseCallBack: (Result<JsonObject>) -> Unit)

    /**
     * The declared QueryTimeStampException makes Java callers handle it.
     */
    @Throws(QueryTimeStampException::class)
    fun queryTimestamps(data: QueryTimestampsSignalRModel, callBack: (LinkedTreeMap<String, Any>?) -> Unit)

}
