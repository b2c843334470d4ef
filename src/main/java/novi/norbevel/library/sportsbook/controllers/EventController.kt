/*
 * Loads the market view for one sportsbook event and keeps it current. A caller stores the bet
 * context id with initeRequest and then calls fetchData, which gets a content timestamp and passes
 * it to fetchDataWithTimeStamp. That method builds an EventRequest from the configured sports
 * content group and decodes the reply with kotlinx.serialization or Gson, whichever the
 * deserializer selects. It pushes the model, or a network failure, to the response subject. Each
 * successful load joins a socket channel, and one shared stream subscription fetches again
 * whenever that channel's subscriber is signalled.
 */
package novi.norbevel.library.sportsbook.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.EventRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class EventController: BaseController() {

    /**
     * Callers subscribe here for models and network errors; a PublishSubject keeps no history, so
     * late subscribers miss earlier emissions.
     */
    var response: PublishSubject<Result<EventMarketViewModel>> = PublishSubject.create()

    /**
     * Reassigned on every fetch and read back in the callback for log paths and the base URL.
     */
    private lateinit var request: EventRequest
    /**
     * Null until initeRequest, in which case the timestamp lookup gets "0" and the request gets 0.
     */
    private var betContextId: Int? = null
    /**
     * Stream events are matched against this by equality to pick out updates meant for this
     * controller.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    /**
     * The timestamp is looked up by the context id as text, for example 1234 becomes "1234".
     */
    override fun fetchData() {
        super.fetchData()
        fetchTimeStamp(betContextId?.toString() ?: "0", ContentUpdateTypes.marketviewEvent) { timeStamp ->
            fetchDataWithTimeStamp(timeStamp = timeStamp)
        }
    }

    /**
     * Clearing both fields makes the next fetch create a new stream subscription, because that
     * check treats a null subscription as needing one.
     */
    override fun stopSignalRObservation() {
        signalRSubScribe?.let {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * Only stores the id; nothing is requested until fetchData runs.
     */
    fun initeRequest(betContextId: Int) {
        this.betContextId = betContextId
    }

    /**
     * Reached from fetchData and from stream events that carry a timestamp.
     */
    private fun fetchDataWithTimeStamp(timeStamp: String?) {
        super.fetchData()

        // start retry when error fetches data
        if (getContentGroupId() == null && canRetryFetch()) {
            addRetryJob()
        }

        // nothing to request without a content group
        if (getContentGroupId() == null) return

        // The content group is non-null here, so only a missing bet context id falls back to 0.
        request = EventRequest(getContentGroupId() ?: 0, betContextId ?: 0, timeStamp)
        disposable.add(
                doRequest(request).subscribe { pair, throwable ->

                    // on error, emit the failure and stop
                    throwable?.let {
                        handleException(it)
                        this.response.onNext(Result.failure(it))
                        return@subscribe
                    }

                    // The field is read when the reply arrives, so if another fetch started
                    // meanwhile this is the newer request.
                    val request = this.request
                    val (data, response) = pair!!
                    val modelName = EventMarketViewModel::class.java.name

                    // deserialize with the configured backend
                    var result: Result<EventMarketViewModel?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The body bytes are turned into UTF-8 text for
                                // kotlinx.serialization.
                                val json = String(data.toByteArray().clone(), Charsets.UTF_8)
                                Result.success(DeserializeJson.json.decodeFromString<EventMarketViewModel>(json))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads the body as a UTF-8 stream rather than a string.
                                val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, EventMarketViewModel::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    try {
                        // A successful decode can still give null, since Gson returns null for an
                        // empty body; a null value is logged and turned into a failure.
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            if (value is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = value.serverIp
                                if (value.isAuthenticated) {
                                    Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                                }
                            }
                            if (value == null) {
                                if (modelName == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as EventMarketViewModel)
                                } else {
                                    log(modelName + " for: " + result.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                                    Utils.logNetwork("Deserialzed error at : " + modelName + "}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // Parser exceptions are logged with their message and replaced by a
                            // generic Throwable.
                            log(modelName + " for: " + result.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : " + modelName, response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        log(modelName + " for: " + e.message, request.path, e)
                        Utils.logNetwork("Deserialzed error at : " + modelName, response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        result = Result.failure(Throwable("Deserialzed error"))
                    }

                    // Decode failures stop here without emitting anything, so subscribers only
                    // receive network failures.
                    val model = result.getOrNull() ?: return@subscribe
                    model.calcCompositeId()
                    // The {betContextId} placeholder in the stored iframe template is replaced
                    // with the model's id; for example, id 42 gives ".../42".
                    model.iFrameUrl = ServerWebViewsModel(SportBookStorage.shared.getEventIFrame()?.replace("{betContextId}", model.betContextId.toString()))
                    this.response.onNext(Result.success(model))

                    // A new subscriber is built after every successful load, keyed by market view
                    // key and type, with missing values passed as empty strings.
                    signalRSubScribe = SocketSubscriber("Event-Page", model.marketViewKey ?: "", model.marketViewType ?: "", HubType.cacheSB, getContentGroupId() ?: 0, 2000L)
                    WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)
                }
        )

        // Only one stream subscription is kept; it is created on the first fetch or after it was
        // disposed or cleared.
        if (signalRDisposable?.isDisposed == true || signalRDisposable == null) {
            signalRDisposable = WebSocketManager.streamSignalR.subscribe {
                if (it == signalRSubScribe) {
                    // Without a timestamp the full fetchData path asks for a fresh one; otherwise
                    // the pushed timestamp is used directly.
                    if (it.timeStamp.isNullOrEmpty()) {
                        fetchData()
                    } else {
                        fetchDataWithTimeStamp(timeStamp = it.timeStamp)
                    }
                }
            }
        }
    }

    /**
     * Null whenever the configuration or any nested level is missing, which blocks requests and
     * may schedule a retry.
     */
    private fun getContentGroupId(): Int? = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
}
