/*
 * Loads live data for the open bets of one bet context and keeps it current over the cacheSB
 * socket hub. A plain fetch first asks for a timestamp for the context and then requests the data
 * with it. Socket pushes for this controller's subscriber skip that lookup when they carry a
 * timestamp of their own. Each response body is decoded with the JSON or Gson decoder that the
 * shared deserializer selects; decode problems are logged and turned into a failure, and only a
 * decoded model reaches subscribers of response. Start and stop of the socket observation are
 * paired: stop clears both the subscriber and the stream disposable, so a later start joins and
 * subscribes afresh.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets.livedata

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.userBets.livedata.EventLiveDataRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * betContextId keys everything here: the timestamp lookup, the request and the socket channel
 * name.
 */
class EventLiveDataController(private val betContextId: Int) : BaseController() {
    /**
     * Set on each fetchDataWithTimeStamp call and read back in its response handler, so it holds a
     * value only after a first request.
     */
    private lateinit var request: EventLiveDataRequest
    /**
     * Non-null only between startSignalRObservation and stopSignalRObservation; incoming socket
     * events are matched against it.
     */
    private var signalRSubScribe: SocketSubscriber? = null
    /**
     * A PublishSubject passes each model only to observers subscribed at that moment, so a later
     * observer gets none of the earlier data.
     */
    var response: PublishSubject<OpenBetsLiveDataModel> = PublishSubject.create()

    /**
     * Null if any link in the configuration chain is missing, in which case the socket subscriber
     * is given 0.
     */
    private val contentGroupId: Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId

    override fun fetchData() {
        super.fetchData()
        // The context id goes out as a string, so 42 becomes "42"; the data request runs only once
        // the callback delivers a timestamp.
        fetchTimeStamp(betContextId.toString(), ContentUpdateTypes.marketviewEvent) { timestamp ->
            fetchDataWithTimeStamp(timestamp)
        }
    }

    override fun startSignalRObservation() {
        // For betContextId 42 the channel is "C42"; 2000L is passed to SocketSubscriber as is.
        signalRSubScribe = SocketSubscriber(
            "Event-Page",
            "C$betContextId",
            "EVENT",
            HubType.cacheSB,
            contentGroupId ?: 0,
            2000L
        )
        WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)
        // Subscribes to the shared stream only when no live subscription exists, so repeated
        // starts do not stack handlers, although a fresh subscriber object is still created and
        // joined each time.
        if ((signalRDisposable != null && signalRDisposable!!.isDisposed)
            || signalRDisposable == null) {
            signalRDisposable = WebSocketManager.streamSignalR.subscribe({ sub ->
                if (sub == signalRSubScribe) {
                    // Without a pushed timestamp the full path runs, which looks a timestamp up
                    // first.
                    if(sub.timeStamp.isNullOrEmpty()) {
                        fetchData()
                    } else {
                        fetchDataWithTimeStamp(sub.timeStamp)
                    }
                }
            })
        }
    }

    override fun stopSignalRObservation() {
        signalRSubScribe?.let {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }
        super.stopSignalRObservation()
        // Cleared so that the check in startSignalRObservation finds no disposable and subscribes
        // again.
        signalRDisposable = null
        signalRSubScribe = null
    }

    private fun fetchDataWithTimeStamp(timestamp: String?) {
        super.fetchData()
        // Resets the retry counter kept by BaseController before each new request.
        fetchDataTries = 0
        request = EventLiveDataRequest(betContextId, timestamp)
        disposable.add(doRequest(request)
            .subscribe { pair, throwable ->
                if (throwable != null) {
                    // Request errors go to BaseController and nothing is emitted for this
                    // response.
                    handleException(throwable)
                    return@subscribe
                }
                val conformer = deserializer
                val noviRequest: NoviRequest = request
                // With no throwable the pair is expected to be present; the fuel response is kept
                // for the network logging below.
                val (body, fuelResponse) = pair!!
                // Decode the body with the configured deserializer
                var result: Result<OpenBetsLiveDataModel?> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        try {
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // Any decode exception becomes a failed Result here instead of
                            // escaping the subscribe handler.
                            Result.success(
                                json.decodeFromString(json.serializersModule.serializer<OpenBetsLiveDataModel>(), string)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = conformer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            // Gson returns null when the reader holds no JSON at all, and the null
                            // branch below handles that case.
                            Result.success(deserializeGson.gson.fromJson(reader, OpenBetsLiveDataModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // When the decoded value is a ServerUserModel, its server IP is stored on
                        // the account, and for authenticated users it is also reported with the
                        // request base URL, or "empty" if there is none.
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
                        if (value == null) {
                            // Compares class names, so a null value is accepted as EmptyResponse
                            // only when the expected type is EmptyResponse itself; any other null
                            // value is logged and becomes a failure.
                            if (OpenBetsLiveDataModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as OpenBetsLiveDataModel)
                            } else {
                                log(
                                    "${OpenBetsLiveDataModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + OpenBetsLiveDataModel::class.java.name + "}",
                                    fuelResponse,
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
                        // The decode exception's message appears only in the log text; the Result
                        // itself is replaced with a generic error.
                        log(
                            "${OpenBetsLiveDataModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + OpenBetsLiveDataModel::class.java.name,
                            fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // A JsonParseException thrown while inspecting the result is logged the same
                    // way and also ends as a generic failure.
                    log(
                        OpenBetsLiveDataModel::class.java.name + " for: " + e.message,
                        noviRequest.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + OpenBetsLiveDataModel::class.java.name,
                        fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null model goes on: handleLiveData receives the model's own
                // eventSysname before the model is emitted, while a failure ends here silently
                // after its logging.
                result.getOrNull()?.let {
                    it.handleLiveData(it.eventSysname)
                    response.onNext(it)
                }
            })
    }
}
