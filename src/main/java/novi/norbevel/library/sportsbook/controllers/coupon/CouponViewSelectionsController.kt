/*
 * Loads the market-view selections for a coupon and publishes each successfully decoded model on
 * the response subject. initRequest builds the request from the sports content group id, falling
 * back to 0, plus a market view group id and an ids string. fetchData then sends it, decodes the
 * body with the base controller's default deserializer type, checks the result and logs any
 * problem. Failures never reach subscribers: transport errors go to handleException, and decode
 * errors go only to the logs. stopSignalRObservation also leaves any registered subscriber on the
 * cacheSB hub before the base teardown.
 */
package novi.norbevel.library.sportsbook.controllers.coupon

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.text.Charsets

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
import novi.norbevel.library.sportsbook.internal.models.events.CouponViewSelectionsModel
import novi.norbevel.library.sportsbook.request.CouponMarketViewsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CouponViewSelectionsController : BaseController() {

    private lateinit var request: CouponMarketViewsRequest

    /**
     * Subscriber on the cacheSB hub; in this class it is only read and cleared, by
     * stopSignalRObservation.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    override fun stopSignalRObservation() {
        // Leaves the hub before the base teardown and clears both references afterwards, so a
        // second call finds nothing to leave.
        this.signalRSubScribe?.let {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }
        super.stopSignalRObservation()
        signalRDisposable = null
        this.signalRSubScribe = null
    }

    /**
     * Returns the sports content group id from the stored configuration, or null when the
     * configuration, its content or its content groups are missing.
     */
    private fun getContentGroupId(): Int? {
        SportBookStorage.shared.configuration?.let {
            return it.content?.contentGroups?.sportsContentGroupId
        }
        return null
    }

    /**
     * Emits only decoded models, never errors, so a failed fetch produces no event; as a
     * PublishSubject it replays nothing to late subscribers.
     */
    var response: PublishSubject<CouponViewSelectionsModel> = PublishSubject.create()
    override fun fetchData() {
        super.fetchData()
        // request is lateinit, so initRequest must run before this, or the access throws.
        var couponMarketViewsDisposable = doRequest(this.request)
            .subscribe { pair, error ->
                if(error != null ) {
                    // A transport error causes no emission; the base handler is the only reaction.
                    handleException(error)
                    return@subscribe
                }
                val deserializer = deserializer
                // Relies on the pair being present whenever error is null; respond is the raw
                // network response, later passed to the network log.
                val (body, respond) = pair!!

                // Decode the body with the deserializer type configured for this controller
                var response: Result<CouponViewSelectionsModel> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // Decodes the whole body as UTF-8 text with kotlinx; any exception,
                            // such as a malformed body, becomes a failed Result.
                            val text = String(body.toByteArray(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<CouponViewSelectionsModel>(), text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson streams from the body; an empty body yields null instead of
                            // throwing, which the null check below handles.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, CouponViewSelectionsModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (response.isSuccess) {
                        val obj: Any? = response.getOrNull()
                        // A ServerUserModel result updates the stored server IP, and only
                        // authenticated users are reported to the tracker, with "empty" used when
                        // the request has no base URL.
                        if (obj is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = obj.serverIp
                            val isAuthenticated = obj.isAuthenticated
                            if (isAuthenticated){
                                Tracker.sendServerIPForUser(
                                    isAuthenticated,
                                    "${obj.serverIp}",
                                    "${obj.profileId}",
                                    this.request.baseUrl ?: "empty"
                                )
                            }
                        }

                        // A null success becomes an EmptyResponse only when the model's class name
                        // matches EmptyResponse; otherwise it is logged under the request path and
                        // turned into a failure.
                        if (obj == null) {
                            if (CouponViewSelectionsModel::class.java.name == EmptyResponse::class.java.name) {
                                val model = EmptyResponse(null)
                                val castedModel = model as CouponViewSelectionsModel
                                response = Result.success(castedModel)
                            } else {
                                "${CouponViewSelectionsModel::class.java.name} for: ${response.exceptionOrNull()?.message}".log(this.request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${CouponViewSelectionsModel::class.java.name}}",
                                    respond, LoggingGeneralCodes.deserializeErrorCode.code, this.request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray())
                                response = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (response.isFailure) {
                        "${CouponViewSelectionsModel::class.java.name} for: ${response.exceptionOrNull()?.message}".log(this.request.path, Exception("Deserialzed error"))
                        // A failed decode is logged twice, once with its message and once to the
                        // network log as a warning with the deserialize error code, then reduced
                        // to a generic failure.
                        Utils.logNetwork("Deserialzed error at : ${CouponViewSelectionsModel::class.java.name}",
                            respond, LoggingGeneralCodes.deserializeErrorCode.code, this.request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray())
                        response = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    "${CouponViewSelectionsModel::class.java.name} for: ${e.message}".log(this.request.path, e)
                    // Catches a JsonParseException thrown during this post-processing; it is
                    // logged with the real exception but reduced to the same generic failure.
                    Utils.logNetwork("Deserialzed error at : ${CouponViewSelectionsModel::class.java.name}",
                        respond, LoggingGeneralCodes.deserializeErrorCode.code, this.request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray())
                    response = Result.failure(Throwable("Deserialzed error"))
                }

                // Every failure path stops here without emitting, so the generic failures built
                // above reach no subscriber.
                val model = response.getOrNull() ?: return@subscribe
                this.response.onNext(model)
            }

        // Adding the subscription to the base disposable disposes it along with the controller's
        // other subscriptions.
        disposable.add(couponMarketViewsDisposable)
    }

    /**
     * This always builds a request, sending content group id 0 when none is configured; ids is
     * passed through unchanged.
     */
    fun initRequest(marketViewGroupId: Int, ids: String) {
        this.request = CouponMarketViewsRequest(contentGroupId = getContentGroupId() ?: 0, marketViewGroupId = marketViewGroupId, ids = ids)
    }
}
