/*
 * Keeps one SignalR hub connection alive and routes its traffic to SocketSubscriber objects.
 * startWebSocket builds the connection with session cookies and starts it on a per-instance single
 * thread. Subscribers wait in pendingJoins until the hub is connected, then move to previousJoins
 * once "Join" has been invoked; teardown and reconnect paths put them back into pendingJoins so
 * they are joined again. Two cron jobs drive recovery: observationCronJob watches the connection
 * state and flushes pending joins, and wssCronJob restarts a DISCONNECTED connection. Incoming
 * "Notify" messages are matched against previousJoins and pushed to
 * WebSocketManager.streamSignalR.
 */
package novi.bluebrown.library.signalr

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState.CONNECTED
import com.microsoft.signalr.HubConnectionState.CONNECTING
import com.microsoft.signalr.HubConnectionState.DISCONNECTED
import com.microsoft.signalr.Subscription
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.IOException
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.newSingleThreadContext
import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.NoviLibrary
import novi.norbevel.library.RequestHeaders
import novi.bluebrown.library.extensions.add
import novi.bluebrown.library.extensions.capitalizeFirstKeyLetter
import novi.bluebrown.library.extensions.compactMap
import novi.bluebrown.library.extensions.foreachContinued
import novi.bluebrown.library.signalr.exceptions.SignalRExceptions
import novi.bluebrown.library.signalr.exceptions.SignalRExecuteExceptionTypes
import novi.bluebrown.library.signalr.io.SignalRRequest
import novi.bluebrown.library.sportsbook.QueryTimestampsSignalRModel
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.utils.CronJob
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlin.Result

/**
 * hubTypes must not be empty: hubTypes.first() is read when the dispatcher is created and on every
 * connection build, and it throws on an empty array. url is the hub endpoint handed to
 * HubConnectionBuilder.
 */
class SignalRCoreManager constructor(
    private val hubTypes: Array<HubType>,
    private val url: String,
    private val method: String
) : WebSocketManagerConformer {
    /**
     * Set back to false each time a "Notify" message arrives.
     */
    override var isFakeUpdate = false
    /**
     * A cached view of the connection state, written by startWebSocket, the observation job and
     * stopWebsocket.
     */
    internal var isConnected = false

    private var subscriptionForUpdates: Subscription? = null
    /**
     * Null means no connection has been built. startWebSocket and restartConnection set it;
     * stopWebsocket and restartConnection clear it.
     */
    internal val hubConnection = AtomicReference<HubConnection?>()
    /**
     * Both join maps are keyed by socket.toString(), so two subscribers with equal strings replace
     * each other.
     */
    internal val previousJoins = ConcurrentHashMap<String, SocketSubscriber>()
    internal val pendingJoins = ConcurrentHashMap<String, SocketSubscriber>()
    internal val TAG = "SignalR ${hubTypes.firstOrNull()?.nameType}"
    /**
     * Disposed on stop and restart. requestMethod replaces it once it is disposed, because a
     * disposed CompositeDisposable immediately disposes anything added to it.
     */
    private var executeDisposables = CompositeDisposable()
    /**
     * This value is the period given to wssCronJob: 15 * 60 = 900 for hubs that include
     * HubType.account, and 10 for all others.
     */
    private val delayTimeMilis: Long
        get() {
            return if (hubTypes.contains(HubType.account)) 15 * 60L
            else 10L
        }
    @Throws(IOException::class)
    override fun queryTimestamps(data: QueryTimestampsSignalRModel, callBack: (LinkedTreeMap<String, Any>?) -> Unit) {}

    /**
     * Guards the check-then-start in startWebSocket so that two calls cannot both create or start
     * a connection.
     */
    private val lock = Any()

    override fun startWebSocketAfterBG() {
        startWebSocket()
    }

    private val observationCronJob = CronJob(2, true, false)
    private val wssCronJob = CronJob(delayTimeMilis, true, false)
    /**
     * Each manager gets its own thread, named from the first hub's nameType plus a random UUID so
     * the names stay distinct.
     */
    private val coroutineDispatcher =
        newSingleThreadContext(hubTypes.first().nameType + UUID.randomUUID())

    override fun startWebSocket() {
        CoroutineScope(coroutineDispatcher).async {
            // Ensure only one thread can access the critical section at a time
            synchronized(lock) {
                // If the connection is neither connecting nor connected, create or start it
                if (hubConnection.get()?.connectionState != CONNECTING && hubConnection.get()?.connectionState != CONNECTED) {
                    // If the hubConnection instance is null, create a new instance and start the connection
                    if (hubConnection.get() == null) {
                        // The callback can run later on an IO coroutine, because
                        // initConnectionInstance retries every second until a session cookie is
                        // available.
                        initConnectionInstance {
                            hubConnection.set(it)
                            isConnected = hubConnection.get()?.connectionState == CONNECTED
                            // The state poller is armed before start so that it sees the
                            // CONNECTING to CONNECTED transition and flushes pendingJoins.
                            observeHubConnection()
                            it.start()
                        }
                    } else {
                        // If the hubConnection instance is already created, start the connection
                        hubConnection.get()?.start()
                    }
                } else {
                    // Otherwise, sync the isConnected flag with the current state
                    isConnected = hubConnection.get()?.connectionState == CONNECTED
                }
            }
        }.start()
    }

    /**
     * Subscribers that were already joined are copied into pendingJoins before the map is cleared,
     * so the next successful connection joins them again.
     */
    override fun stopWebsocket(from: SignalRMachineState) {
        previousJoins.forEach { entry ->
            pendingJoins[entry.key] = entry.value
        }
        observationCronJob.stop()
        wssCronJob.stop()
        previousJoins.clear()
        hubConnection.get()?.stop()
        hubConnection.set(null)
        isConnected = false
        executeDisposables.dispose()
        subscriptionForUpdates?.unsubscribe()
    }

    /**
     * Fails through the callback when the hub is not CONNECTED, when the method name is empty, or
     * when invoke throws synchronously. A success or an Rx error is reported later from the invoke
     * subscription.
     */
    override fun requestMethod(
        request: SignalRRequest, responseCallBack: (Result<JsonObject>) -> Unit
    ) {
        try {
            if (hubConnection.get()?.connectionState != CONNECTED) {
                val exception = Exception("connection is not active")
                return responseCallBack(Result.failure(exception))
            }
            if (request.getMethod().rawValue.isEmpty()) return responseCallBack(
                Result.failure(
                    SignalRExceptions.SignalRExecuteExceptions(
                        SignalRExecuteExceptionTypes.EmptyMethod
                    )
                )
            )
            val data = request.getBody()
            val disposable = hubConnection.get()?.invoke(
                JsonObject::class.java, request.getMethod().rawValue, data
            )?.subscribe({ serverResponse ->
                responseCallBack(Result.success(serverResponse))
            }, { error ->
                NoviLibrary.logger?.simple(
                    "request: $data, method: ${request.getMethod()}, error: ${error.message}",
                    true
                )
                responseCallBack(Result.failure(error))
            })
            // A stop or restart may have disposed the container, so a fresh one is made before the
            // subscription is tracked.
            if (executeDisposables.isDisposed) executeDisposables = CompositeDisposable()
            disposable?.let {
                executeDisposables.add(it)
            }
        } catch (ex: Exception) {
            responseCallBack(Result.failure(ex))
        }
    }

    /**
     * Queues every subscriber and calls startWebSocket for any state other than DISCONNECTED,
     * including null when no connection exists. Only a DISCONNECTED connection leads to direct
     * join calls.
     */
    override fun joinAtChannels(data: List<SocketSubscriber>) {
        val state = hubConnection.get()?.connectionState
        if (state != DISCONNECTED) {
            data.forEach {
                pendingJoins[it.toString()] = it
            }
            startWebSocket()
        } else {
            data.forEach { join(it) }
        }
    }

    /**
     * A DISCONNECTED hub queues the subscriber and starts the connection. A CONNECTING hub only
     * queues it for the poller. Any other state, including null, joins immediately.
     */
    override fun joinAtChannel(socket: SocketSubscriber) {
        val state = hubConnection.get()?.connectionState
        if (state == DISCONNECTED) {
            pendingJoins[socket.toString()] = socket
            startWebSocket()
        } else {
            val newState = hubConnection.get()?.connectionState
            if (newState == CONNECTING) {
                pendingJoins[socket.toString()] = socket
            } else {
                join(socket)
            }
        }

    }

    /**
     * Removing entries from a ConcurrentHashMap while iterating it is allowed, because its
     * iterators are weakly consistent and never throw ConcurrentModificationException.
     */
    override fun leaveSubscribers(page: String) {
        previousJoins.forEach { _, subscriber ->
            if (subscriber.page == page) leaveSubscriber(subscriber)
        }
    }

    override fun leaveSubscriber(socket: SocketSubscriber) {
        // The entry is removed before the hub call, so a failed or skipped "Leave" still keeps the
        // subscriber from being joined again on reconnect.
        previousJoins.remove(socket.toString())
        try {
            hubConnection.get()?.invoke("Leave", socket.key, socket.value)
        } catch (_: Exception) {
        }
    }

    /**
     * Tears down the current connection, waits 2 seconds, then builds a new one. Because
     * hubConnection is no longer null by then, startWebSocket takes its start-existing branch.
     * observationCronJob is not stopped here, so it keeps polling the new instance.
     */
    override fun restartConnection() {
        executeDisposables.dispose()
        subscriptionForUpdates?.unsubscribe()
        resetCountDownTimer()
        add(pendingJoins, previousJoins)
        previousJoins.clear()
        hubConnection.get()?.stop()
        hubConnection.set(null)
        CoroutineScope(Dispatchers.IO).async {
            delay(2 * 1000)
            initConnectionInstance { connection ->
                hubConnection.set(connection)
                startWebSocket()
            }
        }
    }

    private fun initConnectionInstance(callBack: (HubConnection) -> Unit) {
        // Uses the Cookie header stored for the first hub type and falls back to the default base
        // URL cookies.
        val cookies = SignalRConnectionStorage.shared.hubHeaders[hubTypes.first()]?.get(
            RequestHeaders.Cookie.value
        ) ?: ConnectionStorage.getDefaultBaseUrlCookies()
        // Without an "ASP.NET_SessionId" cookie no connection is built, and the method calls
        // itself again after 1 second with no limit on retries.
        if (!cookies.isNullOrEmpty() && cookies.contains("ASP.NET_SessionId")) {
            val hubBuilder = HubConnectionBuilder.create(url)
            // This local url shadows the constructor's url. The builder above was already created
            // with the hub URL, while this one is the base URL that the cookies are parsed
            // against.
            val url = URL(ConnectionManagerStorage.shared.baseUrl)
            // The header is split on ";" and each trimmed piece is parsed as an OkHttp cookie for
            // the base URL.
            val cookieList = cookies.split(";").compactMap { cookie ->
                url.toHttpUrlOrNull()?.let { Cookie.parse(it, cookie.trim()) }
            }
            hubBuilder.setHttpClientBuilderCallback { client ->
                val cookieJar = object : CookieJar {
                    // Cookies set by the server are ignored, and every request sends the same
                    // fixed list parsed above.
                    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {}

                    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookieList
                }
                client.cookieJar(cookieJar)
            }
            val connection = hubBuilder.build()
            subscriptionForUpdates =
                connection.on("Notify", {
                    CoroutineScope(Dispatchers.IO).async {
                        // Payloads that are not a LinkedTreeMap are dropped without any further
                        // handling.
                        val message = it as? LinkedTreeMap<*, *> ?: return@async
                        isFakeUpdate = false
                        Log.e(TAG, this@SignalRCoreManager.javaClass.name + " receive data : $it")
                        // Every valid message pushes the reconnect timer back by restarting
                        // wssCronJob.
                        resetCountDownTimer()
                        @Suppress("UNCHECKED_CAST")
                        handleSportBookMessage((message as LinkedTreeMap<String, Any>).capitalizeFirstKeyLetter())
                    }
                }, Any::class.java)
            callBack.invoke(connection)
        } else {
            CoroutineScope(Dispatchers.IO).async {
                delay(1 * 1000)
                initConnectionInstance(callBack)
            }
        }
    }

    /**
     * A message updates every joined subscriber whose key equals Key and whose value equals Type.
     * For example, Key "A" and Type "B" reach a subscriber joined with key "A" and value "B". A
     * missing Key or Type makes the message a no-op, and a missing Timestamp is stored as null.
     */
    internal fun handleSportBookMessage(message: LinkedTreeMap<String, Any>) {
        val key = message["Key"] as? String
        val type = message["Type"] as? String
        val timestamp = message["Timestamp"] as? String
        if (key != null && type != null) {
            val response = SignalRCoreResponse(
                key = key, type = type
            )
            previousJoins.asSequence().filter {
                it.value.key == response.key && it.value.value == response.type
            }.forEach {
                val socket = it.value
                // Subscribers that report no update available keep their old data and are not
                // emitted.
                if (socket.isUpdateAvailiable()) {
                    socket.timeStamp = timestamp
                    socket.allData = message
                    WebSocketManager.streamSignalR.onNext(socket)
                    socket.updateData()
                }
            }
        }
    }

    /**
     * A synchronous failure from invoke sends the subscriber back to pendingJoins so the poller
     * retries it. On success it is recorded as joined.
     */
    private fun join(socket: SocketSubscriber) {
        try {
            hubConnection.get()?.invoke("Join", socket.key, socket.value)
            previousJoins[socket.toString()] = socket
        } catch (_: Exception) {
            pendingJoins[socket.toString()] = socket
        }
    }

    internal fun observeHubConnection() {
        // The operation is installed only while the job is stopped, so repeated calls do not
        // replace it. start is called every time.
        if (observationCronJob.hasStoped()) {
            observationCronJob.setOperation {
                val state = hubConnection.get()?.connectionState
                when (state) {
                    CONNECTED -> {
                        isConnected = true
                        pendingJoins.forEach { join(it.value) }
                        pendingJoins.clear()
                        Log.d("SignalR", "Connected")
                        resetCountDownTimer()
                    }
                    // While reconnecting, joined subscribers are merged into pendingJoins and
                    // previousJoins is emptied, so everything is joined again on CONNECTED.
                    CONNECTING -> {
                        add(pendingJoins, previousJoins)
                        previousJoins.clear()
                        isConnected = false
                        resetCountDownTimer()
                    }
                    DISCONNECTED -> {
                        add(pendingJoins, previousJoins)
                        Log.d("SignalR", "DISCONNECTED")
                        isConnected = false
                    }
                    else -> {
                        isConnected = false
                    }
                }
            }
        }
        observationCronJob.start()
    }

    /**
     * Installs the watchdog operation once while the job is stopped, then calls start(true) on
     * every call.
     */
    internal fun resetCountDownTimer(): Unit = run {
        if (wssCronJob.hasStoped()) {
            wssCronJob.setOperation {
                val state = hubConnection.get()?.connectionState
                // The operation acts only on DISCONNECTED. It stops the hub, re-arms itself, moves
                // joined subscribers back to pending and starts the connection again.
                if (state != DISCONNECTED) return@setOperation
                hubConnection.get()?.stop()
                resetCountDownTimer()
                add(pendingJoins, previousJoins)
                previousJoins.clear()
                startWebSocket()
                pendingJoins.foreachContinued({ }, { false })
            }
        }
        wssCronJob.start(true)
    }
}
