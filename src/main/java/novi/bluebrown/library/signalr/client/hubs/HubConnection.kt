/*
 * Runs the classic SignalR handshake as a chain of asynchronous callbacks: start negotiates,
 * openSocket connects, receive spots the init message and confirmStart makes the connection
 * Connected. Every start, stop and disconnect bumps generation under lock. Each callback carries
 * the generation it began with and gives up once that has changed, so late HTTP answers and old
 * sockets cannot alter a newer connection. All state changes pass through changeState, which
 * notifies the stateChanged listeners. Socket drops go to dropped, which picks a failed handshake,
 * one reconnect or a close. HubProxy objects from createHubProxy send through send and receive
 * server calls from receive.
 */
package novi.bluebrown.library.signalr.client.hubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong

import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.signalr.client.ConnectionState
import novi.bluebrown.library.signalr.client.DebugLogger

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * A classic (ASP.NET) SignalR client over the WebSockets transport.
 *
 * start() negotiates with GET {url}/negotiate, opens the socket at {url}/connect with the
 * connection token, waits for the server's init message ({"S":1}) and confirms with
 * GET {url}/start; the connection is then Connected. Hub calls are sent as
 * {"H":hub,"M":method,"A":[args],"I":id}; the server answers {"I":id,"R":result} (or "E" for an
 * error) and calls client methods with {"M":[{"H":hub,"M":method,"A":[args]}]}.
 *
 * url is the site URL; with useDefaultUrl "/signalr" is appended. The cookies stored in
 * ConnectionStorage for cookiesUrl (and those the negotiation set) are sent with every request.
 * Callbacks run on OkHttp's threads.
 */
class HubConnection(
    url: String,
    private val cookiesUrl: String,
    useDefaultUrl: Boolean,
    private val logger: DebugLogger
) {
    companion object {
        /**
         * Sent as clientProtocol on every request.
         */
        const val CLIENT_PROTOCOL = "1.5"
        /**
         * The connection must leave Connecting within this many seconds of start, or the handshake
         * is failed.
         */
        private const val HANDSHAKE_TIMEOUT_SECONDS = 15L

        /**
         * Shared by all connections. OkHttp pings every 20 seconds and fails the socket when no
         * pong comes back, which reaches dropped through onFailure.
         */
        private val client: OkHttpClient = OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build()
        /**
         * One daemon thread times out handshakes for every connection and does not keep the
         * process alive.
         */
        private val timer: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor { runnable ->
                Thread(runnable, "SignalR-timeout").apply { isDaemon = true }
            }
    }

    /**
     * With useDefaultUrl, "{site}/" becomes "{site}/signalr/" and "{site}/signalr" becomes
     * "{site}/signalr/". Without it, the result is "{site}/".
     */
    private val endpoint: String = url.trimEnd('/').let {
        if (useDefaultUrl && !it.endsWith("/signalr")) "$it/signalr/" else "$it/"
    }
    /**
     * Guards generation, state and webSocket, which must change together.
     */
    private val lock = Any()
    /**
     * Keys are lower-case. url reads them each time it builds a URL, so hubs added later appear
     * only in later URLs.
     */
    private val mHubs = ConcurrentHashMap<String, HubProxy>()
    /**
     * Grows with every send and is not reset by start, so ids are not repeated within this object.
     */
    private val invocationId = AtomicLong(0)

    /** Bumped by every start and stop, so callbacks of an older socket are ignored. */
    @Volatile
    private var generation = 0L
    /**
     * Stored only by openSocket while the generation still matches. Cleared by stop, by a
     * reconnect and by disconnect.
     */
    @Volatile
    private var webSocket: WebSocket? = null
    /**
     * Set by negotiation. url and stop read it.
     */
    @Volatile
    private var connectionToken: String? = null
    /**
     * The cursor from the last "C" field. start clears it, and url adds it to the reconnect URL.
     */
    @Volatile
    private var messageId: String? = null

    /**
     * Written only by changeState.
     */
    @Volatile
    var state: ConnectionState = ConnectionState.Disconnected
        private set

    /** The server's answer to the last negotiation. */
    @Volatile
    var mNegotitationResponse: JsonObject? = null
        private set

    /**
     * Copy-on-write lists let callbacks be added while another thread is running the listeners.
     */
    private val onNegotiationEnd = CopyOnWriteArrayList<() -> Unit>()
    private val onConnected = CopyOnWriteArrayList<() -> Unit>()
    private val onReconnecting = CopyOnWriteArrayList<() -> Unit>()
    private val onTimeOutReconnecting = CopyOnWriteArrayList<() -> Unit>()
    private val onClosed = CopyOnWriteArrayList<() -> Unit>()
    private val onHandShakeFailed = CopyOnWriteArrayList<() -> Unit>()
    private val onRemoteClose = CopyOnWriteArrayList<() -> Unit>()
    private val onStateChanged = CopyOnWriteArrayList<(ConnectionState, ConnectionState) -> Unit>()
    private val onError = CopyOnWriteArrayList<(Throwable) -> Unit>()

    /**
     * Registers the hubs (names are lower-cased) and returns the proxy of the first one.
     */
    fun createHubProxy(vararg hubNames: String): HubProxy {
        // With no names there would be no proxy to return.
        require(hubNames.isNotEmpty()) { "at least one hub name is needed" }
        // getOrPut keeps an existing proxy, so "Chat" and then "chat" give the same object.
        val proxies = hubNames.map { name ->
            mHubs.getOrPut(name.lowercase()) { HubProxy(this, name.lowercase()) }
        }
        // The other names are only registered.
        return proxies.first()
    }

    /**
     * The registered hubs by lower-case name.
     */
    fun getmHubs(): Map<String, HubProxy> = mHubs

    fun onNegotiationEnd(callback: () -> Unit) { onNegotiationEnd.add(callback) }
    fun connected(callback: () -> Unit) { onConnected.add(callback) }
    fun reconnecting(callback: () -> Unit) { onReconnecting.add(callback) }

    /** The socket dropped and could not be reopened with the same connection token. */
    fun onTimeOutReconnecting(callback: () -> Unit) { onTimeOutReconnecting.add(callback) }
    fun closed(callback: () -> Unit) { onClosed.add(callback) }

    /** Negotiation, connect or start failed (or did not finish in time). */
    fun handShakeFailed(callback: () -> Unit) { onHandShakeFailed.add(callback) }

    /** The server closed a connected socket. */
    fun setOnRemoteClose(callback: () -> Unit) { onRemoteClose.add(callback) }
    fun stateChanged(callback: (ConnectionState, ConnectionState) -> Unit) { onStateChanged.add(callback) }
    fun error(callback: (Throwable) -> Unit) { onError.add(callback) }

    /**
     * Connects in the background; does nothing unless Disconnected.
     */
    fun start() {
        // The check and the bump happen under the lock, so of two concurrent starts only one runs
        // a handshake.
        val current = synchronized(lock) {
            if (state != ConnectionState.Disconnected) return
            generation += 1
            messageId = null
            changeState(ConnectionState.Connecting)
            generation
        }
        // The timer compares generations, so an old timeout cannot fail a newer handshake. After
        // start (1), stop (2) and start (3), the timer of 1 sees 3 and does nothing.
        timer.schedule({
            if (generation == current && state == ConnectionState.Connecting) {
                handshakeFailed(current, TimeoutException("SignalR handshake timed out"))
            }
        }, HANDSHAKE_TIMEOUT_SECONDS, TimeUnit.SECONDS)

        // No token exists yet, so only clientProtocol and connectionData are sent.
        val negotiate = request(url("negotiate", withToken = false))
        logger.log("negotiate ${negotiate.url}")
        client.newCall(negotiate).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handshakeFailed(current, e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("negotiate answered ${it.code}")
                        // Keeps only name=value: "a=1; Path=/; HttpOnly" becomes "a=1". Parts
                        // without '=' are dropped.
                        val setCookies = it.headers("Set-Cookie")
                            .mapNotNull { cookie -> cookie.substringBefore(';').trim().takeIf { c -> c.contains('=') } }
                        if (setCookies.isNotEmpty()) {
                            // Stored under endpoint, so request sends these cookies with every
                            // later call.
                            ConnectionStorage.setNegotiateCookies(endpoint, setCookies.joinToString("; "))
                        }
                        // A missing body or an answer that is not an object throws here and ends
                        // in handshakeFailed.
                        val answer = JsonParser.parseString(it.body?.string().orEmpty()).asJsonObject
                        val token = answer.get("ConnectionToken")?.takeIf { t -> !t.isJsonNull }?.asString
                            ?: throw IOException("negotiate answer has no ConnectionToken")
                        // use is inline, so this returns from onResponse. A stop or restart during
                        // negotiation ends here without listeners or a socket.
                        if (generation != current) return
                        mNegotitationResponse = answer
                        connectionToken = token
                    }
                } catch (e: Exception) {
                    handshakeFailed(current, e)
                    return
                }
                // Outside the try, so an exception thrown by a listener is not turned into a
                // failed handshake.
                onNegotiationEnd.forEach { callback -> callback() }
                // State stays Connecting until receive sees the init message.
                openSocket(current, "connect")
            }
        })
    }

    /**
     * Closes the connection and tells the server (abort). Nothing is reopened.
     */
    fun stop() {
        val socket: WebSocket?
        val token: String?
        synchronized(lock) {
            // A second stop does nothing.
            if (state == ConnectionState.Disconnected) return
            // The bump makes the old socket's close callbacks and any pending handshake step
            // return early, so this close is not taken for a drop.
            generation += 1
            socket = webSocket
            webSocket = null
            token = connectionToken
            // Listeners see Disconnected before the socket is closed.
            changeState(ConnectionState.Disconnected)
        }
        socket?.close(1000, "stop")
        // abort is sent only when a token was negotiated, and its answer is ignored.
        if (token != null) {
            client.newCall(request(url("abort", withToken = true))).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) {
                    response.close()
                }
            })
        }
        // Runs for every effective stop, including one during Connecting.
        onClosed.forEach { it() }
    }

    /**
     * Sends a hub call; dropped (and logged) when not connected.
     */
    internal fun send(hub: String, method: String, arguments: JsonArray) {
        // Read once, so a concurrent clear cannot null it between the check and the send.
        val socket = webSocket
        if (state != ConnectionState.Connected || socket == null) {
            logger.log("not connected, $hub.$method not sent")
            return
        }
        val message = JsonObject().apply {
            addProperty("H", hub)
            addProperty("M", method)
            add("A", arguments)
            addProperty("I", invocationId.getAndIncrement().toString())
        }
        logger.log("send $message")
        socket.send(message.toString())
    }

    /**
     * action is "connect" for the first open and "reconnect" after a drop. Both URLs carry the
     * token.
     */
    private fun openSocket(current: Long, action: String) {
        val socketUrl = url(action, withToken = true)
        logger.log("$action ${socketUrl}")
        val socket = client.newWebSocket(request(socketUrl), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // A socket of an old generation is cancelled as soon as it opens.
                if (generation != current) return webSocket.cancel()
                // A fresh connect does not become Connected here, because that waits for the init
                // message and start. A reconnect counts as connected once the socket is open.
                if (action == "reconnect") {
                    synchronized(lock) { changeState(ConnectionState.Connected) }
                    onConnected.forEach { it() }
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (generation != current) return
                receive(current, text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answering the server's close frame makes onClosed follow, which ends in dropped
                // with no cause.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (generation != current) return
                dropped(current, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (generation != current) return
                dropped(current, t)
            }
        })
        // If a stop or disconnect came first, the new socket is cancelled instead of stored.
        synchronized(lock) {
            if (generation == current) webSocket = socket else socket.cancel()
        }
    }

    private fun receive(current: Long, text: String) {
        val message = try {
            // Text that does not parse, or is not an object, is ignored.
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        } ?: return
        // Every message carrying "C" moves the reconnect cursor.
        message.get("C")?.takeIf { it.isJsonPrimitive }?.let { messageId = it.asString }

        // Messages with "I" answer calls made by send. Only an "E" error is reported, and results
        // are discarded.
        if (message.has("I")) {
            message.get("E")?.takeIf { !it.isJsonNull }?.let { serverError ->
                val error = IOException("hub call ${message.get("I")} failed: $serverError")
                logger.log(error.message.orEmpty())
                onError.forEach { it(error) }
            }
            return
        }
        // The init message counts only while Connecting, so a repeated "S" after Connected is
        // ignored.
        if (message.get("S")?.takeIf { it.isJsonPrimitive }?.asInt == 1 && state == ConnectionState.Connecting) {
            confirmStart(current)
        }
        // The close leads to onClosed and then dropped with no cause, which is handled as a remote
        // close.
        if (message.get("D")?.takeIf { it.isJsonPrimitive }?.asInt == 1) {
            webSocket?.close(1000, "server asked to disconnect")
            return
        }
        val calls = message.get("M")?.takeIf { it.isJsonArray }?.asJsonArray ?: return
        for (call in calls) {
            if (!call.isJsonObject) continue
            val hubCall = call.asJsonObject
            // Lower-cased to match the mHubs keys. A hub that is not registered finds no proxy and
            // is skipped.
            val hub = hubCall.get("H")?.asString?.lowercase() ?: continue
            val method = hubCall.get("M")?.asString ?: continue
            // Missing arguments become an empty array, and HubProxy then decodes JsonNull as the
            // first argument.
            val arguments = hubCall.get("A")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
            // A throwing handler is reported but does not stop the other calls in the batch.
            try {
                mHubs[hub]?.dispatch(method, arguments)
            } catch (e: Exception) {
                logger.log("handler of $hub.$method failed: ${e.message}")
                onError.forEach { it(e) }
            }
        }
    }

    private fun confirmStart(current: Long) {
        client.newCall(request(url("start", withToken = true))).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handshakeFailed(current, e)
            }

            override fun onResponse(call: Call, response: Response) {
                val started = response.use { it.isSuccessful }
                if (!started) return handshakeFailed(current, IOException("start answered ${response.code}"))
                val connected = synchronized(lock) {
                    if (generation != current || state != ConnectionState.Connecting) return@synchronized false
                    changeState(ConnectionState.Connected)
                    true
                }
                if (connected) onConnected.forEach { it() }
            }
        })
    }

    /**
     * The socket closed or failed. While Connecting this is a failed handshake; once Connected
     * one reconnect is tried with the same token; a failed reconnect ends the connection.
     */
    private fun dropped(current: Long, cause: Throwable?) {
        // Errors are reported before the state decides what happens next.
        cause?.let { error -> onError.forEach { it(error) } }
        when (state) {
            ConnectionState.Connecting -> handshakeFailed(current, cause ?: IOException("socket closed"))
            ConnectionState.Connected -> {
                // A clean close from the server ends the connection without a reconnect.
                if (cause == null) {
                    disconnect(current) ?: return
                    onClosed.forEach { it() }
                    onRemoteClose.forEach { it() }
                } else {
                    synchronized(lock) {
                        if (generation != current) return
                        webSocket = null
                        changeState(ConnectionState.Reconnecting)
                    }
                    onReconnecting.forEach { it() }
                    // The same generation and token are kept, and url adds messageId, so the
                    // server can resume.
                    openSocket(current, "reconnect")
                }
            }
            // A second drop ends the connection. Connected, a failure, Reconnecting and another
            // failure give Disconnected, then onTimeOutReconnecting and then onClosed.
            ConnectionState.Reconnecting -> {
                disconnect(current) ?: return
                onTimeOutReconnecting.forEach { it() }
                onClosed.forEach { it() }
            }
            // Drops after a stop are ignored.
            ConnectionState.Disconnected -> {}
        }
    }

    private fun handshakeFailed(current: Long, cause: Throwable) {
        logger.log("handshake failed: ${cause.message}")
        // Null means another path already handled this generation, so these listeners run once.
        disconnect(current) ?: return
        onError.forEach { it(cause) }
        onHandShakeFailed.forEach { it() }
    }

    /**
     * Moves to Disconnected; null when the connection was already stopped or restarted.
     */
    private fun disconnect(current: Long): Unit? {
        val socket = synchronized(lock) {
            if (generation != current || state == ConnectionState.Disconnected) return null
            // The bump makes the dropped socket's remaining callbacks return early.
            generation += 1
            changeState(ConnectionState.Disconnected)
            // The socket is taken and cleared in one step and cancelled outside the lock.
            webSocket.also { webSocket = null }
        }
        socket?.cancel()
        return Unit
    }

    private fun changeState(newState: ConnectionState) {
        val old = state
        // Setting the same state again notifies nobody.
        if (old == newState) return
        state = newState
        logger.log("state $old -> $newState")
        // Most callers hold the lock here, so these listeners run while it is held.
        onStateChanged.forEach { it(old, newState) }
    }

    private fun url(action: String, withToken: Boolean): HttpUrl {
        val connectionData = JsonArray().apply {
            mHubs.keys.forEach { name -> add(JsonObject().apply { addProperty("name", name) }) }
        }
        // url("start", true) gives
        // "{endpoint}start?transport=webSockets&clientProtocol=1.5&connectionToken=…&connectionData=…",
        // URL-encoded and in the order added.
        return "$endpoint$action".toHttpUrl().newBuilder().apply {
            if (withToken) addQueryParameter("transport", "webSockets")
            addQueryParameter("clientProtocol", CLIENT_PROTOCOL)
            if (withToken) addQueryParameter("connectionToken", connectionToken.orEmpty())
            addQueryParameter("connectionData", connectionData.toString())
            if (action == "reconnect") messageId?.let { addQueryParameter("messageId", it) }
        }.build()
    }

    private fun request(url: HttpUrl): Request {
        // Stored cookies "a=1;" and negotiated "b=2" become "a=1; b=2". Blank parts are dropped,
        // and no Cookie header is set when nothing is left.
        val cookies = listOfNotNull(
            ConnectionStorage.getCookiesFor(cookiesUrl),
            ConnectionStorage.getNegotiateCookies(endpoint)
        ).map { it.trim().trimEnd(';') }.filter { it.isNotEmpty() }.joinToString("; ")
        return Request.Builder().url(url).apply {
            if (cookies.isNotEmpty()) header("Cookie", cookies)
        }.build()
    }
}
