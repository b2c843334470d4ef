/*
 * Loads the live in-play markets for one market group and keeps them current through the cacheSB
 * socket hub. fetchData first gets a location timestamp for the group, then fetchDataWithTimeStamp
 * sends a LocationRequest, decodes the body with the configured deserializer and publishes the
 * array on response. After a successful load it joins a socket channel built from the first
 * market, and a listener on the shared socket stream fetches again whenever a message for that
 * subscriber arrives. initRequest must set a nonzero id before any request is sent, and
 * stopSignalRObservation leaves the channel and clears both the subscriber and the stream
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
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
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
import novi.norbevel.library.sportsbook.internal.models.events.LiveEventsInPlayMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.LocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class LiveEventInPlayController : BaseController() {

    /**
     * The channel joined after the last successful load. Every socket message is compared with it,
     * so only messages for this channel start a new fetch. It is set to null when observation
     * stops.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    // Read from the current configuration on every access
    private var contentGroupId: Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
        set(value) {}

    /**
     * Starts at 0, which makes fetchDataWithTimeStamp return before building a request until
     * initRequest stores a real id.
     */
    private var marketGroupId: Int? = 0

    override fun fetchData() {
        super.fetchData()
        // The group id is sent as a string, or "0" when it is null. The timestamp the callback
        // receives, which may be null, is passed on unchanged to the request.
        fetchTimeStamp((marketGroupId ?: 0).toString(),ContentUpdateTypes.location){
            fetchDataWithTimeStamp(it)
        }
    }

    override fun stopSignalRObservation() {
        if(this.signalRSubScribe != null){
             // Leaves the hub channel before the base class clears its own observation state, so
             // the hub stops routing this subscriber's messages here.
             WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(this.signalRSubScribe!!)
        }
        super.stopSignalRObservation()
        // Clearing both fields lets the next fetchDataWithTimeStamp find no stream subscription
        // and create a new one.
        this.signalRDisposable = null
        this.signalRSubScribe = null
    }

    fun initRequest(id: Int) {
        marketGroupId = id
    }

    /**
     * Emits an empty array when the request fails and the decoded array when it succeeds. Nothing
     * is emitted when decoding fails.
     */
    var response: PublishSubject<Array<LiveEventsInPlayMarketViewModel>> = PublishSubject.create()

    private fun fetchDataWithTimeStamp(timestamp: String?) {

        // Socket messages enter here directly without going through fetchData, so the base fetch
        // step is run again on this path.
        super.fetchData()
        // If the configuration has no sports content group yet, a retry job is queued when the
        // base class allows it, and the null check further down then ends this call.
        if (contentGroupId == null) {
            if (canRetryFetch()) {
                addRetryJob()
            }

        }

        if ((marketGroupId ?: 0) == 0) {
            return
        }

        if (contentGroupId == null){
            return
        }

        // The retry count is reset only after both ids are present, so a later missing
        // configuration starts again with the full number of retries.
        fetchDataTries = 0

        val liveContentService = LocationRequest(
            contentGroupId!!, marketGroupId ?: 0, timestamp )

        val disposable = doRequest(liveContentService)
            .subscribe { response, e ->

                if (e != null) {
                    // An empty array lets subscribers clear markets that are now stale before the
                    // error is handled.
                    this.response.onNext(arrayOf())
                    handleException(e)
                    return@subscribe
                }

                val result: Array<LiveEventsInPlayMarketViewModel>?
                val deserializer = deserializer
                val (body, fuelResponse) = response!!

                // Decode the body with the configured deserializer
                var deserialized: Result<Array<LiveEventsInPlayMarketViewModel>> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val string = String(body.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<Array<LiveEventsInPlayMarketViewModel>>()) as KSerializer<Array<LiveEventsInPlayMarketViewModel>>
                            Result.success(json.decodeFromString(serializer, string))
                        } catch (ex: Exception) {
                            Result.failure(ex)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, Array<LiveEventsInPlayMarketViewModel>::class.java))
                        } catch (ex: Exception) {
                            Result.failure(ex)
                        }
                    }
                }

                // Apart from logging, this block turns a null value or a decoding failure into a
                // generic failed Result. That leaves result null below and ends the callback
                // without emitting anything.
                try {
                    if (deserialized.isSuccess) {
                        val value: Any? = deserialized.getOrNull()
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), liveContentService.baseUrl ?: "empty")
                            }
                        }
                        // Gson can return null instead of throwing, for example when the body is
                        // the literal null, so a success can still carry no value.
                        if (value == null) {
                            if (Array<LiveEventsInPlayMarketViewModel>::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                deserialized = Result.success(EmptyResponse(null) as Array<LiveEventsInPlayMarketViewModel>)
                            } else {
                                log("${Array<LiveEventsInPlayMarketViewModel>::class.java.name} for: ${deserialized.exceptionOrNull()?.message}", liveContentService.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${Array<LiveEventsInPlayMarketViewModel>::class.java.name}}", fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, liveContentService, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                deserialized = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserialized.isFailure) {
                        log("${Array<LiveEventsInPlayMarketViewModel>::class.java.name} for: ${deserialized.exceptionOrNull()?.message}", liveContentService.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : ${Array<LiveEventsInPlayMarketViewModel>::class.java.name}", fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, liveContentService, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        deserialized = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (ex: JsonParseException) {
                    log("${Array<LiveEventsInPlayMarketViewModel>::class.java.name} for: ${ex.message}", liveContentService.path, ex)
                    Utils.logNetwork("Deserialzed error at : ${Array<LiveEventsInPlayMarketViewModel>::class.java.name}", fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, liveContentService, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    deserialized = Result.failure(Throwable("Deserialzed error"))
                }

                // getOrNull gives null for every failure path above, which is what the check below
                // relies on.
                result = deserialized.getOrNull()
                if (result == null) {
                    return@subscribe
                }

                this.response.onNext(result)
                // The channel key and type are taken from the first market only. If the result is
                // empty, both are empty strings.
                signalRSubScribe = SocketSubscriber("Live-Page",result.firstOrNull()?.marketViewKey ?: "",result.firstOrNull()?.marketViewType ?: "",HubType.cacheSB,contentGroupId ?: 0,2000)
                WebSocketManager.shared(HubType.cacheSB).joinAtChannel(signalRSubScribe!!)

            }
        this.disposable.add(disposable)


        val sub = signalRDisposable
        // A listener is created only when there is none or the old one was disposed, so repeated
        // fetches do not stack several stream subscriptions.
        if ((sub != null && sub.isDisposed) || signalRDisposable == null) {
            signalRDisposable = WebSocketManager.streamSignalR.subscribe {
                // Matching against the current subscriber ignores messages meant for other
                // channels on the shared stream.
                if (it == signalRSubScribe){
                    // A message with a null or empty timestamp goes back through fetchData to get
                    // a fresh one. Otherwise its timestamp is used directly: "" leads to
                    // fetchData, while a non-empty value is passed straight to the request.
                    if (it.timeStamp.isNullOrEmpty()){
                        fetchData()
                    }else{
                        fetchDataWithTimeStamp(it.timeStamp)
                    }
                }
            }
        }

    }
}
