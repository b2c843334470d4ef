// Part of the stand-in for the product's backend server: the classic (ASP.NET) SignalR endpoint with
// the hubs "accountNotifications" and "cacheNotifications", as the library's client
// (novi.bluebrown.library.signalr.client) speaks it over WebSockets. Served under {baseUrl}signalr/
// and {baseSBUrl}signalr/ (the cacheSB hub). Joined groups are (hub, key, type); the areas push
// "sendChange" to a group when their data changes.
package standin.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class ClassicSignalR(private val backend: StandInBackend) {

    companion object {
        const val ACCOUNT_HUB = "accountNotifications"
        const val CACHE_HUB = "cacheNotifications"
        private val HUBS = listOf(ACCOUNT_HUB, CACHE_HUB).associateBy { it.lowercase() }
    }

    private class Connection(val token: String, val id: String, val hubs: Set<String>) {
        @Volatile
        var socket: WebSocket? = null
        @Volatile
        var started = false
        val groups: MutableSet<List<String>> = ConcurrentHashMap.newKeySet()
        val cursor = AtomicLong()

        /** Sends [message]; hub calls and the init message carry a message id ("C"), answers do not. */
        fun send(message: JsonObject) {
            if (!message.has("I")) message.addProperty("C", "d-${id.take(8)}-${cursor.incrementAndGet()}")
            socket?.send(message.toString())
        }
    }

    private val connections = ConcurrentHashMap<String, Connection>()

    init {
        for (prefix in listOf("", "spt/feed/")) {
            backend.router.get("${prefix}signalr/negotiate") { negotiate(it) }
            backend.router.get("${prefix}signalr/connect") { connect(it, false) }
            backend.router.get("${prefix}signalr/reconnect") { connect(it, true) }
            backend.router.any("${prefix}signalr/start") { start(it) }
            backend.router.any("${prefix}signalr/abort") { abort(it) }
            backend.router.get("${prefix}signalr/ping") { ok(mapOf("Response" to "pong")) }
        }
    }

    /**
     * Sends client method [method] on [hub] with [argument] to every connection that joined
     * (key, type) on that hub.
     */
    fun push(hub: String, key: String, type: String, method: String, argument: Any?) {
        val group = listOf(hub.lowercase(), key, type)
        connections.values.filter { group in it.groups }.forEach { connection ->
            connection.send(hubMessage(hub, method, argument))
        }
    }

    /** "sendChange" for a content change on the cache hub (Key, Type, Timestamp). */
    fun cacheChange(key: String, type: String, timestamp: String) {
        push(CACHE_HUB, key, type, "sendChange", linkedMapOf(
            "HubType" to CACHE_HUB, "Key" to key, "Type" to type, "Timestamp" to timestamp
        ))
    }

    /** "sendChange" for an account notification (AccountNotification type) of [profileId]. */
    fun accountChange(profileId: Int, type: String, extra: Map<String, Any?> = emptyMap()) {
        push(ACCOUNT_HUB, profileId.toString(), type, "sendChange", linkedMapOf<String, Any?>(
            "HubType" to ACCOUNT_HUB, "UserId" to profileId.toString(), "Type" to type
        ).apply { putAll(extra) })
    }

    /** Keys (and types) that some connection joined on [hub]. */
    fun joined(hub: String): List<Pair<String, String>> =
        connections.values.flatMap { it.groups }.filter { it[0] == hub.lowercase() }.map { it[1] to it[2] }.distinct()

    fun closeAll() {
        connections.values.forEach { it.socket?.close(1001, "server stopping") }
        connections.clear()
    }

    private fun hubMessage(hub: String, method: String, argument: Any?): JsonObject {
        val call = JsonObject().apply {
            addProperty("H", hub)
            addProperty("M", method)
            add("A", JsonArray().apply { add(Json.gson.toJsonTree(argument)) })
        }
        return JsonObject().apply { add("M", JsonArray().apply { add(call) }) }
    }

    private fun requestedHubs(call: Call): Set<String>? {
        val data = call.query("connectionData") ?: return emptySet()
        val names = try {
            JsonParser.parseString(data).asJsonArray.map { it.asJsonObject.get("name").asString.lowercase() }
        } catch (e: Exception) {
            throw Halt(Reply(400, "Invalid connectionData", "text/plain"))
        }
        names.firstOrNull { it !in HUBS }?.let {
            throw Halt(Reply(500, "'$it' Hub could not be resolved.", "text/plain"))
        }
        return names.toSet()
    }

    private fun negotiate(call: Call): Reply {
        val hubs = requestedHubs(call)!!
        val connection = Connection(UUID.randomUUID().toString(), UUID.randomUUID().toString(), hubs)
        connections[connection.token] = connection
        // KeepAliveTimeout is advertised, but this stub never sends keep-alive frames on the
        // socket, unlike ASP.NET SignalR, which sends an empty JSON object as a keep-alive while
        // this timeout is set.
        return ok(linkedMapOf(
            "Url" to "/signalr",
            "ConnectionToken" to connection.token,
            "ConnectionId" to connection.id,
            "KeepAliveTimeout" to 20.0,
            "DisconnectTimeout" to 30.0,
            "ConnectionTimeout" to 110.0,
            "TryWebSockets" to true,
            "ProtocolVersion" to (call.query("clientProtocol") ?: "1.5"),
            "TransportConnectTimeout" to 5.0,
            "LongPollDelay" to 0.0
        ))
    }

    private fun connectionOf(call: Call): Connection {
        val token = call.query("connectionToken")
            ?: throw Halt(Reply(400, "The connection token is missing.", "text/plain"))
        return connections[token]
            ?: throw Halt(Reply(403, "The connection token is not valid.", "text/plain"))
    }

    private fun connect(call: Call, reconnect: Boolean): Reply {
        // Only the webSockets transport is served, and any other transport gets 400; ASP.NET
        // SignalR also serves serverSentEvents, foreverFrame and longPolling.
        if (!call.query("transport").equals("webSockets", true)) {
            return Reply(400, "Only the webSockets transport is served.", "text/plain")
        }
        if (!call.headers["Upgrade"].equals("websocket", true)) {
            return Reply(400, "Not a WebSocket request.", "text/plain")
        }
        val connection = connectionOf(call)
        return Reply(101, "", webSocket = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connection.socket = webSocket
                // The init message; the client confirms with /start.
                if (!reconnect) connection.send(JsonObject().apply {
                    addProperty("S", 1)
                    add("M", JsonArray())
                })
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                receive(connection, text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                if (connection.socket === webSocket) connection.socket = null
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (connection.socket === webSocket) connection.socket = null
            }
        })
    }

    private fun start(call: Call): Reply {
        val connection = connectionOf(call)
        if (connection.socket == null) return Reply(400, "The connection is not open.", "text/plain")
        connection.started = true
        return ok(mapOf("Response" to "started"))
    }

    private fun abort(call: Call): Reply {
        connections.remove(call.query("connectionToken") ?: "")?.socket?.close(1000, "aborted")
        return Reply(200, "", "text/plain")
    }

    private fun receive(connection: Connection, text: String) {
        val message = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            return
        }
        val id = message.get("I")?.asString ?: return
        val hubName = message.get("H")?.asString.orEmpty()
        val method = message.get("M")?.asString.orEmpty()
        val args: List<JsonElement> = message.get("A")?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()
        val hub = HUBS[hubName.lowercase()]
        backend.log?.invoke("HUB $hubName.$method ${args.joinToString(",")}")
        val answer = JsonObject().apply { addProperty("I", id) }
        when {
            hub == null || hubName.lowercase() !in connection.hubs ->
                answer.addProperty("E", "'$hubName' Hub could not be resolved.")
            method.equals("join", true) && args.size == 2 ->
                connection.groups.add(listOf(hub.lowercase(), args[0].asString, args[1].asString))
            method.equals("leave", true) && args.size == 2 ->
                connection.groups.remove(listOf(hub.lowercase(), args[0].asString, args[1].asString))
            method.equals("QueryTimestamps", true) && args.size == 1 && args[0].isJsonObject -> {
                val model = args[0].asJsonObject
                val values = backend.locked {
                    model.get("items")?.takeIf { it.isJsonArray }?.asJsonArray.orEmpty().map { item ->
                        val key = item.asJsonObject.string("contentKey") ?: ""
                        val type = item.asJsonObject.string("contentType") ?: ""
                        linkedMapOf("ContentKey" to key, "ContentType" to type,
                            "Timestamp" to backend.feed.timestampOf(type, key))
                    }
                }
                connection.send(hubMessage(hub, "SendTimestamps",
                    linkedMapOf("RequestId" to model.string("mid"), "Values" to values)))
            }
            else -> answer.addProperty("E", "'$method' method could not be resolved.")
        }
        connection.send(answer)
    }

    private fun JsonArray?.orEmpty(): List<JsonElement> = this?.toList() ?: emptyList()
}
