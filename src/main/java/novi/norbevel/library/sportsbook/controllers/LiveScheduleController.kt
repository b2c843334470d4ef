/*
 * Loads the live scheduled-events market list for the configured content and market groups,
 * publishes it through `response`, and keeps it current over a SignalR cache channel. `fetchData`
 * first asks for a location timestamp, then `fetchDataWithTimeStamp` builds a `LocationRequest`
 * and decodes the body with kotlinx.serialization or Gson, whichever the deserializer selects.
 * After a successful decode it joins a channel keyed by the first market's view key and type.
 * Stream events for that subscriber call `fetchDataWithTimeStamp` again with the pushed timestamp.
 * `stopSignalRObservation` leaves the channel and clears both the subscriber and the stream
 * subscription.
 */
package novi.norbevel.library.sportsbook.controllers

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsScheduledMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class LiveScheduleController : BaseController() {

    /**
     * Subscribers get an empty array when the market group id is missing or zero, or when the
     * request fails. When decoding fails, nothing is emitted at all.
     */
    var response: PublishSubject<Array<LiveEventsScheduledMarketViewModel>> = PublishSubject.create()

    /**
     * Reassigned after each successful decode. Stream events are compared against this value, so
     * only the current subscriber triggers a refetch.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    /**
     * Read from the shared configuration on every access, so a configuration loaded after this
     * controller was created is still picked up. Null means the configuration or its content
     * groups are not available yet.
     */
    private val contentGroupId: Int?
        get() {
            return SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
        }

    private val marketGroupId: Int?
        get() {
            return SportBookStorage.shared.configuration?.content?.liveSchedule?.liveScheduledEventsGroupId
        }

    override fun fetchData() {
        super.fetchData()
        // A missing market group id becomes the key "0" for the timestamp lookup.
        val content = marketGroupId ?: 0
        fetchTimeStamp(
            "$content",
            ContentUpdateTypes.location
        ) { value ->
            fetchDataWithTimeStamp(timeStamp = value)
        }
    }

    override fun stopSignalRObservation() {
        // Leaves the socket channel only when a subscriber was actually joined.
        if (signalRSubScribe != null) {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(signalRSubScribe!!)
        }
        super.stopSignalRObservation()
        // Clearing this lets the next `fetchDataWithTimeStamp` open a fresh stream subscription,
        // because that check treats null as "not subscribed".
        signalRDisposable = null
        signalRSubScribe = null
    }

    private fun fetchDataWithTimeStamp(timeStamp: String?) {
        super.fetchData()
        // Schedules a retry only while retries remain. Execution still continues, so the
        // market-group check below runs either way.
        if (this.contentGroupId == null && this.canRetryFetch()) {
            this.addRetryJob()
        }

        // A null or zero market group id emits an empty list and returns before any network call,
        // so no channel is joined.
        if ((this.marketGroupId ?: 0) == 0) {
            response.onNext(arrayOf())
            return
        }

        // Without a content group nothing is emitted here; a later attempt depends on the retry
        // job scheduled above.
        if (this.contentGroupId == null) {
            return
        }

        // Both ids are present, so the retry counter starts again from zero.
        this.fetchDataTries = 0

        // The timestamp is passed through as received, null included.
        val request = LocationRequest(this.contentGroupId!!, this.marketGroupId ?: 0, timeStamp)

        val single = this.doRequest(request)

        disposable.add(
            single.subscribe { pair, throwable ->
                if (throwable != null) {
                    // Emits an empty list before handling the error, so observers are not left
                    // waiting on a failed request.
                    response.onNext(arrayOf())
                    handleException(throwable)
                } else {
                    val body = pair!!.first
                    val httpResponse = pair.second
                    // JVM name of the array class, used in the log messages below.
                    val typeName = Array<LiveEventsScheduledMarketViewModel>::class.java.name

                    // The `when` covers both deserializer types. Each branch turns its own
                    // exception into `Result.failure`, so decode errors stay inside `result`
                    // rather than leaving the callback.
                    var result: Result<Array<LiveEventsScheduledMarketViewModel>?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // Decodes the body bytes as UTF-8 text before handing them to the
                                // kotlinx JSON format.
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                                val json: StringFormat = DeserializeJson.json
                                Result.success(
                                    json.decodeFromString(
                                        json.serializersModule.serializer<Array<LiveEventsScheduledMarketViewModel>>(),
                                        text
                                    )
                                )
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads directly from the body stream as UTF-8 instead of
                                // building a string first.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(
                                    deserializeGson.gson.fromJson(reader, Array<LiveEventsScheduledMarketViewModel>::class.java)
                                )
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    try {
                        // A success that holds null can happen, for example when Gson reads an
                        // empty document. That case is logged and turned into a failure below.
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            if (value is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = value.serverIp
                                if (value.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        true,
                                        value.serverIp.toString(),
                                        value.profileId.toString(),
                                        request.baseUrl ?: "empty"
                                    )
                                }
                            }
                            if (value == null) {
                                if (typeName == EmptyResponse::class.java.name) {
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    result = Result.success(EmptyResponse(null) as Array<LiveEventsScheduledMarketViewModel>)
                                } else {
                                    log(
                                        "$typeName for: ${result.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : $typeName}",
                                        httpResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // Logs a network warning with an empty payload and replaces the
                            // original exception with a generic deserialization failure.
                            log(
                                "$typeName for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : $typeName",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        log("$typeName for: ${e.message}", request.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : $typeName",
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }

                    // Any failure stops processing here: nothing is emitted, no channel is joined,
                    // and the previous subscriber stays in place.
                    val decodedValue = result.getOrNull() ?: return@subscribe

                    response.onNext(decodedValue)

                    // An empty schedule falls back to empty market view values
                    val initialTimeStamp = decodedValue.firstOrNull()?.marketViewKey ?: ""
                    // Example: if the first market has `marketViewKey` "k1" and `marketViewType`
                    // "t", the subscriber is built with "Live-Page", "k1", "t", `cacheSB`, the
                    // content group id and 4000.
                    val marketViewType = decodedValue.firstOrNull()?.marketViewType ?: ""

                    // A new subscriber is created on every successful fetch, including fetches
                    // triggered by the socket stream.
                    signalRSubScribe = SocketSubscriber(
                        "Live-Page",
                        initialTimeStamp,
                        marketViewType,
                        HubType.cacheSB,
                        this.contentGroupId ?: 0,
                        4000L
                    )

                    // Joins the cache hub channel so pushed updates arrive through
                    // `streamSignalR`.
                    WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)
                }
            }
        )

        // Runs synchronously after the request is subscribed, usually before the response arrives.
        // It keeps a single stream subscription: later fetches skip this block while that
        // subscription is still active.
        if (signalRDisposable?.isDisposed == true || signalRDisposable == null) {

            signalRDisposable = WebSocketManager.streamSignalR.subscribe { t ->
                if (t == signalRSubScribe) {
                    val timeStamp = t.timeStamp
                    // A null or empty pushed timestamp is skipped, so no refetch is made without a
                    // timestamp.
                    if (timeStamp.isNullOrEmpty()) return@subscribe

                    this.fetchDataWithTimeStamp(timeStamp)
                }
            }
        }
    }
}
