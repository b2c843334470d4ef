/*
 * Loads the highlighted markets for one market group and then keeps them current through a SignalR
 * channel. Callers set the group with initRequest and then call fetchData. fetchData first gets a
 * timestamp for the group and passes it to fetchDataWithTimeStamp. That method builds a
 * LocationRequest and deserializes the body with either kotlinx JSON or Gson. It publishes the
 * array on response and joins a hub channel keyed by the first market. Matching pushes from the
 * shared SignalR stream start the same method again with the pushed timestamp, and
 * stopSignalRObservation leaves the channel and clears the subscription state.
 */
package novi.norbevel.library.sportsbook.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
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
import novi.norbevel.library.sportsbook.internal.models.events.HighlightsMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TopBetsController : BaseController() {
    //publish response
    var response = PublishSubject.create<Array<HighlightsMarketViewModel>>()
    /**
     * Assigned just before doRequest and read inside the callback as the NoviRequest used for
     * logging.
     */
    private lateinit var request: LocationRequest
    /**
     * Stays null until initRequest. Both null and 0 count as no group, so fetchDataWithTimeStamp
     * returns without requesting.
     */
    private var marketGroupId: Int? = null
    /**
     * The channel currently joined on the cacheSB hub. Incoming stream items are matched against
     * it, and stopSignalRObservation releases it.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    /**
     * Read again from the shared configuration on every access, so a later retry can see a value
     * that was missing before. It is null if any link in the chain is null.
     */
    private val contentGroupId : Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId

    override fun fetchData() {
        super.fetchData()
        // The timestamp lookup uses the group id as text: a null group becomes "0" and group 12
        // becomes "12".
        fetchTimeStamp((marketGroupId ?: 0).toString(), ContentUpdateTypes.location) {
            fetchDataWithTimeStamp(timeStamp = it)
        }
    }

    override fun stopSignalRObservation() {
        // Leaves the hub channel before the base teardown. The fields are then cleared so that the
        // next fetch builds a new subscriber and the check near the end of fetchDataWithTimeStamp
        // subscribes to the stream again.
        signalRSubScribe?.let { WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it) }
        super.stopSignalRObservation()
        signalRDisposable = null
        this.signalRSubScribe = null
    }

    fun initRequest(marketGroupId: Int) {
        this.marketGroupId = marketGroupId
    }

    private fun fetchDataWithTimeStamp(
        timeStamp: String?
    ) {
        // The base fetchData runs on every pass, including passes started by SignalR pushes.
        super.fetchData()
        // A missing content group schedules a retry while canRetryFetch allows it. This pass still
        // stops at the null check two lines below.
        if (contentGroupId == null && canRetryFetch()) {
            addRetryJob()
        }
        if ((marketGroupId ?: 0) == 0) return
        contentGroupId ?: return
        // The counter is reset only after both ids are known.
        fetchDataTries = 0

        // The also block keeps the same request in the field so the callback can log against it.
        val requestItem =
            LocationRequest(
                contetGroupId = contentGroupId!!,
                marketGroupId = marketGroupId ?: 0,
                timeStamp = timeStamp
            ).also { request = it }

        doRequest(requestItem).subscribe { result, throwable ->
            throwable?.let {
                // publish an empty result on failure
                response.onNext(emptyArray())
                // The empty array is published before handleException, so observers get a value
                // even when the call fails.
                handleException(it)
                return@subscribe
            }

            val noviRequest: NoviRequest = request
            // With no throwable, result carries the body and the HTTP response as a pair.
            val body: Body = result!!.first
            val httpResponse: Response = result.second

            // deserialize the body with the configured deserializer
            var parsed: Result<Array<HighlightsMarketViewModel>?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(
                            json.decodeFromString(
                                json.serializersModule.serializer<Array<HighlightsMarketViewModel>>(),
                                text
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(
                            deserializeGson.gson.fromJson(reader, Array<HighlightsMarketViewModel>::class.java)
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Each failure path writes to log and Utils.logNetwork with the deserialize error
            // code. It then replaces the result with a generic Throwable, so the original message
            // survives only in the logged text.
            try {
                if (parsed.isSuccess) {
                    val value: Any? = parsed.getOrNull()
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
                        if (Array<HighlightsMarketViewModel>::class.java.name == EmptyResponse::class.java.name) {
                            parsed = Result.success(EmptyResponse(null) as Array<HighlightsMarketViewModel>)
                        } else {
                            log(
                                Array<HighlightsMarketViewModel>::class.java.name + " for: " + parsed.exceptionOrNull()?.message,
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + Array<HighlightsMarketViewModel>::class.java.name + "}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            parsed = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (parsed.isFailure) {
                    log(
                        Array<HighlightsMarketViewModel>::class.java.name + " for: " + parsed.exceptionOrNull()?.message,
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + Array<HighlightsMarketViewModel>::class.java.name,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    parsed = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    Array<HighlightsMarketViewModel>::class.java.name + " for: " + e.message,
                    noviRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : " + Array<HighlightsMarketViewModel>::class.java.name,
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                parsed = Result.failure(Throwable("Deserialzed error"))
            }

            // A parse failure leaves data null, so nothing is published. A failed request, by
            // contrast, publishes an empty array.
            val data = parsed.getOrNull()

            data ?: return@subscribe

            response.onNext(data)

            // The channel is identified by the first market's view key and type, with "" used when
            // either is null. The page name, hub, content id and 4000 delay are passed as given.
            signalRSubScribe = SocketSubscriber(
                page = "Live-Page",
                key = data.first().marketViewKey ?: "",
                value = data.first().marketViewType ?: "",
                hubType = HubType.cacheSB,
                contentId = contentGroupId ?: 0,
                delayTime = 4000
            )

            // The channel is joined only after the initial data has been emitted.
            WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)
        }.also { disposable.add(it) }

        // Only one stream subscription is kept across repeated fetches. It is created again only
        // when it is null or already disposed.
        if (signalRDisposable?.isDisposed == true || signalRDisposable == null)
            signalRDisposable = WebSocketManager.streamSignalR.subscribe { subscriber ->
                if (subscriber != signalRSubScribe) return@subscribe
                val timeStamp = subscriber.timeStamp ?: ""
                // A null or empty timestamp is skipped. Any other value refetches, publishes again
                // and builds and joins a new SocketSubscriber.
                if (timeStamp.isEmpty()) return@subscribe
                fetchDataWithTimeStamp(timeStamp)
            }
    }
}
