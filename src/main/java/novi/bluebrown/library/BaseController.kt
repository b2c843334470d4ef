/*
 * Provides a base controller that fetches data, schedules retries, reports errors and looks up
 * content timestamps. fetchTimeStamps starts a 3-second countdown on the main thread and then
 * sends a query over the SignalR cache hub. The first of three events settles the result: the hub
 * reply, an exception, or the timer finishing. The reply can go straight to the callback, or it
 * can fall back to fetchTimeStampsAPI, which makes an HTTP request. The shared invalidatedTimer
 * flag and countDownTimeStampTimer reference let these paths cancel or skip one another.
 */
package novi.bluebrown.library

import android.os.CountDownTimer
import com.github.kittinunf.fuel.core.FuelError
import com.google.gson.JsonParseException
import com.google.gson.internal.LinkedTreeMap
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.Notification
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.Service
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.http_exceptions.DefaultHttpExceptionHandler
import novi.bluebrown.library.http_exceptions.HttpExceptionHandleConformer
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.signalr.exceptions.QueryTimeStampException
import novi.bluebrown.library.signalr.exceptions.QueryTimeStampExceptionType
import novi.bluebrown.library.sportsbook.NoviException
import novi.bluebrown.library.sportsbook.QueryTimestampsKeys
import novi.bluebrown.library.sportsbook.QueryTimestampsSignalRModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.TimeStampRequest
import novi.norbevel.library.sportsbook.request.TimeStampRequestData
import novi.norbevel.library.sportsbook.response.TimeStampResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Gson is the default deserializer, and the exception handler is passed to Service. Subclasses
 * override fetchData and startSignalRObservation to add their own loading.
 */
open class BaseController(
    val deserializer: DeserializeConformer = DeserializeConformer(
        DeserializeConformer.Type.DeserializeGson
    ), val httpExceptionHandler: HttpExceptionHandleConformer = DefaultHttpExceptionHandler()
) : Service(httpExceptionHandler) {

    /**
     * Only addRetryJob increments this count, and canRetryFetch compares it with
     * fetchTriesThreshold. Counts 0 to 3 pass the check, so at most four retries are allowed while
     * the count is not reset.
     */
    internal var fetchDataTries = 0
    internal val fetchTriesThreshold = 4
    /**
     * Holds the running fallback timer weakly so the reply and error paths can cancel it. It stays
     * null or stale until the main-thread coroutine in startCountDownTimer has started the timer.
     */
    private var countDownTimeStampTimer: AtomicReference<WeakReference<CountDownTimer>>? = null
    /**
     * The timeout is in milliseconds, so with the 1000 ms tick interval the timer ticks about
     * three times before onFinish.
     */
    private val queryTimeStampTimeOut: Long = 3000
    /**
     * Set to true once SignalR has answered or failed, so that a pending timer start or onFinish
     * skips the HTTP fallback. Each skip resets it to false.
     */
    internal val invalidatedTimer: AtomicBoolean = AtomicBoolean(false)
    var signalRDisposable: Disposable? = null

    /**
     * A disposed CompositeDisposable disposes anything added to it at once. After destroy, a new
     * one must therefore be created before subscriptions are added again.
     */
    open fun fetchData() {
        if (disposable.isDisposed) {
            disposable = CompositeDisposable()
        }
    }

    open fun startSignalRObservation() {

    }

    /**
     * Releases the subscription container, the coroutine job and the SignalR subscription. Later
     * fetches work again only through fetchData recreating the container.
     */
    open fun destroy() {
        disposable.dispose()
        job?.cancel()
        signalRDisposable?.dispose()
    }

    open fun stopSignalRObservation() {
        signalRDisposable?.dispose()
    }

    /**
     * NeedAutoLogin passes through unchanged, and a FuelError becomes a ServerException built from
     * its response. Anything else becomes a NoviException with the internal-server code. The
     * result is emitted as an onNext notification on streamErrors.
     */
    protected fun handleException(error: Throwable) {
        val err = if (error is NeedAutoLogin)
            error
        else if (error is FuelError)
            ServerException(error.response)
        else
            NoviException(ExceptionsCode.INTERNALSERVER.code, error.message)
        streamErrors.onNext(Notification.createOnNext(err))
    }

    fun canRetryFetch(): Boolean {
        return fetchDataTries < fetchTriesThreshold
    }

    /**
     * This method does not check canRetryFetch itself, so callers check first. The counter is
     * bumped on an IO coroutine, and fetchData then runs on that IO thread after a 2-second delay.
     */
    fun addRetryJob() {
        CoroutineScope(Dispatchers.IO).async {
            fetchDataTries++
            delay(2000)
            fetchData()
        }
    }

    fun fetchTimeStamps(
        timeStampsRequest: List<TimeStampRequestData>,
        callBack: (List<TimeStampResponse>?) -> Unit
    ) {
        // An empty request list answers null at once, without starting a timer or sending
        // anything.
        if (timeStampsRequest.isEmpty()) return callBack(null)
        // Clears a true left over from an earlier query, so that this query's timer is not
        // skipped.
        invalidatedTimer.set(false)
        val mid: String = UUID.randomUUID().toString()
        // The timer is launched before the query so that the timeout covers the whole round trip.
        // The launch is asynchronous, so the reply may arrive before the timer exists.
        startCountDownTimer(timeStampsRequest, callBack)
        val items = timeStampsRequest.map {
            QueryTimestampsKeys(
                contentKey = it.contentKey,
                contentType = it.contentType.value
            )
        }
        val queryTimestamps = QueryTimestampsSignalRModel(mid = mid, items = items, HubType.cacheSB)
        try {
            WebSocketManager.shared(HubType.cacheSB).queryTimestamps(queryTimestamps) { timeStamps ->
                var lastUpdate: String? = null
                // The reply is expected to be a map whose "Values" entry is a list of Gson
                // LinkedTreeMap objects. Any other shape leaves data null.
                val arrayInList = (timeStamps?.get("Values") as Any?) as? ArrayList<*>
                val data = arrayInList?.map {
                    TimeStampResponse(it as LinkedTreeMap<String, String>)
                }
                // Cancels and forgets the timer, then marks it invalidated so that a timer start
                // or finish still pending does not also call the HTTP fallback.
                countDownTimeStampTimer?.get()?.get()?.cancel()
                countDownTimeStampTimer?.get()?.clear()
                invalidatedTimer.set(true)
                // Only the first item's timestamp is checked. With two items where only the first
                // has a timestamp, both are passed to the callback unchanged.
                lastUpdate = data?.firstOrNull()?.timestamp
                // Without a usable timestamp from SignalR, fall back to the HTTP request
                if (lastUpdate.isNullOrEmpty()) {
                    fetchTimeStampsAPI(timeStampsRequest, "timestamp_cant_extract", callBack)
                } else {
                    callBack(data)
                }
            }
        } catch (exception: Exception) {
            // The exception path stops the timer in the same way before falling back to HTTP.
            countDownTimeStampTimer?.get()?.get()?.cancel()
            countDownTimeStampTimer?.get()?.clear()
            invalidatedTimer.set(true)
            val errMsg = exception.message.toString()
            // A QueryTimeStampException becomes a short reason code depending on whether the hub
            // is disconnected. Any other exception passes its message as the reason.
            val err = if (exception is QueryTimeStampException) {
                if (exception.type == QueryTimeStampExceptionType.Disconnected) {
                    "signalr_disconnected"
                } else {
                    "signalr_underconnection"
                }
            } else
                errMsg
            fetchTimeStampsAPI(timeStampsRequest, err, callBack)
        }

    }

    /**
     * Wraps a single key into a one-item request and answers with the first timestamp, or null
     * when there is none.
     */
    fun fetchTimeStamp(
        contentKey: String?,
        contentType: ContentUpdateTypes,
        callBack: (timeStamp: String?) -> Unit
    ) {
        val timeStampsRequest = listOf(TimeStampRequestData(contentKey, contentType))
        fetchTimeStamps(timeStampsRequest = timeStampsRequest, callBack = { timeStamps ->
            callBack(timeStamps?.firstOrNull()?.timestamp)
        })
    }

    private fun startCountDownTimer(
        timeStampsRequest: List<TimeStampRequestData>,
        callBack: (List<TimeStampResponse>?) -> Unit
    ) {

        // Runs on the main thread because CountDownTimer needs a Looper thread. If the reply
        // already invalidated this run, the flag is reset and no timer is created.
        CoroutineScope(Dispatchers.Main).async {
            if (invalidatedTimer.get()) {
                invalidatedTimer.set(false)
                return@async
            }
            // Falls back to the HTTP request when SignalR does not answer in time
            val countDownTimer = object : CountDownTimer(queryTimeStampTimeOut, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    println(millisUntilFinished)
                }

                // If the reply or error path got here first, the flag is reset and nothing more
                // happens. Otherwise the query is treated as timed out and sent over HTTP.
                override fun onFinish() {
                    if (invalidatedTimer.get()) {
                        invalidatedTimer.set(false)
                        return
                    }
                    invalidatedTimer.set(false)
                    fetchTimeStampsAPI(timeStampsRequest, "signalr_timeout", callBack)
                }
            }
            countDownTimer.start()
            countDownTimeStampTimer = AtomicReference(WeakReference(countDownTimer))
        }
    }

    /**
     * The reason string travels with the request so the HTTP fallback records why SignalR was not
     * used. The callback receives a list on success, or null on a request or parse failure.
     */
    private fun fetchTimeStampsAPI(
        request: List<TimeStampRequestData>,
        from: String,
        callBack: (List<TimeStampResponse>?) -> Unit
    ) {

        // Stops a running timer so that the timeout cannot trigger a second HTTP request for the
        // same query.
        countDownTimeStampTimer?.get()?.get()?.cancel()
        val requestApi = TimeStampRequest(request, from)
        val timestampDisposable = doRequest(requestApi).subscribe { pair, parseError ->

            if (parseError != null) {
                // A request error ends here with null, without any logging in this method.
                callBack(null)
                return@subscribe
            }

            val noviRequest: NoviRequest = requestApi
            val (body, response) = pair!!
            // The JSON branch decodes a UTF-8 string with kotlinx.serialization, and the Gson
            // branch reads the body stream. A thrown exception becomes a failed Result in both.
            var result: Result<Array<TimeStampResponse>> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val dataAsString = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<Array<TimeStampResponse>>(dataAsString))
                    } catch (exception: Exception) {
                        Result.failure(exception)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, Array<TimeStampResponse>::class.java))
                    } catch (exception: Exception) {
                        Result.failure(exception)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A null success value is kept only when the target class name matches
                    // EmptyResponse. Otherwise it is logged and turned into a failure.
                    if (value == null) {
                        if (Array<TimeStampResponse>::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as Array<TimeStampResponse>)
                        } else {
                            log(
                                Array<TimeStampResponse>::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + Array<TimeStampResponse>::class.java.name + "}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // A parse failure is logged through both log and Utils.logNetwork with the
                    // deserialize error code, then replaced by a generic failure.
                    log(
                        Array<TimeStampResponse>::class.java.name + " for: " + result.exceptionOrNull()?.message,
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + Array<TimeStampResponse>::class.java.name,
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (exception: JsonParseException) {
                log(
                    Array<TimeStampResponse>::class.java.name + " for: " + exception.message,
                    noviRequest.path,
                    exception
                )
                Utils.logNetwork(
                    "Deserialzed error at : " + Array<TimeStampResponse>::class.java.name,
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // A failed result gives null, and a successful one gives the parsed array as a list.
            val timeStamps: Array<TimeStampResponse>? = result.getOrNull()
            val timeStamp = timeStamps?.toList()
            callBack(timeStamp)
        }

        // Adding the subscription here lets destroy dispose it together with the others.
        disposable.add(timestampDisposable)

    }
}
