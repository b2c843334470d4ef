/*
 * Loads one horse racing event and keeps it live over a socket. initRequest builds the request, so
 * it must run before fetchData, because the request field is lateinit. fetchData decodes the body
 * with either kotlinx JSON or Gson, depending on the configured deserializer type, and logs any
 * decode failure. On success it emits the model on response and joins a socket channel keyed by
 * the model's market view key and type. A socket emission that matches the current subscriber
 * starts fetchData again, and stopSignalRObservation leaves the channel and clears that state.
 */
package novi.norbevel.library.sportsbook.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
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
import novi.bluebrown.library.signalr.WebSocketManagerConformer
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.HorseRacingEventViewModel
import novi.norbevel.library.sportsbook.request.HorseRaceRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import io.reactivex.Single

class HorseEventController : BaseController() {

    /**
     * Only initRequest assigns this, so calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: HorseRaceRequest
    /**
     * Emits once per successful fetch, including the refetches that socket updates trigger; failed
     * fetches emit nothing.
     */
    var response: PublishSubject<HorseRacingEventViewModel> =
        PublishSubject.create<HorseRacingEventViewModel>()
    /**
     * Holds the subscriber built by the latest successful fetch. Socket emissions are compared
     * against it to decide whether to refetch, and stopSignalRObservation uses it to leave the
     * channel.
     */
    private var signalRSubScribe: SocketSubscriber? = null



    /**
     * The safe-call chain yields null if any link of the configuration is missing, and callers
     * then fall back to 0.
     */
    private fun getContentGroupId(): Int? {
        return  SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
    }

    override fun fetchData() {
        super.fetchData()

        val singleRequest: Single<Pair<Body, Response>> = doRequest(request)
        // Exactly one of result and throwable arrives; a request error goes to handleException and
        // nothing is decoded.
        val singleDisposable: Disposable = singleRequest.subscribe { result: Pair<Body, Response>?, throwable: Throwable? ->
            throwable?.let {
                handleException(it)
                return@subscribe
            }
            val conformer: DeserializeConformer = deserializer
            // With no throwable the Single delivered a value, so the non-null assertion holds
            // here.
            val (body, serverResponse) = result!!
            val noviRequest: NoviRequest = request
            // Decode the body with whichever deserializer is configured
            var deserializeResult: Result<HorseRacingEventViewModel?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The bytes are turned into a UTF-8 string because kotlinx
                        // decodeFromString needs text rather than a stream.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<HorseRacingEventViewModel>(string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads straight from the body stream, and any exception is captured
                        // as Result.failure so both branches reach the same checks below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, HorseRacingEventViewModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // Only JsonParseException is caught here; it leads to the same logging and generic
            // failure as the other error paths.
            try {
                if (deserializeResult.isSuccess) {
                    val value: Any? = deserializeResult.getOrNull()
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
                    // A success carrying null, as Gson returns for an empty body, becomes a
                    // failure unless the target type has the same class name as EmptyResponse.
                    if (value == null) {
                        if (HorseRacingEventViewModel::class.java.name == EmptyResponse::class.java.name) {
                            deserializeResult = Result.success(EmptyResponse(null) as HorseRacingEventViewModel)
                        } else {
                            log(
                                "${HorseRacingEventViewModel::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + HorseRacingEventViewModel::class.java.name + "}",
                                serverResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // The cause is replaced by a generic Throwable, so the original
                            // message survives only in the log call above.
                            deserializeResult = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializeResult.isFailure) {
                    log(
                        "${HorseRacingEventViewModel::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + HorseRacingEventViewModel::class.java.name,
                        serverResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    // As with the null case, the parser's exception is logged and then swapped for
                    // the same generic failure.
                    deserializeResult = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    HorseRacingEventViewModel::class.java.name + " for: " + e.message,
                    noviRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : " + HorseRacingEventViewModel::class.java.name,
                    serverResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                deserializeResult = Result.failure(Throwable("Deserialzed error"))
            }
            // Every failure path stops here, so nothing is emitted and no socket channel is
            // joined.
            val model = deserializeResult.getOrNull() ?: return@subscribe
            // The composite id is computed before emitting, so observers of response always
            // receive it filled in.
            model.calcCompositeId()
            response.onNext(model)

            // Missing key or type become empty strings and a missing content group becomes 0. Each
            // successful fetch replaces the subscriber that the refetch check compares against.
            signalRSubScribe = SocketSubscriber(
                "Event-Page",
                model.marketViewKey ?: "",
                model.marketViewType ?: "",
                HubType.cacheSB,
                getContentGroupId() ?: 0,
                2000L
            )

            val signalR: WebSocketManagerConformer = WebSocketManager.shared(HubType.cacheSB)
            // The subscriber was just assigned on the line above, so the non-null assertion cannot
            // fail here.
            signalR.joinAtChannel(signalRSubScribe!!)
        }
        // Collected in the base controller's disposable so the request subscription can be cleared
        // along with the rest.
        disposable.add(singleDisposable)


        // Refetch whenever the socket reports an update for this page's subscriber
        val signalRDisposable = this.signalRDisposable
        // Subscribes only when there is no live socket subscription, so repeated fetches do not
        // stack listeners. For example, the first call finds null and subscribes; a
        // socket-triggered refetch finds it live and skips; after stopSignalRObservation sets it
        // to null, the next fetch subscribes again.
        if ((signalRDisposable != null && signalRDisposable.isDisposed) || this.signalRDisposable == null) {
            this.signalRDisposable = WebSocketManager.streamSignalR.subscribe { subscriber: SocketSubscriber? ->
                if (subscriber == signalRSubScribe) fetchData()
            }
        }
    }

    /**
     * The channel is left first, while the subscriber is still set, and then the base cleanup
     * runs. Nulling both fields afterwards lets the check in fetchData subscribe again on the next
     * call.
     */
    override fun stopSignalRObservation() {
        signalRSubScribe?.let { signalR ->
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(signalR)
        }
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * The content group id is read at call time and falls back to 0, so later configuration
     * changes need another initRequest.
     */
    fun initRequest(betContextId: Int,) {
        request = HorseRaceRequest(
            getContentGroupId() ?: 0,
            betContextId,
        )
    }
}
