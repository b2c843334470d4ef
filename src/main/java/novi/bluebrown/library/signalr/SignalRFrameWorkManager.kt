package novi.bluebrown.library.signalr

import android.os.CountDownTimer
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.velbetec.novilogger.managers.PrintLogger
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.newSingleThreadContext
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.extensions.add
import novi.bluebrown.library.extensions.capitalizeFirstKeyLetter
import novi.bluebrown.library.extensions.foreachContinued
import novi.bluebrown.library.signalr.client.ConnectionState
import novi.bluebrown.library.signalr.client.DebugLogger
import novi.bluebrown.library.signalr.client.hubs.HubConnection
import novi.bluebrown.library.signalr.client.hubs.HubProxy
import novi.bluebrown.library.signalr.exceptions.QueryTimeStampException
import novi.bluebrown.library.signalr.exceptions.QueryTimeStampExceptionType
import novi.bluebrown.library.signalr.io.SignalRRequest
import novi.bluebrown.library.sportsbook.QueryTimestampsSignalRModel
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.utils.CronJob

/**
 * Keeps one SignalR hub connection for the given hub types and tracks subscribers in two maps:
 * previousJoins holds those joined or being joined, and pendingJoins holds those still to join
 * once the connection is up. Reconnects come from several triggers: the cron observer, the
 * countdown timer, a handshake failure, a remote close and a reconnect timeout. Each restart path
 * moves previousJoins into pendingJoins so that the connected callback joins them again.
 */
class SignalRFrameWorkManager(
    private val hubTypes: Array<HubType>,
    private val url: String
    ) : WebSocketManagerConformer {

    /**
     * Holds the latest startWebSocket coroutine; the handshake-failure and remote-close handlers
     * cancel it before they schedule a new attempt.
     */
    private var connectionJob: Job? = null
    /**
     * Created once by resetCountDownTimer; later calls cancel and restart this same timer instead
     * of making a new one.
     */
    private var countDownTimer: WeakReference<CountDownTimer>? = null
    private var handshakeJob: Job? = null
    private var hubProxy: HubProxy? = null
    /**
     * Set true only in the connected callback and false on stop, close, handshake failure and
     * reconnect timeout; the join and query guards combine it with the hub state.
     */
    private var isConnected: Boolean = false
    /**
     * Cleared on every sendChange message.
     */
    override var isFakeUpdate: Boolean = false
    /**
     * A null value means no connection has been built yet or it was torn down; startWebSocket
     * builds a new HubConnection only when this is null.
     */
    private val hubConnection = AtomicReference<HubConnection?>(null)
    /**
     * Keyed by subscriber.toString(), so a second subscriber with the same string replaces the
     * first; the message handlers dispatch only to entries in this map.
     */
    private val previousJoins = ConcurrentHashMap<String, SocketSubscriber>()
    private val pendingJoins = ConcurrentHashMap<String, SocketSubscriber>()   //subscribers which has to be subscribe while connect
    /**
     * BACKGROUND makes startWebSocket return at once, STOPPED cancels the delayed restarts after a
     * handshake failure or remote close, and each start that runs sets CONTINUED.
     */
    private val state = AtomicReference(SignalRMachineState.STARTED)

    @Suppress("PrivatePropertyName", "PropertyName")
    private val TAG = "SignalR ${hubTypes.firstOrNull()?.nameType}"

    /**
     * Runs the operation set in observeHubConnectionState, which restarts the connection whenever
     * it sees the state Disconnected.
     */
    private val observationCronJob = CronJob(10L, true, false)
    /**
     * Callbacks keyed by requestId; the SendTimestamps handler calls the matching one and then
     * removes it.
     */
    private val queryTImeStamps = mutableMapOf<String, ((LinkedTreeMap<String, Any>)) -> Unit>()
    /**
     * Serialises the body of startWebSocket, so two overlapping starts cannot both build a
     * HubConnection.
     */
    private val lock = Any()
    /**
     * A single named thread, so all startWebSocket coroutines run one after another; hubTypes must
     * not be empty, because first() throws NoSuchElementException on an empty array.
     */
    private val coroutineDispatcher: ExecutorCoroutineDispatcher =
        newSingleThreadContext(hubTypes.first().nameType + UUID.randomUUID())

    /**
     * Returns seconds, which resetCountDownTimer multiplies by 1000; for a hub set without account
     * this gives 10 * 1000 = 10000 ms before the timer fires.
     */
    private fun getDelayTimeMilis(): Long {
        return if (hubTypes.contains(HubType.account)) {
            900
        } else {
            10
        }
    }

    /**
     * Sets STOPPED first so that a leftover BACKGROUND state does not make startWebSocket return
     * early.
     */
    override fun startWebSocketAfterBG() {
        state.set(SignalRMachineState.STOPPED)
        startWebSocket()
    }

    /**
     * Under the lock, it returns on BACKGROUND and marks the state CONTINUED. It builds and wires
     * a connection only if none exists, then starts it once cookies exist, unless the connection
     * is already Connecting.
     */
    override fun startWebSocket() {
        connectionJob = CoroutineScope(context = coroutineDispatcher).async {
            synchronized(lock) {
                if (state.get() == SignalRMachineState.BACKGROUND) {
                    return@async
                }
                state.set(SignalRMachineState.CONTINUED)

                // Skips only when isConnected is true and the state is not Disconnected; if the
                // flag is false, an existing connection is started again below.
                if (isConnected && hubConnection.get()?.state != ConnectionState.Disconnected) {
                    return@async
                }

                if (hubConnection.get()?.state != ConnectionState.Connecting) {
                    if (hubConnection.get() == null) {
                        hubConnection.set(
                            HubConnection(
                                hubTypes.first().url,
                                url,
                                true,
                                DebugLogger()
                            )
                        )
                        // A single proxy covers all hub type names.
                        hubProxy =
                            hubConnection.get()?.createHubProxy(*(hubTypes.map { x -> x.nameType }).toTypedArray())
                        // Both handlers are registered on every hub proxy that getmHubs returns,
                        // and each proxy must be non-null.
                        hubConnection.get()?.getmHubs()?.forEach { _, proxy ->
                            proxy!!.on("SendTimestamps", { any ->
                                PrintLogger.simpleLog("SendTimestamps", any.toString())
                                // Ignores payloads that are not maps or are empty, then routes
                                // each response to the callback queued under its RequestId.
                                if (any !is LinkedTreeMap<*, *>) return@on
                                if (any.isEmpty()) return@on
                                val updates = (any as LinkedTreeMap<String, Any>)
                                val requestId = updates["RequestId"]?.toString()
                                // If RequestId is missing or unknown, no callback runs, and the
                                // remove below is a no-op.
                                queryTImeStamps[requestId]?.invoke(updates)
                                queryTImeStamps.remove(requestId)
                            }, Any::class.java)
                            proxy.on("sendChange", { any ->
                                if (any !is LinkedTreeMap<*, *>) return@on
                                isFakeUpdate = false
                                Log.e(TAG, " receive data : $any")
                                resetCountDownTimer()
                                // The keys are capitalised for the handlers, but the HubType
                                // routing below reads the original map.
                                val updates = (any as LinkedTreeMap<String, Any>).capitalizeFirstKeyLetter()
                                // A cacheSB hub set sends everything to the sportsbook handler. A
                                // cache or account set routes by the HubType field, and any other
                                // value goes to both handlers. If the hub set has none of these
                                // types, the message is dropped.
                                when {
                                    hubTypes.contains(HubType.cacheSB) -> {
                                        handleSportBookMessage(message = updates)
                                    }
                                    hubTypes.contains(HubType.cache) || hubTypes.contains(HubType.account) -> {
                                        when (any["HubType"]) {
                                            HubType.cache.nameType -> handleSportBookMessage(message = updates)
                                            HubType.account.nameType -> handleAccountMessage(message = updates)
                                            else -> {
                                                handleSportBookMessage(message = updates)
                                                handleAccountMessage(message = updates)
                                            }
                                        }
                                    }
                                }
                            }, Any::class.java)
                        }
                        // The observers are wired once for each newly built HubConnection.
                        observeHubConnection()
                        observeHubConnectionState()
                    }

                    // wait until cookies for the hub url are available before starting
                    while (true) {
                        // This loop holds the lock and the dispatcher thread, checking every 500
                        // ms with no upper bound, until a non-empty cookie exists for the first
                        // hub's url.
                        if (!ConnectionStorage.areCookiesNull()) {
                            val authToken = ConnectionStorage.getCookiesForUrlOrNull(hubTypes.first().url)
                            if (!authToken.isNullOrEmpty()) {
                                hubConnection.get()?.start()
                                break
                            }
                        }
                        Thread.sleep(500)
                    }
                }
            }
        }
        // A coroutine made by async with the default start mode is already running, so start()
        // here returns false and has no effect.
        connectionJob?.start()
    }

    override fun stopWebsocket(from: SignalRMachineState) {
        // Records where the stop came from, which the delayed restart handlers later check for
        // STOPPED.
        state.set(from)
        handshakeJob?.cancel()
        // Queues the joined subscribers so that the next connected callback joins them again.
        pendingJoins.add(previousJoins)
        previousJoins.clear()

        // CronJob - stop listening to operations
        observationCronJob.stop()

        // WebSocket - stop listening to events
        hubConnection.get()?.stop()
        countDownTimer?.get()?.cancel()

        // set null
        hubConnection.set(null)
        // With the reference cleared, the next startWebSocket builds and wires a fresh connection.
        isConnected = false
    }

    // multiple subscribers caller
    override fun joinAtChannels(data: List<SocketSubscriber>) {
        // start connection if it wasn't started yet or was disconnected
        if (hubConnection.get() == null || hubConnection.get()?.state == ConnectionState.Disconnected && isConnected) {
            // Since && binds tighter than ||, this branch runs when there is no connection, or
            // when it is Disconnected while isConnected is still true. Otherwise join records each
            // subscriber and keeps it pending until the state is Connected.
            data.forEach { pendingJoins[it.toString()] = it }
            startWebSocket()
        }
        else {  // already has connection, just join
            data.forEach { join(it) }
        }
    }

    // single socket caller
    override fun joinAtChannel(socket: SocketSubscriber) {
        // start connection if it wasn't started yet or was disconnected
        if (hubConnection.get() == null || hubConnection.get()?.state == ConnectionState.Disconnected) {
            // Unlike joinAtChannels, any Disconnected state restarts the connection here, whatever
            // the value of isConnected.
            pendingJoins[socket.toString()] = socket
            startWebSocket()
        }
        else if (hubConnection.get()?.state == ConnectionState.Connecting || hubConnection.get()?.state == ConnectionState.Reconnecting) {
            // join once the connection is established
            pendingJoins[socket.toString()] = socket
        }
        else {  // already has connection, just join
            // The state is Connected here.
            join(socket)
        }
    }

    /**
     * Throws Disconnected when there is no connection or it is Disconnected, and UnderConnection
     * while it is Connecting. Reconnecting and Connected go on. The callback is stored before the
     * request is sent, so an early response still finds it.
     */
    @Throws(IOException::class, QueryTimeStampException::class)
    override fun queryTimestamps(
        data: QueryTimestampsSignalRModel,
        callBack: (LinkedTreeMap<String, Any>?) -> Unit) {
        if (hubConnection.get()?.state == null) {
            throw QueryTimeStampException(QueryTimeStampExceptionType.Disconnected)
        }
        if (hubConnection.get()?.state == ConnectionState.Disconnected && isConnected) {
            throw QueryTimeStampException(QueryTimeStampExceptionType.Disconnected)
        }
        if (hubConnection.get()?.state == ConnectionState.Disconnected) {
            throw QueryTimeStampException(QueryTimeStampExceptionType.Disconnected)
        }
        if (hubConnection.get()?.state == ConnectionState.Connecting) {
            throw QueryTimeStampException(QueryTimeStampExceptionType.UnderConnection)
        }
       queryTImeStamps[data.requestId] = callBack
        // The hub is looked up by its lowercased nameType; if none is found, nothing is sent and
        // the callback stays queued.
        hubConnection.get()?.getmHubs()?.get(data.hubType.nameType.lowercase())?.let {
            Log.e(TAG, " QueryTimestamps $data")
            it.invoke("QueryTimestamps", data)
        }
    }

    override fun leaveSubscribers(page: String) {
            // ConcurrentHashMap iteration tolerates leaveSubscriber removing entries from this map
            // during the loop.
            previousJoins.forEach { _, subscriber ->
                if (subscriber.page == page) leaveSubscriber(subscriber)
            }
    }

    override fun leaveSubscriber(socket: SocketSubscriber) {
        // The entry is removed only while Connected; otherwise it stays in previousJoins and a
        // restart will join it again. The leave message is still sent if a proxy exists.
        if (hubConnection.get()?.state == ConnectionState.Connected) previousJoins.remove(socket.toString())
        hubConnection.get()?.getmHubs()?.get(socket.hubType.nameType.lowercase())?.let {
            Log.e(TAG, " leave from ${socket.key}:${socket.value}")
            it.invoke("leave", socket.key, socket.value)
        }
    }

    /**
     * Runs on the IO dispatcher. If there is no connection, it starts one; otherwise it only stops
     * the current one, and the cron observer or the timer sees Disconnected and restarts it.
     */
    override fun restartConnection() {
        CoroutineScope(Dispatchers.IO).async {
            // queue previous joins to be joined again
            pendingJoins.add(previousJoins); previousJoins.clear()
            if (hubConnection.get() == null) {
                startWebSocket()
            }
            else {
                hubConnection.get()?.stop()
                resetCountDownTimer()
            }
        }
    }

    private fun observeHubConnectionState() {
        // The operation is assigned only while the cron job is stopped, but start is called on
        // every call.
        if (observationCronJob.hasStoped()) {
            observationCronJob.operation = {
                if (hubConnection.get()?.state == ConnectionState.Disconnected) {
                    // start pending joins immediately
                    pendingJoins.add(previousJoins)
                    startWebSocket()
                }
            }
        }
        observationCronJob.start()
    }
    // deal with messages
    private fun handleSportBookMessage(message: LinkedTreeMap<String, Any>) {
        // Needs Key and Type as strings; Timestamp may be null. Matches go through
        // validateSubCacheSB and then isUpdateAvailiable; each match gets the timestamp and the
        // message, is emitted, and then updates its own data.
        val messageKey = message["Key"] as? String
        val messageValue = message["Type"] as? String
        val timeStamp = message["Timestamp"] as? String
        if (messageKey != null && messageValue != null) {
            val receivedSubscriber = SignalRFrameworkResponse(messageKey, messageValue)
            previousJoins.asSequence().filter {
                it.value.validateSubCacheSB(round = receivedSubscriber)
            }
                .forEach {
                it.value.takeIf { subscriber -> subscriber.isUpdateAvailiable() }?.apply {
                    this.timeStamp = timeStamp
                    this.allData = message
                    WebSocketManager.streamSignalR.onNext(this)
                    this.updateData()
                }
            }
        }
    }

    private fun handleAccountMessage(message: LinkedTreeMap<String, Any>) {
        // Takes UserId, or SessionId if UserId is absent, and uses it only as a presence check;
        // subscribers are matched by Type equal to their value alone.
        val messageKey = message["UserId"] as? String ?: message["SessionId"] as? String
        val messageValue = message["Type"] as? String
        if (messageKey != null && messageValue != null) {
            previousJoins.asSequence().filter {
                it.value.value == messageValue
            }
                .forEach {
                    it.value.apply {
                        this.allData = message
                        WebSocketManager.streamSignalR.onNext(this)
                    }
                }
        }
    }

    /**
     * Always records the subscriber as joined, and keeps it pending until a proxy is found and the
     * join is sent. With no connection it waits for the next connected callback.
     */
    private fun join(socket: SocketSubscriber) {
        previousJoins[socket.toString()] = socket
        if (hubConnection.get()?.state != ConnectionState.Connected) pendingJoins[socket.toString()] = socket
        hubConnection.get()?.getmHubs()?.get(socket.hubType.nameType.lowercase())?.let {
            Log.e(TAG, " join at ${socket.key}:${socket.value}")
            it.invoke("join", socket.key, socket.value)
            pendingJoins.remove(socket.toString())  // in case this was a pending join
        }
    }

    private fun observeHubConnection() {
        // Starts or restarts the idle timer as soon as the handlers are being wired.
        resetCountDownTimer()

        hubConnection.get()?.onNegotiationEnd {
            val value = hubConnection.get()?.mNegotitationResponse
        }

        // Joins every pending subscriber; join removes entries while the ConcurrentHashMap is
        // being iterated, which the map allows.
        hubConnection.get()?.connected {
            isConnected = true
            pendingJoins.forEach {
                join(it.value)
            }
            Log.d("SignalR", "Connected")
            resetCountDownTimer()
        }

        hubConnection.get()?.reconnecting {
            Log.d("SignalR", "reconnecting")
        }

        hubConnection.get()?.onTimeOutReconnecting {
            isConnected = false
        }

        hubConnection.get()?.closed {
            Log.d("SignalR", "Connected")
            isConnected = false
        }

        // Drops the connection after 1 s, then waits 2 s more and starts again. The STOPPED state
        // is checked both before and after the second delay, so a stop during either wait prevents
        // the restart.
        hubConnection.get()?.handShakeFailed {
            connectionJob?.cancel()
            handshakeJob?.cancel()
            handshakeJob = CoroutineScope(Dispatchers.IO).async {
                delay(1000)
                isConnected = false
                hubConnection.set(null)
                System.gc()
                if (state.get() == SignalRMachineState.STOPPED) return@async else delay(2000)
                if (state.get() == SignalRMachineState.STOPPED) return@async
                startWebSocket()
            }
        }

        // Like the handshake-failure handler, but it goes through restartConnection; with the
        // reference now null, that requeues the joins and calls startWebSocket.
        hubConnection.get()?.setOnRemoteClose {
            CoroutineScope(Dispatchers.IO).async {
                connectionJob?.cancel()
                handshakeJob?.cancel()
                isConnected = false
                hubConnection.set(null)
                System.gc()
                if (state.get() == SignalRMachineState.STOPPED) return@async else delay(2000)
                if (state.get() == SignalRMachineState.STOPPED) return@async
                restartConnection()
            }
        }

        hubConnection.get()?.stateChanged { old, new ->
            Log.e(TAG, " previous state -> $old | new state -> $new")
            when(new) {
                ConnectionState.Disconnected -> {
                    Log.d("SignalR", "Disconnected")
                }
                else -> {}
            }
        }

        // On a reconnect timeout, queues the joins, stops the current connection and starts again
        // at once.
        hubConnection.get()?.onTimeOutReconnecting {
            pendingJoins.add(previousJoins)
            hubConnection.get()?.stop()
            previousJoins.clear()
            isConnected = false
            startWebSocket()
            resetCountDownTimer()
        }

        hubConnection.get()?.error {
            Log.d("SignalR", "Hub connection error")
        }
    }

    /**
     * Never creates a timer for account hubs. The first call builds the timer on the Main
     * dispatcher, since CountDownTimer posts to the Looper of the thread that creates it. Each
     * sendChange message resets it, so it fires only after a full period without messages.
     */
    private fun resetCountDownTimer(){

        CoroutineScope(Dispatchers.IO).async {
            if (countDownTimer == null && !hubTypes.contains(HubType.account)) {
                CoroutineScope(Dispatchers.Main).async {
                    countDownTimer = WeakReference(
                        object : CountDownTimer(getDelayTimeMilis() * 1000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                            }

                            override fun onFinish() {
                                // While Connected or Connecting it returns without restarting the
                                // timer, so the next countdown begins only when a later call
                                // resets it.
                                if (hubConnection.get()?.state == ConnectionState.Connected) return
                                if (hubConnection.get()?.state == ConnectionState.Connecting) return
                                pendingJoins.add(previousJoins)
                                previousJoins.clear()
                                // Stopping first and then starting rebuilds the connection only if
                                // the stop path leaves the state Disconnected. Otherwise
                                // startWebSocket returns early and the cron observer restarts it
                                // later.
                                hubConnection.get()?.stop()
                                resetCountDownTimer()
                                startWebSocket()
                                // refresh pending subscribers, skipping account ones
                                pendingJoins.foreachContinued({
                                    it.updateData()
                                    WebSocketManager.streamSignalR.onNext(it)
                                }, {
                                    it.hubType == HubType.account
                                })
                            }
                        }
                    )
                    countDownTimer?.get()?.start()
                }
            }
            else {
                // Calling cancel and then start runs the countdown again from its full length.
                countDownTimer?.get()?.cancel()
                countDownTimer?.get()?.start()
            }
        }
    }

    override fun requestMethod(
        request: SignalRRequest,
        responseCallBack: (Result<JsonObject>) -> Unit
    ) {

    }

}
