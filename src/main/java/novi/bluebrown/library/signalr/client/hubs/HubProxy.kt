package novi.bluebrown.library.signalr.client.hubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One hub of a HubConnection: calls its server methods and receives the methods the server calls
 * on it. Hub and method names are matched without regard to case.
 */
class HubProxy internal constructor(
    private val connection: HubConnection,
    val hubName: String
) {
    private val gson = Gson()
    private val handlers = ConcurrentHashMap<String, CopyOnWriteArrayList<(JsonArray) -> Unit>>()

    /**
     * Calls handler each time the server calls eventName on this hub, with its first argument
     * decoded as parameterType (a JSON object decodes to a LinkedTreeMap for Any).
     */
    fun <E> on(eventName: String, handler: (E) -> Unit, parameterType: Class<E>) {
        handlers.getOrPut(eventName.lowercase()) { CopyOnWriteArrayList() }.add { arguments ->
            val first: JsonElement = if (arguments.size() > 0) arguments[0] else JsonNull.INSTANCE
            handler(gson.fromJson(first, parameterType))
        }
    }

    /**
     * Calls the hub method on the server with the arguments (sent as JSON). Nothing is sent while
     * the connection is not connected.
     */
    fun invoke(method: String, vararg args: Any?) {
        val arguments = JsonArray()
        args.forEach { arguments.add(gson.toJsonTree(it)) }
        connection.send(hubName, method, arguments)
    }

    internal fun dispatch(method: String, arguments: JsonArray) {
        handlers[method.lowercase()]?.forEach { handler -> handler(arguments) }
    }
}
