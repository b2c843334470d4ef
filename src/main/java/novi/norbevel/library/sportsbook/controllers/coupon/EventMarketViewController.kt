/*
 * Fetches one event's market view and publishes the decoded model to observers. After initRequest
 * sets the bet context id, fetchData asks for a timestamp and passes it to fetchDataWithTimeStamp.
 * That method builds an EventRequest from the timestamp and the configured content group id, sends
 * it, and decodes the body with kotlinx.serialization or Gson. A decoded model is pushed into
 * response, while decode failures are only logged. stopSignalRObservation detaches the socket
 * subscriber and clears the socket fields.
 */
package novi.norbevel.library.sportsbook.controllers.coupon

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.decodeFromString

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
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.EventRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class EventMarketViewController: BaseController() {

    var response: PublishSubject<EventMarketViewModel> =
        PublishSubject.create<EventMarketViewModel>()
    /**
     * Assigned only after a content group id is found, just before doRequest; the callback reads
     * it back as the NoviRequest whose path and base URL go into logs.
     */
    private lateinit var request: EventRequest

    /**
     * Returns null when the configuration, its content or its content groups are absent, so
     * callers treat null as configuration not yet available.
     */
    private fun getContentGroupId(): Int? {
        SportBookStorage.shared.configuration?.content?.contentGroups.let { return it?.sportsContentGroupId }
    }

    /**
     * A null bet context id is sent as "0". The request itself runs inside the timestamp callback,
     * so nothing is fetched until fetchTimeStamp answers.
     */
    override fun fetchData() {
        super.fetchData()
        fetchTimeStamp(
            "${betContextId ?: 0}",
            contentType = ContentUpdateTypes.marketviewEvent
        ) { timeStamp ->
            fetchDataWithTimeStamp(timeStamp)
        }
    }

    private fun fetchDataWithTimeStamp(timestamp: String?) {
        super.fetchData()

        // With no content group id, a retry job is queued while canRetryFetch allows; either way
        // the method returns just below without sending a request.
        if (getContentGroupId() == null && canRetryFetch()) {
            addRetryJob()
        }

        // leave when it has no retry
        getContentGroupId() ?: return

        // Clears the retry count once configuration is present, so a later missing id gets the
        // full number of retries again.
        fetchDataTries = 0

        request = EventRequest(
            contentGroupId = getContentGroupId()!!,
            nBOBetContextId = betContextId ?: 0,
            timeStamp = timestamp,
        )
        // Transport errors go to handleException and end the callback; otherwise pair is expected
        // to be non-null and holds the body and the network response used in logging.
        doRequest(request).subscribe { pair, err ->
            err?.let { handleException(it); return@subscribe }
            val deserializer = deserializer
            val noviRequest: NoviRequest = request
            val (body, networkResponse) = pair!!

            // decode the body with the configured deserializer
            var result: Result<EventMarketViewModel?> = when (deserializer.type) {
                // Each branch catches every exception and wraps it in Result.failure, so a
                // malformed body reaches the checks below as a failure instead of throwing out of
                // the subscriber.
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<EventMarketViewModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(
                            deserializeGson.gson.fromJson(reader, EventMarketViewModel::class.java)
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // A decoded value that is also a ServerUserModel stores its server IP in
                    // account storage. For an authenticated user it also reports the IP, the
                    // profile id and the request base URL, using "empty" when the base URL is
                    // null.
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
                    // A successful decode that yields null becomes an EmptyResponse only when the
                    // model class name equals EmptyResponse's; otherwise it is logged as a
                    // deserialize warning and turned into a failure.
                    if (value == null) {
                        if (EventMarketViewModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as EventMarketViewModel)
                        } else {
                            log(
                                "${EventMarketViewModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${EventMarketViewModel::class.java.name}}",
                                networkResponse,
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
                    // The original failure message is logged, then replaced by a generic failure,
                    // so the original exception is not carried past this point.
                    log(
                        "${EventMarketViewModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${EventMarketViewModel::class.java.name}",
                        networkResponse,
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
                log(
                    "${EventMarketViewModel::class.java.name} for: ${e.message}",
                    noviRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${EventMarketViewModel::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null value is emitted; response never receives onError, so observers see
            // no event at all for a failed fetch.
            result.getOrNull()?.also {
                response.onNext(it)
            } ?: return@subscribe
        }.let {
            // Kept in disposable so the subscription can be disposed with the controller's other
            // subscriptions.
            disposable.add(it)
        }
    }

    /**
     * Leaves the cache hub before the base cleanup, then nulls both socket fields, so a repeated
     * call skips leaveSubscriber.
     */
    override fun stopSignalRObservation() {
        signalRSubScribe?.let {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }

        super.stopSignalRObservation()

        signalRDisposable = null
        signalRSubScribe = null

    }

    private var signalRSubScribe: SocketSubscriber? = null
    private var betContextId: Int? = null

    /**
     * Call before fetchData: the id feeds both the timestamp lookup and the EventRequest, and
     * until it is set both use 0.
     */
    fun initRequest(betContextId: Int) {
        this.betContextId = betContextId
    }
}
