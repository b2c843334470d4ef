/*
 * Loads upcoming sports events for one market group and keeps them refreshed from a SignalR cache
 * hub. A caller sets the group with initRequest, then fetchData looks up a location timestamp and
 * passes it to fetchDataWithTimeStamp. That method builds a LocationRequest from the market group
 * and the sports content group in the shared sportsbook configuration. It parses the body with
 * kotlinx.serialization or Gson, logs failures and pushes parsed arrays through response. After a
 * success it joins a hub channel, and matching hub messages trigger another fetch until
 * stopSignalRObservation leaves the channel and clears that state.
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
import novi.norbevel.library.sportsbook.internal.models.events.UpcomingEventsMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class UpComingController: BaseController() {
    /**
     * Receives each parsed array, or an empty array when the request fails; as a PublishSubject it
     * does not replay earlier values to late subscribers.
     */
    var response: PublishSubject<Array<UpcomingEventsMarketViewModel>> =
        PublishSubject.create<Array<UpcomingEventsMarketViewModel>>()
    /**
     * Recomputed on every read from the shared configuration. It is null while the configuration,
     * its content or the sports content group id is missing.
     */
    private val contentGroupId: Int?
        get() {
            val configuration = SportBookStorage.shared.configuration
            return when {
                configuration == null -> null
                configuration.content == null -> null
                configuration.content?.contentGroups?.sportsContentGroupId == null -> null
                else -> configuration.content?.contentGroups?.sportsContentGroupId
            }
        }

    /**
     * Rebuilt on every accepted fetch before doRequest; the response handler reads its base URL
     * and path for logging.
     */
    private lateinit var request: LocationRequest
    /**
     * Stays null until initRequest; null and 0 both stop fetchDataWithTimeStamp before any
     * request.
     */
    private var marketGroupId: Int? = null
    /**
     * Reused both for joining the channel and for matching incoming hub messages.
     */
    var signalRSubScribe: SocketSubscriber? = null

    override fun fetchData() {
        super.fetchData()
        // With no market group the timestamp is looked up under "0"; the callback passes the
        // timestamp, possibly null, into the actual fetch.
        fetchTimeStamp(marketGroupId?.toString() ?: 0.toString(), ContentUpdateTypes.location)
        { timeStamp ->
            fetchDataWithTimeStamp(timeStamp)
        }
    }

    /**
     * Only stores the id that the timestamp lookup and the request read, so call it before
     * fetchData.
     */
    fun initRequest(marketGroupId: Int) {
        this.marketGroupId = marketGroupId
    }

    private fun fetchDataWithTimeStamp(timeStamp: String?) {
        super.fetchData()
        // A missing content group schedules a retry while canRetryFetch allows it; the next line
        // then returns without a request.
        if (contentGroupId == null && canRetryFetch()) addRetryJob()
        // Elvis binds tighter than ==, so this reads (marketGroupId ?: 0) == 0: a null or 0 group
        // returns here.
        if (marketGroupId ?: 0 == 0 || contentGroupId == null) return
        fetchDataTries = 0
        request = LocationRequest(
            contetGroupId = contentGroupId ?: 0,
            marketGroupId = marketGroupId ?: 0,
            timeStamp = timeStamp
        )
        val singleDisposable = doRequest(request)
            .subscribe { pair, t ->
                if (t != null) {
                    // An empty array is emitted first so observers still get a value, then the
                    // error goes to handleException.
                    response.onNext(arrayOf())
                    handleException(t)
                    return@subscribe
                }
                val requestModel: NoviRequest = request
                val (body, networkResponse) = pair!!
                // Deserialize the body with the configured deserializer
                var result: Result<Array<UpcomingEventsMarketViewModel>> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // The JSON path decodes the whole body to UTF-8 text before parsing;
                            // any exception becomes a failed Result.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(json.decodeFromString<Array<UpcomingEventsMarketViewModel>>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            // The Gson path reads the body stream as UTF-8, also turning
                            // exceptions into a failed Result.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, Array<UpcomingEventsMarketViewModel>::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                val typeName = Array<UpcomingEventsMarketViewModel>::class.java.name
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
                                    requestModel.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A success that carries null is logged and replaced by a generic failure
                        // unless the type name matches EmptyResponse.
                        if (value == null) {
                            if (typeName == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as Array<UpcomingEventsMarketViewModel>)
                            } else {
                                log(
                                    "$typeName for: ${result.exceptionOrNull()?.message}",
                                    requestModel.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : $typeName}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    requestModel,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // A parse failure is written to both the general and the network log with
                        // the deserialize error code, then its cause is replaced by a generic
                        // throwable.
                        log(
                            "$typeName for: ${result.exceptionOrNull()?.message}",
                            requestModel.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : $typeName",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            requestModel,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Catches a Gson JsonParseException raised while checking the result and logs
                    // it the same way.
                    log("$typeName for: ${e.message}", requestModel.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : $typeName",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        requestModel,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null result reaches observers and the hub.
                result.getOrNull()?.let{
                    response.onNext(it)
                    // The subscriber is keyed by the first event's market view key and type plus
                    // the current content group id. It is built only once, so later fetches rejoin
                    // the same channel.
                    if (signalRSubScribe == null)
                        signalRSubScribe =
                            SocketSubscriber(
                                page = "Live-Page",
                                key = it.first().marketViewKey ?: "",
                                value = it.first().marketViewType ?: "",
                                HubType.cacheSB,
                                contentId = contentGroupId ?: 0,
                                4000L,
                            )
                    WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)
                }

            }
        disposable.add(singleDisposable)
        // The stream subscription is created only when absent or disposed, so its lambda keeps the
        // timeStamp of the call that created it, and later calls do not replace that value.
        if (signalRDisposable?.isDisposed == true || signalRDisposable == null)
            signalRDisposable = WebSocketManager.streamSignalR.subscribe() {
                // If that captured timestamp was null or empty, every hub message is ignored.
                if (timeStamp.isNullOrEmpty()) {
                    return@subscribe
                }
                // Only messages equal to this controller's subscriber that carry a timestamp start
                // a refetch, which runs this method again with the hub's timestamp.
                if (it == signalRSubScribe && it.timeStamp.isNullOrEmpty().not()) {
                   fetchDataWithTimeStamp(it.timeStamp)
                }
            }

    }

    override fun stopSignalRObservation() {
       // Leaves the hub channel before the base class stops observation.
       signalRSubScribe?.let {  WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it) }
        super.stopSignalRObservation()
        // Clearing both lets the next successful fetch create a fresh subscriber and stream
        // subscription.
        signalRDisposable = null
        signalRSubScribe = null
    }
}
