/*
 * Loads a coupon location payload as a raw Gson JsonElement, publishes it on a subject, and keeps
 * it current through SignalR pushes. fetchDatWithTimeStamp first obtains a timestamp, builds the
 * request and calls fetchData, so request must be set before fetchData runs. fetchData decodes the
 * body with the configured deserializer and emits the result. It then swaps the joined socket
 * channels for ones derived from the payload and makes sure one stream subscription exists. A
 * pushed message for a joined subscriber that carries a timestamp rebuilds the request and calls
 * fetchData again. stopSignalRObservation undoes the channel joins and resets the shared socket
 * state.
 */
package novi.norbevel.library.sportsbook.controllers.coupon

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketPages
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequestV2
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CouponGamesControllerV2: BaseController() {

    /**
     * Reading this before fetchDatWithTimeStamp's callback has assigned it throws, because it is
     * lateinit. It is replaced as a whole, never mutated.
     */
    private lateinit var request: LocationRequestV2
    /**
     * Holds the channels joined for the last emitted payload. It is null before the first success
     * and after stop. It serves both for leaving old channels and for filtering stream messages.
     */
    private var signalRSubScribe: List<SocketSubscriber>? = null
    /**
     * Each decoded payload goes to whoever is subscribed at that moment. Nothing is replayed to
     * later subscribers.
     */
    var response: PublishSubject<JsonElement> = PublishSubject.create()

    /**
     * Returns null when any link in the configuration chain is missing, and the caller turns that
     * into 0.
     */
    private fun getContentGroupId(): Int? {
        return SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
    }

    override fun fetchData() {
        super.fetchData()
        // A zero id hands off to addRetryJob and returns while retries remain. Once canRetryFetch
        // is false, the request is sent with the zero id anyway.
        if (request.contetGroupId == 0 || request.marketGroupId == 0) {
            if (canRetryFetch()) {
                addRetryJob()
                return
            }
        }
        disposable.add(
            doRequest(request).subscribe { success, error ->

                if (error != null) {
                    // A transport error goes to handleException, and nothing is emitted or
                    // subscribed.
                    handleException(error)
                    return@subscribe
                }

                val deserializeConformer: DeserializeConformer = deserializer
                val noviRequest: NoviRequest = request
                val body: Body = success.first
                val fuelResponse: Response = success.second

                // Decode the body with whichever deserializer is configured
                var result: Result<Any?> = when (deserializeConformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializeConformer.deserializeJson
                        try {
                            // Copies the body bytes and reads them as UTF-8 text. Any decoding
                            // exception becomes a failed Result instead of escaping the callback.
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            val serializer = json.serializersModule.serializer(typeOf<JsonElement>()) as KSerializer<JsonElement>
                            Result.success(json.decodeFromString(serializer, string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializeConformer.deserializeGson
                        try {
                            // Streams the body straight into Gson instead of building a string
                            // first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, JsonElement::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        // Before anything else, this stores the server IP from a ServerUserModel
                        // and reports it for authenticated users. This path does not affect what
                        // is emitted.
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
                            // Only an EmptyResponse target would turn a null value into a success.
                            // Because the names compared here differ, a null is logged and becomes
                            // a failure.
                            if (JsonElement::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null))
                            } else {
                                log(
                                    "${JsonElement::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${JsonElement::class.java.name}}",
                                    fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // Replacing the result with a failure makes the later getOrNull
                                // yield null, so nothing is emitted.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // A decoding failure is written both to the general log and to the network
                        // log, with the deserialize error code, Warning level and an empty body.
                        log(
                            "${JsonElement::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${JsonElement::class.java.name}",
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
                    log("${JsonElement::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${JsonElement::class.java.name}",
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

                // From here on, any null ends processing quietly. The subject gets nothing, and
                // the previous channels stay joined.
                val response: JsonElement? = result.getOrNull() as JsonElement?
                response ?: return@subscribe
                this.response.onNext(response)
                // Leaving the previous channels before computing new ones keeps each refetch from
                // piling up joins on the shared cacheSB hub.
                leaveSubscribers()
                signalRSubScribe = SocketPages.getSubscribersCoupon(response)

                // If no subscribers are derived, processing stops. By then the old channels have
                // already been left.
                WebSocketManager.shared(HubType.cacheSB).joinAtChannels(
                    signalRSubScribe ?: return@subscribe
                )

                // Only one stream subscription is created, and later fetches reuse it. It reads
                // signalRSubScribe when each message arrives, so the filter always follows the
                // latest channel list.
                if (signalRDisposable?.isDisposed == true || signalRDisposable == null) {
                    signalRDisposable = WebSocketManager.streamSignalR
                        .subscribe { sub ->
                            if (signalRSubScribe?.contains(sub) == true) {
                                // A message without a timestamp is ignored. For example, a
                                // matching message with timestamp "t2" rebuilds the request with
                                // the same ids and "t2", then fetches again.
                                sub.timeStamp?.let {
                                    updateRequestTimeStamp(it)
                                    fetchData()
                                }
                            }
                        }
                }
            }
        )
    }

    /**
     * For marketViewGroupId 42, the timestamp is requested with content key "42" and the location
     * update type. A missing content group id becomes 0, which fetchData's guard catches.
     */
    fun fetchDatWithTimeStamp(marketViewGroupId: Int) {

        fetchTimeStamp(
            contentKey = marketViewGroupId.toString(),
            contentType = ContentUpdateTypes.location,
            callBack = { timestamp ->
                request = LocationRequestV2(
                    contetGroupId = getContentGroupId() ?: 0,
                    marketGroupId = marketViewGroupId,
                    timeStamp = timestamp,
                )
                fetchData()
            }
        )
    }

    /**
     * Keeps both ids and swaps only the timestamp. It relies on request already being set, which
     * holds because only the stream handler calls it, after a fetch.
     */
    private fun updateRequestTimeStamp(timestamp: String) {
        request = LocationRequestV2(
            contetGroupId = request.contetGroupId,
            marketGroupId = request.marketGroupId,
            timeStamp = timestamp,
        )
    }

    /**
     * Channels are left while the list is still known. Clearing signalRDisposable afterwards lets
     * the next fetchData create a fresh stream subscription.
     */
    override fun stopSignalRObservation() {
        leaveSubscribers()
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * Does nothing when no channels have been joined.
     */
    private fun leaveSubscribers() {
        signalRSubScribe?.forEach {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }
    }
}
