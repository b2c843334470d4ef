/*
 * Loads the headline market views for the live sports content group and keeps them current through
 * the socket hub. fetchData first obtains a timestamp for the headlines market group, and then
 * fetchDataWithTimeStamp sends a location request. That method decodes the body with whichever
 * deserializer is configured and pushes the array to the response subject. After a successful load
 * it joins a cacheSB channel keyed by the first market view, and one shared stream subscription
 * re-runs the fetch whenever that subscriber reports an update. stopSignalRObservation leaves the
 * channel and clears both socket references, so the next fetch subscribes afresh.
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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.events.HeadlinesMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class HeadlineController : BaseController() {
        /**
         * Replaced after every successful decode, matched by equality in the stream callback, and
         * cleared on stop.
         */
        private var signalRSubScribe: SocketSubscriber? = null

    /**
     * Receives an empty array when the request itself fails; nothing is emitted when decoding
     * fails or yields null.
     */
    var response = PublishSubject.create<Array<HeadlinesMarketViewModel>>()


    /**
     * Read from shared storage on every access, so it can turn non-null once configuration
     * arrives, which lets a queued retry succeed.
     */
    private val contentGroupId: Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId


    /**
     * Read on every access; callers treat null as 0, meaning no headlines group.
     */
    private val marketGroupId: Int?
        get() = SportBookStorage.shared.configuration?.content?.liveInPlay?.headlinesGroupId


    /**
     * override super.functions here
     */

    override fun fetchData() {
        super.fetchData()
        // A missing market group id is sent as "0"; the callback continues with whatever timestamp
        // comes back.
        fetchTimeStamp((marketGroupId ?: 0).toString(), ContentUpdateTypes.location) {
            fetchDataWithTimeStamp(it)
        }
    }

    override fun stopSignalRObservation() {
        // Leave the hub channel before dropping the reference, or the old subscriber would stay
        // joined.
        signalRSubScribe?.let { WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it) }
        super.stopSignalRObservation()
        // Nulling this makes the next fetchDataWithTimeStamp create a new stream subscription.
        signalRDisposable = null
        signalRSubScribe = null
    }

    //region fetch Functions
    private fun fetchDataWithTimeStamp(timestamp: String?) {

        // Configuration not loaded yet: queue a retry while canRetryFetch allows it, then stop
        // below.
        if (contentGroupId == null) {
            if(canRetryFetch()) {
                addRetryJob()
            }
        }

        if (contentGroupId == null) {
            return
        }


        // A null or zero headlines group ends the fetch with no request and no emission.
        if ((marketGroupId ?: 0) == 0) {
            return
        }

        // The retry counter resets only once both ids are present.
        fetchDataTries = 0

        // The !! relies on the null check above; the getter is read again here.
        val request = LocationRequest(contentGroupId!!, marketGroupId?:0, timestamp)

        val singleDisposable = doRequest(request).subscribe { pair, error ->

            if (error != null) {
                // Emit an empty array first so observers are not left waiting, then hand the error
                // to the base handler.
                this.response.onNext(emptyArray())
                handleException(error)
                return@subscribe
            }

            // On success the pair carries the raw body and the response, which is passed to
            // network logging.
            val (body, response) = pair!!
            // Used only in log text and in the comparison with EmptyResponse below.
            val typeName = Array<HeadlinesMarketViewModel>::class.java.name

            // Decode the body with the configured deserializer (kotlinx.serialization or Gson)
            var result: Result<Array<HeadlinesMarketViewModel>?> = when (deserializer.type) {
                // The Json branch reads the whole body as UTF-8 text; the Gson branch streams it
                // through a reader instead.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<Array<HeadlinesMarketViewModel>>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, Array<HeadlinesMarketViewModel>::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Normalises the outcome: a null value or a decode failure is logged twice and
            // replaced with a failure.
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
                    // A successful decode can still yield null; for example, Gson returns null for
                    // an empty body.
                    if (value == null) {
                        if (typeName == EmptyResponse::class.java.name) {
                            @Suppress("UNCHECKED_CAST")
                            result = Result.success(EmptyResponse(null) as Array<HeadlinesMarketViewModel>)
                        } else {
                            log(
                                "$typeName for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : $typeName}",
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
                    // The exception message from the decoder is kept in the log text, but the
                    // stored failure gets a generic message.
                    log(
                        "$typeName for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : $typeName",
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
                // A JsonParseException thrown while handling the result ends in the same logged
                // failure.
                log("$typeName for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : $typeName",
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

            // Any failure stops here without emitting, so observers only ever see the earlier
            // empty-array case on request errors.
            val resData = result.getOrNull() ?: return@subscribe

            this.response.onNext(resData)

            // Built from the first element only; a missing key or type becomes an empty string,
            // and a missing group id becomes 0.
            signalRSubScribe = SocketSubscriber(
                "Live-Page",
                resData.first().marketViewKey ?: "",
                resData.first().marketViewType ?: "",
                HubType.cacheSB,
                contentGroupId ?: 0,
                2000L
            )

            signalRSubScribe?.let {
                // Joining uses the same hub as stopSignalRObservation leaves, so the two stay
                // paired.
                WebSocketManager.shared(HubType.cacheSB).joinAtChannel(it)
            }
        }

        // Tracked with this controller's other subscriptions in disposable.
        disposable.add(singleDisposable)


        // Re-fetch whenever the socket reports an update for the current subscriber
        if ((signalRDisposable?.isDisposed == true) || signalRDisposable == null) {
            // Created only when none is active, so re-fetches started from this callback do not
            // stack subscriptions.
            signalRDisposable = WebSocketManager.streamSignalR.subscribe { subscriber ->
                if (subscriber == signalRSubScribe){
                    // With no timestamp, run the full fetchData, which obtains a new one first;
                    // otherwise reuse the socket's timestamp directly.
                    if (subscriber.timeStamp.isNullOrEmpty()){
                        fetchData()
                    }
                    else{
                        fetchDataWithTimeStamp(subscriber.timeStamp)
                    }
                }
            }
        }
    }
}
