/*
 * Loads the coupon market view for one competition-history bet context and keeps it current
 * through a SignalR hub. fetchData first obtains a content timestamp, then fetchDataWithTimeStamp
 * sends the request, decodes the body with kotlinx.serialization or Gson depending on the
 * configured deserializer, and emits a Result on the response subject. After each response the
 * joined socket channels are left, and new ones derived from the decoded model are joined. One
 * stream subscription triggers a refetch whenever one of those subscribers is pushed. initRequest
 * must run before fetchData because request is lateinit, and stopSignalRObservation leaves the
 * channels and clears this state.
 */
package novi.norbevel.library.sportsbook.controllers.specialCompetition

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
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketPages
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.specialCompetition.StatisticsCompetitionEventsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class StatisticsCompetitionEventsController : BaseController() {

    /**
     * Reading this before initRequest throws UninitializedPropertyAccessException.
     */
    private lateinit var request: StatisticsCompetitionEventsRequest

    /**
     * Channels joined for the last decoded model; the stream subscription compares pushed
     * subscribers against this list at push time, so it always follows the latest list.
     */
    internal var signalRSubScribe : List<SocketSubscriber>? = null

    /**
     * Gets one Result per completed request, including network and decode failures; this class
     * never completes it.
     */
    var response : PublishSubject<Result<CouponMarketViewModel>> =
        PublishSubject.create<Result<CouponMarketViewModel>>()

    override fun fetchData() {
        super.fetchData()
        // The timestamp is looked up by the context id as a string and the marketviewCompetition
        // content type, then passed to the actual request.
        fetchTimeStamp(request.competitionHistoryBetContextId.toString(), ContentUpdateTypes.marketviewCompetition){ timestamp->
            fetchDataWithTimeStamp(timestamp)
        }
    }

    fun initRequest(competitionHistoryBetContextId: Int) {
        request = StatisticsCompetitionEventsRequest(competitionHistoryBetContextId = competitionHistoryBetContextId)
    }

    /**
     * Channels are left before signalRSubScribe is cleared so the list is still available to
     * leaveSubscribers; nulling signalRDisposable lets the next successful fetch create a fresh
     * stream subscription.
     */
    override fun stopSignalRObservation() {
        leaveSubscribers()
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * Also called from the stream subscription with the pushed subscriber's timestamp, so each
     * matching push triggers a full refetch.
     */
    internal fun fetchDataWithTimeStamp(timeStamp : String?){
        request.setTimeStamp(timeStamp)

        val singleDisposable = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // On a network error the failure is emitted and the socket channels are not
                // changed.
                handleException(error)
                response.onNext(Result.failure(error))
                return@subscribe
            }
            // The local response here shadows the subject, which is why the emission below uses
            // this.response.
            val (data, response) = pair!!
            val noviRequest: NoviRequest = request

            // Decode the body with whichever deserializer is configured
            var result: Result<CouponMarketViewModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // Any exception, including a failed serializer lookup, becomes a failed
                        // Result instead of escaping the callback.
                        val text = String(data.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<CouponMarketViewModel>()) as KSerializer<CouponMarketViewModel?>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the stream directly; a null model is treated the same as a
                        // null from the JSON branch.
                        val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                        val model: CouponMarketViewModel? = deserializeGson.gson.fromJson(reader, CouponMarketViewModel::class.java)
                        Result.success(model)
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // The server IP is stored only when the decoded value is a ServerUserModel; it
                    // is reported only for authenticated users, with the request's base URL or
                    // "empty".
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
                        // The type match is by class name; only an EmptyResponse target turns a
                        // null body into a success.
                        if (CouponMarketViewModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as CouponMarketViewModel)
                        } else {
                            log(
                                "${CouponMarketViewModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + CouponMarketViewModel::class.java.name + "}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // A successful decode that yields null is logged and turned into a
                            // generic failure.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(
                        "${CouponMarketViewModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + CouponMarketViewModel::class.java.name,
                        response,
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
                log(CouponMarketViewModel::class.java.name + " for: " + e.message, noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + CouponMarketViewModel::class.java.name,
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // The cast holds because any null success was replaced above, so emitted Results carry
            // a non-null model or a failure.
            @Suppress("UNCHECKED_CAST")
            this.response.onNext(result as Result<CouponMarketViewModel>)
            // Previous channels are left on every outcome, but new ones are joined only when a
            // model was decoded.
            leaveSubscribers()
            result.getOrNull()?.let{model->
                signalRSubScribe = SocketPages.getSubscribersCoupon(model)
                // If no subscribers were derived, the block exits here and no stream subscription
                // is created.
                WebSocketManager.shared(HubType.cacheSB).joinAtChannels(signalRSubScribe ?: return@let)
                // At most one stream subscription is kept; repeated fetches reuse it unless it was
                // disposed or cleared by stopSignalRObservation.
                if((signalRDisposable?.isDisposed == true) || (signalRDisposable == null)){
                    signalRDisposable = WebSocketManager.streamSignalR.subscribe {subscriber->
                        if(signalRSubScribe?.contains(subscriber) == true){
                            fetchDataWithTimeStamp(subscriber.timeStamp)
                        }
                    }
                }
            }
        }

        // Tracked in disposable so the pending request is released together with the controller's
        // other subscriptions.
        disposable.add(singleDisposable)

    }

    /**
     * Leaves each joined subscriber on the cacheSB hub; does nothing when the list is null.
     */
    private fun leaveSubscribers(){
        signalRSubScribe?.forEach {  WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it) }
    }

}
