/*
 * Loads the match-zero-odds promotion markets for the configured sports content group and keeps
 * them current through the cacheSB socket hub. fetchData first asks for a timestamp for the
 * content group, then passes it to fetchDataWithTimeStamp. That method builds a LocationRequest,
 * decodes the body with whichever JSON library the deserializer selects, and publishes the
 * resulting array on response. After a successful decode it joins a SocketSubscriber built from
 * the first market, and a stream listener refetches whenever a matching socket update carries a
 * timestamp. stopSignalRObservation leaves that subscriber and clears both socket fields, so the
 * next fetch can register them again.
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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.events.PromotionsMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/** MatchZeroOddsController handling match zero odds markets
 *
 *  Call fetchData() to start fetching data and
 *  - get response as PublishSubject<[PromotionsMarketViewModel]>
 */
class MatchZeroOddsController : BaseController() {

    /**
     * PublishSubject updated when new [PromotionsMarketViewModel] data is received.
     */
    var response: PublishSubject<Array<PromotionsMarketViewModel>> = PublishSubject.create()

    /**
     * Read from the shared configuration on every access, so it follows configuration changes; it
     * is null until the configuration supplies a sports content group.
     */
    private val contentGroupId: Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId

    /**
     * Returns null when the configuration lacks the key group; callers treat null and 0 alike as
     * meaning no market group is configured.
     */
    private fun getMarketGroupId(): Int? {
        return SportBookStorage.shared.configuration?.content?.liveInPlay?.matchZeroOddsKeyGroupId
    }


    /** fetch data for LiveInPlay
     */
    override fun fetchData() {
        // fetchDataWithTimeStamp repeats this super call, so it also runs on every socket-driven
        // refetch.
        super.fetchData()

        // A missing content group is sent as "0" for the timestamp lookup, and the callback passes
        // on whatever timestamp comes back, possibly null.
        fetchTimeStamp(
            "${contentGroupId ?: 0}",
            ContentUpdateTypes.location
        ) { timeStamp -> fetchDataWithTimeStamp(timeStamp) }
    }

    /**
     * Set only after a successful decode; the stream listener compares incoming items against it
     * to pick out this controller's updates.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    override fun stopSignalRObservation() {
        signalRSubScribe?.let {
            // The hub is left before the base class stops observation, while the subscriber
            // reference is still available.
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }
        super.stopSignalRObservation()
        // Clearing the disposable lets the next fetchDataWithTimeStamp register a fresh stream
        // listener, because that check subscribes only when the field is null or disposed.
        signalRDisposable = null
        signalRSubScribe = null
    }

    /** fetch data internal function
     */
    private fun fetchDataWithTimeStamp(timeStamps: String?) {
        super.fetchData()

        // A missing content group schedules a retry while canRetryFetch allows it; execution still
        // continues into the early returns below, so no request is made on this pass.
        if (contentGroupId == null && canRetryFetch()) {
            addRetryJob()
        }

        // For example, a missing or 0 matchZeroOddsKeyGroupId ends the fetch here without a
        // request and without scheduling a retry.
        if ((getMarketGroupId() ?: 0) == 0) {
            return
        }

        val contentGroupId = contentGroupId ?: return
        // The retry counter is reset only once a request is actually going to be sent.
        fetchDataTries = 0

        val request = LocationRequest(
            contetGroupId = contentGroupId, marketGroupId = getMarketGroupId() ?: 0, timeStamp = timeStamps
        )

        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // On a transport error, subscribers receive an empty array before the error is
                // handled, so observers see a cleared list rather than stale markets.
                this.response.onNext(arrayOf())
                handleException(error)
                return@subscribe
            }

            // When there is no error the pair is expected to be present; the raw response half is
            // used only by the network logging below.
            val (body, response) = pair!!
            val modelName = Array<PromotionsMarketViewModel>::class.java.name

            // Both branches turn any decoding exception into Result.failure, so a malformed body
            // reaches the logging branch below instead of escaping the callback.
            var result: Result<Array<PromotionsMarketViewModel>> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body bytes are read as UTF-8 into a string and decoded with the
                        // shared DeserializeJson format's serializer for the array type.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(
                            json.decodeFromString(
                                json.serializersModule.serializer<Array<PromotionsMarketViewModel>>(),
                                string
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads directly from a UTF-8 reader over the body stream, without
                        // building an intermediate string.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(
                            deserializeGson.gson.fromJson(reader, Array<PromotionsMarketViewModel>::class.java)
                        )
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
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A successful decode that produced null is logged locally and as a network
                    // warning with the deserialize error code, then replaced by a generic failure.
                    if (value == null) {
                        if (modelName == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as Array<PromotionsMarketViewModel>)
                        } else {
                            log(
                                "$modelName for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : $modelName}",
                                response,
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
                    // The original exception message goes only into the local log; the result is
                    // replaced by a generic failure with the same network warning.
                    log(
                        "$modelName for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : $modelName",
                        response,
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
                log("$modelName for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : $modelName",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null array is published here; failures after decoding emit nothing,
            // unlike the transport-error path, which emits an empty array.
            val deserializedModel = result.getOrNull()
            deserializedModel?.let {
                this.response.onNext(it)
                // The channel key and type come from the first market, with empty strings used
                // when either is missing and 0 when the content group is missing.
                signalRSubScribe = SocketSubscriber(
                    "Live-Page", it.first().marketViewKey ?: "",
                    it.first().marketViewType ?: "", HubType.cacheSB,
                    this.contentGroupId ?: 0, 2000L
                )

                WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)
            }
        })

        // Keeps at most one live stream listener per controller, so repeated refetches reuse the
        // existing subscription instead of stacking listeners.
        if (signalRDisposable?.isDisposed == true || signalRDisposable == null) {
            signalRDisposable = WebSocketManager.streamSignalR.subscribe {
                // Comparing against the current subscriber ignores items for other channels;
                // updates without a timestamp are skipped, and the rest trigger a refetch that
                // passes back through this method.
                if (it == signalRSubScribe) {
                    if (it.timeStamp.isNullOrEmpty()) {
                        return@subscribe
                    } else {
                        fetchDataWithTimeStamp(it.timeStamp!!)
                    }
                }
            }
        }
    }

}
