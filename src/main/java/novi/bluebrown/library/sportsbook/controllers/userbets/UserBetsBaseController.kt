/*
 * Fetches the user's open bets with a request supplied by the subclass and decodes the body into
 * OpenBetsModel, using kotlinx.serialization or Gson depending on the inherited deserializer's
 * type. Decoding failures are logged and turned into a generic failure. A successful model goes to
 * handle, which joins a SignalR subscription and passes the data to the shared
 * UserBetsBaseControllerRequest for this conformer. Results reach callers through the long-lived
 * `response` subject, which also carries live reloads, and through a one-shot SingleSubject that
 * only exists after singleResponse has been read. singleResponse should therefore be read before
 * fetchData runs.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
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
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

abstract class UserBetsBaseController(private val conformer: BetsUpdateConformer) : BaseController() {

    /**
     * Carries transport errors from fetchData and every SignalR reload. resetObserver swaps in a
     * new subject, so existing subscribers stop receiving anything.
     */
    var response: PublishSubject<Result<Pair<OpenBetsModel, String>>>
        private set

    private var singleResponseInt: SingleSubject<Result<Pair<OpenBetsModel, String>>>? = null

    /**
     * Each read creates a fresh SingleSubject and replaces the stored one, so only the subject
     * from the latest read gets results. A SingleSubject keeps just its first onSuccess and
     * ignores any later ones.
     */
    val singleResponse: SingleSubject<Result<Pair<OpenBetsModel, String>>> get() {
        singleResponseInt = SingleSubject.create()
        return singleResponseInt!!
    }

    init {
        this.response = PublishSubject.create()
    }

    /**
     * Called once per fetchData, so each fetch can build a new request.
     */
    abstract fun getRequest(): NoviRequest


    override fun fetchData() {
        val request1 = getRequest()

        val disposable = doRequest(request1)
            .subscribe(
                { pair ->
                    val deserializer = deserializer
                    // The local `response` here is the network response and shadows the property.
                    // It is what logNetwork receives, which is why the error callback writes
                    // `this.response`.
                    val (body, response) = pair

                    // Decode the body with the configured deserialization strategy
                    var result: Result<OpenBetsModel> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                val string = String(body.toByteArray(), Charsets.UTF_8)
                                Result.success(DeserializeJson.json.decodeFromString<OpenBetsModel>(string))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, OpenBetsModel::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    try {
                        if (result.isSuccess) {
                            val deserialized: Any? = result.getOrNull()

                            // When the decoded value is a ServerUserModel, its server IP is
                            // stored. For authenticated users it is also reported to Tracker with
                            // the request's base URL, or "empty" when that is null.
                            if (deserialized is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = deserialized.serverIp
                                if (deserialized.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        true,
                                        deserialized.serverIp.toString(),
                                        deserialized.profileId.toString(),
                                        request1.baseUrl ?: "empty"
                                    )
                                }
                            }

                            // A successful decode can still yield null, because Gson's fromJson
                            // returns null for an empty body. That null becomes EmptyResponse only
                            // if OpenBetsModel and EmptyResponse share a class name. Otherwise it
                            // is logged and treated as a failure.
                            if (deserialized == null) {
                                if (OpenBetsModel::class.java.name == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as OpenBetsModel)
                                } else {
                                    log(
                                        "${OpenBetsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                        request1.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : " + OpenBetsModel::class.java.name + "}",
                                        response,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request1,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // The replacement Throwable carries only a fixed message, so
                                    // the cause logged above is not propagated.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            log(
                                "${OpenBetsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request1.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + OpenBetsModel::class.java.name,
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request1,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // The original decode exception is logged above and then replaced by a
                            // generic failure carrying a fixed message.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        log(OpenBetsModel::class.java.name + " for: " + e.message, request1.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : " + OpenBetsModel::class.java.name,
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request1,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }

                    // A failed result ends the lambda here, so a decoding error emits nothing on
                    // `response` or on the single subject. Only errors from doRequest reach
                    // subscribers.
                    val value = (result.getOrNull() ?: return@subscribe)
                    handle(value, "fetch_data")
                },
                { error ->
                    this.response.onNext(Result.failure(error))
                    // Transport errors go to both subjects. The safe call skips the single subject
                    // when singleResponse was never read.
                    singleResponseInt?.onSuccess(Result.failure(error))
                }
            )
        // Registering with the inherited disposable container ties the request's lifetime to the
        // controller's cleanup.
        disposable.let { this.disposable.add(it) }
    }

    override fun stopSignalRObservation() {
        super.stopSignalRObservation()
        // trySafeGet is used instead of shared, and the safe call skips stopObservation when it
        // returns null.
        UserBetsBaseControllerRequest.trySafeGet(conformer)?.stopObservation()
        WebSocketManager.shared(HubType.cache)
            .leaveSubscribers("User-Open-Bets")
    }

    /**
     * Each reload from the subscription is pushed as a success on `response` together with the
     * type string supplied by the subscription. The one-shot subject is not touched.
     */
    fun joinSignalR(data: OpenBetsModel) {

        UserBetsBaseControllerRequest.shared(conformer)
            .signalRSubscribe(data, javaClass.name) { reloadData, type ->
            response.onNext(Result.success(Pair(reloadData, type)))
        }
    }


    /**
     * Order per result: join SignalR, let the shared request process the bets, then complete the
     * single subject with the same data and type, for example "fetch_data" from fetchData.
     */
    protected open fun handle(data: OpenBetsModel, type: String) {
        joinSignalR(data)
        UserBetsBaseControllerRequest.shared(conformer).handleBetsResponse(data, type)
        singleResponseInt?.onSuccess(Result.success(Pair(data, type)))
    }

    fun resetObserver() {
        // Needed before resubscribing after an earlier subscriber is gone, since a PublishSubject
        // replays nothing to late subscribers.
        this.response = PublishSubject.create()
    }

    /**
     * Cashed-out ids are kept by the shared request for this conformer, so every controller built
     * with the same conformer sees them.
     */
    fun appendCashedOutId(betItemID: String, openBetItem: OpenBetItem){
        UserBetsBaseControllerRequest.shared(conformer).appendCashedOutId(betItemID, openBetItem)
    }
    fun resetCashedOutIds(){
        UserBetsBaseControllerRequest.shared(conformer).resetCashedOutIds()
    }
}
