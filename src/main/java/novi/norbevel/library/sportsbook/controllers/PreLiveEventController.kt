/*
 * Loads the market view of one pre-live event, publishes it through a replaying subject and
 * reloads it when the socket stream reports a change. Callers first set the market group and alias
 * with initRequest or initRequestWithRecreate, then call fetchData, which gets a timestamp and
 * hands it to fetchDataWith. That method builds and stores the request, decodes the reply, sets
 * the composite id and iframe URL, emits the model and joins a socket channel for it. A single
 * subscription to the shared socket stream reloads the event when the matching subscriber fires.
 * stopSignalRObservation undoes the socket side.
 */
package novi.norbevel.library.sportsbook.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.BehaviorSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.PreLiveEventRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PreLiveEventController : BaseController() {

    /**
     * Replays the latest model to new observers; initRequestWithRecreate replaces it, so observers
     * of the old subject receive nothing more.
     */
    var response: BehaviorSubject<EventMarketViewModel> = BehaviorSubject.create()

    private var alias: String? = null
    private var marketGroupId: Int? = null
    private lateinit var request: PreLiveEventRequest
    /**
     * Subscriber joined after the last successful load; stream notifications are compared against
     * it to decide whether this controller reloads.
     */
    private var signalRSubScribe: SocketSubscriber? = null


    /**
     * Read from the shared configuration on every access, so it stays null until that
     * configuration and its content groups are loaded.
     */
    private val contentGroupId: Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId

    override fun fetchData() {


        super.fetchData()
        // The timestamp lookup is keyed by the market group id, or "0" when initRequest has not
        // set one yet.
        fetchTimeStamp(
            marketGroupId?.toString() ?: "0",
            ContentUpdateTypes.marketviewEvent
        ) { fetchDataWith(it) }

    }

    private fun fetchDataWith(timeStamp: String? = null) {
        super.fetchData()
        // With no configuration yet, a retry is scheduled if the retry limit allows, and this pass
        // returns below; the try counter is reset only once both ids are present.
        if (contentGroupId == null && this.canRetryFetch()) {
            this.addRetryJob()
        }

        if (contentGroupId == null) {
            return
        }

        if (marketGroupId == null) {
            return
        }

        fetchDataTries = 0


        // Both ids were checked non-null above; the request is kept in a field so
        // fetchDataWithoutUpdates can repeat it.
        request = PreLiveEventRequest(contentGroupId ?: 0, marketGroupId!!, alias, timeStamp)
        val singleDisposable = doRequest(request).subscribe { response, throwable ->


            if(throwable != null) {
              // Network errors go to the base handler and nothing is emitted.
              handleException(throwable)
                return@subscribe
            }

            // A null result means decoding failed and was already logged, so the load ends
            // silently.
            val result = deserializeEventMarketView(response!!, request)
            //region Null Check
            if (result == null) {
                return@subscribe
            }
            //endregion
            //region Calculate the composite id
            result.calcCompositeId()
            //endregion

            //region Init web view data
            val iframe = SportBookStorage.shared.getEventIFrame()?.replace("{betContextId}", "${result.betContextId}")
            // The iframe template has its {betContextId} placeholder filled, e.g. betContextId 42
            // turns "...{betContextId}" into "...42"; if no template is stored the URL data wraps
            // null.
            result.iFrameUrl = ServerWebViewsModel(iframe)

            //endregion

            this.response.onNext(result)


            //region Init socket data
            val contentKey = result.marketViewKey ?: ""
            val eventKey = result.marketViewType ?: ""
            // Every successful load joins a new subscriber on the cacheSB hub, keyed by the market
            // view key and type, each falling back to an empty string.
            signalRSubScribe = SocketSubscriber("Pre-Live-Page", contentKey, eventKey, HubType.cacheSB, contentGroupId ?: 0, 2000)
            val manager = WebSocketManager.shared(HubType.cacheSB)
            manager.joinAtChannel(signalRSubScribe!!)
            //endregion
        }

        this.disposable.add(singleDisposable)

        // Only one stream subscription is kept; it is created again when missing or disposed, as
        // after stopSignalRObservation. Notifications for other subscribers are ignored, and a
        // match reloads with the notification's timestamp, which in turn joins a fresh subscriber.
        if (signalRDisposable?.isDisposed == true || signalRDisposable == null) {
            val manager = WebSocketManager.streamSignalR
            signalRDisposable = manager.subscribe {
                if (it != signalRSubScribe) return@subscribe
                fetchDataWith(it.timeStamp)
            }
        }

    }

    // Parses the response body with the configured deserializer and logs deserialization failures.
    private fun deserializeEventMarketView(pair: Pair<out Body, Response>, noviRequest: NoviRequest): EventMarketViewModel? {
        val (body, networkResponse) = pair
        // The configured deserializer picks kotlinx serialization on the UTF-8 text or Gson on a
        // UTF-8 reader; parse exceptions become a failed Result instead of propagating.
        var result: Result<EventMarketViewModel?> = when (deserializer.type) {
            DeserializeConformer.Type.DeserializeJson -> {
                deserializer.deserializeJson
                try {
                    val text = String(body.toByteArray(), Charsets.UTF_8)
                    Result.success(DeserializeJson.json.decodeFromString<EventMarketViewModel>(text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            DeserializeConformer.Type.DeserializeGson -> {
                val deserializeGson = deserializer.deserializeGson
                try {
                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                    Result.success(deserializeGson.gson.fromJson(reader, EventMarketViewModel::class.java))
                } catch (e: Exception) {
                    Result.failure(e)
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
                // A successful parse that yields null, as Gson can return for an empty body, is
                // logged and turned into a failure.
                if (value == null) {
                    if (EventMarketViewModel::class.java.name == EmptyResponse::class.java.name) {
                        result = Result.success(EmptyResponse(null) as Any as EventMarketViewModel)
                    } else {
                        log(
                            EventMarketViewModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + EventMarketViewModel::class.java.name + "}",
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
                // Failed parses are written both to the logger and to the network log with the
                // deserialize error code, then replaced by a generic failure.
                log(
                    EventMarketViewModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                    noviRequest.path,
                    Exception("Deserialzed error")
                )
                Utils.logNetwork(
                    "Deserialzed error at : " + EventMarketViewModel::class.java.name,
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
            log(EventMarketViewModel::class.java.name + " for: " + e.message, noviRequest.path, e)
            Utils.logNetwork(
                "Deserialzed error at : " + EventMarketViewModel::class.java.name,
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

        // Callers only see the model or null; the failure detail survives only in the logs.
        return result.getOrNull()
    }

    override fun stopSignalRObservation() {
        // The channel is left before the base cleanup; then the disposable and subscriber are
        // cleared so the next fetchDataWith subscribes to the stream again.
        signalRSubScribe?.let { WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it) }
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * Must be called before fetchData; without a market group id, fetchDataWith returns without
     * requesting anything.
     */
    fun initRequest(marketGroupId: Int, alias: String) {
        this.marketGroupId = marketGroupId
        this.alias = alias
    }

    fun initRequestWithRecreate(marketGroupId: Int, alias: String) {
        // A new subject keeps observers of a different event from receiving the previous event's
        // replayed model.
        response = BehaviorSubject.create()
        this.marketGroupId = marketGroupId
        this.alias = alias
    }

    /**
     * One-shot reload of the last stored request with no iframe data and no socket join; because
     * request is lateinit, this throws if fetchDataWith has never built one.
     */
    fun fetchDataWithoutUpdates() {
        super.fetchData()
        val singleDisposable = doRequest(request).subscribe { response, throwable ->

            if(throwable != null) {
                handleException(throwable)
                return@subscribe
            }

            val result = deserializeEventMarketView(response!!, request)

            if (result == null) return@subscribe
            // The composite id is computed before emitting, as in fetchDataWith, so observers
            // always receive it set.
            result.calcCompositeId()
            this.response.onNext(result)
        }
        this.disposable.add(singleDisposable)
    }

}
