// Part of the stand-in for the product's backend server: the SignalR Core bet-slip hub
// ({baseUrl}betslipHub) as the Microsoft SignalR client (com.microsoft.signalr) speaks it: POST
// negotiate, WebSockets with the JSON hub protocol (records end with \u001e). Server methods Join,
// Leave and Execute ({"$type": "Betslip.UpdateForChanges", "betslipId", ...} answered with the bet
// slip); the client event "Notify" ({key, type, timestamp}) goes to the connections that joined
// (key, type).
package standin.backend

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class CoreSignalR(private val backend: StandInBackend) {

    companion object {
        const val HUB_PATH = "betslipHub"
        private const val RS = '\u001e'
        private const val PING_SECONDS = 10L
    }

    private class Connection(val id: String, val token: String, val session: Session) {
        @Volatile
        var socket: WebSocket? = null
        @Volatile
        var handshaken = false
        val groups: MutableSet<Pair<String, String>> = ConcurrentHashMap.newKeySet()

        fun send(message: JsonObject) {
            socket?.send(message.toString() + RS)
        }
    }

    private val connections = ConcurrentHashMap<String, Connection>()

    // The client closes a connection that is silent for 30 s, so the hub pings every 10 s.
    private val pinger = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "standin-signalr-core-ping").apply { isDaemon = true }
    }

    init {
        backend.router.post("$HUB_PATH/negotiate") { negotiate(it) }
        backend.router.get(HUB_PATH) { connect(it) }
        // The ping interval here is a fixed 10 s, while ASP.NET Core SignalR's default keep-alive
        // interval is 15 s.
        pinger.scheduleAtFixedRate({
            val ping = JsonObject().apply { addProperty("type", 6) }
            connections.values.filter { it.handshaken }.forEach { it.send(ping) }
        }, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS)
    }

    /** Sends "Notify" {key, type, timestamp} to every connection that joined (key, type). */
    fun notify(key: String, type: String, timestamp: String) {
        val message = invocation("Notify", linkedMapOf("key" to key, "type" to type, "timestamp" to timestamp))
        connections.values.filter { (key to type) in it.groups }.forEach { it.send(message) }
    }

    /** The (key, type) pairs some connection joined. */
    fun joined(): List<Pair<String, String>> = connections.values.flatMap { it.groups }.distinct()

    fun closeAll() {
        pinger.shutdownNow()
        connections.values.forEach { it.socket?.close(1001, "server stopping") }
        connections.clear()
    }

    private fun invocation(target: String, argument: Any?) = JsonObject().apply {
        addProperty("type", 1)
        addProperty("target", target)
        add("arguments", Json.gson.toJsonTree(listOf(argument)))
    }

    private fun negotiate(call: Call): Reply {
        val version = call.query("negotiateVersion")?.toIntOrNull() ?: 0
        val connection = Connection(UUID.randomUUID().toString(), UUID.randomUUID().toString(), call.session)
        val key = if (version >= 1) connection.token else connection.id
        connections[key] = connection
        // Only WebSockets is offered, and connect answers 400 to any non-WebSocket request;
        // ASP.NET Core SignalR also offers ServerSentEvents and LongPolling by default.
        val transports = listOf(linkedMapOf("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary")))
        return ok(linkedMapOf<String, Any?>("connectionId" to connection.id).apply {
            if (version >= 1) {
                put("connectionToken", connection.token)
                put("negotiateVersion", 1)
            } else {
                put("negotiateVersion", 0)
            }
            put("availableTransports", transports)
        })
    }

    private fun connect(call: Call): Reply {
        val connection = connections[call.query("id") ?: ""]
            ?: return Reply(404, "No Connection with that ID", "text/plain")
        if (!call.headers["Upgrade"].equals("websocket", true)) {
            return Reply(400, "Only the WebSockets transport is served.", "text/plain")
        }
        return Reply(101, "", webSocket = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connection.socket = webSocket
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                text.split(RS).filter { it.isNotBlank() }.forEach { receive(connection, it) }
            }

            // The Java client sends its JSON records as binary frames.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                onMessage(webSocket, bytes.utf8())
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                drop(connection)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                drop(connection)
            }
        })
    }

    private fun drop(connection: Connection) {
        connections.entries.removeIf { it.value === connection }
        connection.socket = null
    }

    private fun receive(connection: Connection, record: String) {
        val message = try {
            JsonParser.parseString(record).asJsonObject
        } catch (e: Exception) {
            connection.socket?.close(1003, "invalid message")
            return
        }
        if (!connection.handshaken) {
            val protocol = message.string("protocol")
            if (protocol != "json") {
                connection.send(JsonObject().apply { addProperty("error", "The protocol '$protocol' is not supported.") })
                connection.socket?.close(1000, null)
                return
            }
            connection.handshaken = true
            connection.send(JsonObject())
            return
        }
        // Client pings are only ignored, and no client timeout is kept, so a silent client stays
        // connected; ASP.NET Core SignalR drops a client that stays silent past its client timeout
        // interval (30 s by default). Stream invocations (type 4) also get no answer here, whereas
        // ASP.NET Core SignalR answers them with a completion.
        when (message.number("type")?.toInt()) {
            1 -> invoke(connection, message)
            7 -> connection.socket?.close(1000, null)
            else -> Unit // pings (6) and cancellations need no answer
        }
    }

    private fun invoke(connection: Connection, message: JsonObject) {
        val invocationId = message.string("invocationId")
        val target = message.string("target").orEmpty()
        val args: List<JsonElement> = message.get("arguments")?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
        var result: JsonElement? = null
        var error: String? = null
        when {
            target.equals("Join", true) && args.size == 2 -> connection.groups.add(args[0].asString to args[1].asString)
            target.equals("Leave", true) && args.size == 2 -> connection.groups.remove(args[0].asString to args[1].asString)
            target.equals("Execute", true) && args.size == 1 && args[0].isJsonObject -> {
                val command = args[0].asJsonObject
                when (command.string("\$type")) {
                    "Betslip.UpdateForChanges" -> {
                        val id = command.string("betslipId")
                        val slip = backend.locked { backend.bets.updateForChanges(id, connection.session) }
                        if (slip == null) error = "Bet slip $id was not found." else result = Json.gson.toJsonTree(slip)
                    }
                    else -> error = "Unknown command '${command.string("\$type")}'."
                }
            }
            else -> error = "Method does not exist: $target with ${args.size} arguments."
        }
        if (invocationId == null) return
        connection.send(JsonObject().apply {
            addProperty("type", 3)
            addProperty("invocationId", invocationId)
            if (error != null) addProperty("error", error) else if (result != null) add("result", result ?: JsonNull.INSTANCE)
        })
    }
}
