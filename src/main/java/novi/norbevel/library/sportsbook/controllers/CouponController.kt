/*
 * Loads the coupon menu for one market group and publishes it to subscribers. A caller must call
 * initRequest before fetchData, because fetchData reads the lateinit request. initRequest builds
 * that request from the stored sports content group id, or 0 when it is absent, together with the
 * given id. fetchData may defer to a retry job while the request's ids look unset; otherwise it
 * sends the request and decodes the body with the active deserializer. Decoding problems are
 * logged, and only a successfully decoded model is emitted on response.
 */
package novi.norbevel.library.sportsbook.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuModel
import novi.norbevel.library.sportsbook.request.CouponRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CouponController : BaseController() {
    /**
     * Set only by initRequest; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CouponRequest
    /**
     * A hot subject: each successful fetch emits one model, and nothing is emitted on network or
     * decoding errors, so subscribers only see results that arrive after they subscribe.
     */
    var response: PublishSubject<CouponMenuModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // A zero sport or a market view group id of 0 or below triggers a retry while one is still
        // allowed; once retries run out, the code falls through and sends the request with those
        // values.
        if (request.sport == 0 || request.marketViewGroupId <= 0) {
            if (canRetryFetch()) {
                addRetryJob()
                // Returning here leaves this fetch to the retry job added above.
                return
            }
        }

        disposable.add(doRequest(request).subscribe { result, exception ->
            if (exception != null) {
                // Transport errors go to the base handler, and nothing is emitted on response.
                handleException(exception)
                return@subscribe
            }
            // Captured so the logging below refers to the request held when this response is
            // handled, even if initRequest replaces the field in the meantime.
            val currentRequest: NoviRequest = request
            // With no exception, the result is expected to be present; it splits into the raw body
            // and the network response used for logging.
            val (body, networkResponse) = result!!
            // Both branches turn any decoding exception into a failed Result, so errors from
            // either deserializer flow through the same handling below.
            var deserializedEvent: Result<CouponMenuModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    // The JSON path reads the whole body as one UTF-8 string, while the Gson path
                    // below streams it through a reader.
                    val json = String(body.toByteArray().clone(), Charsets.UTF_8)
                    Result.success(DeserializeJson.json.decodeFromString<CouponMenuModel>(json))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), Charsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CouponMenuModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                // A decoded null is treated as a failure unless the expected type is
                // EmptyResponse; Gson, for one, returns null for an empty body. A real failure is
                // written to both the general log and the network log with the deserialize error
                // code, and its exception is replaced by a generic one.
                if (deserializedEvent.isSuccess) {
                    val value: Any? = deserializedEvent.getOrNull()
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                currentRequest.baseUrl ?: "empty",
                            )
                        }
                    }
                    if (value == null) {
                        // A missing body is only accepted when EmptyResponse is the expected type
                        if (CouponMenuModel::class.java.name == EmptyResponse::class.java.name) {
                            deserializedEvent = Result.success(EmptyResponse(null) as CouponMenuModel)
                        } else {
                            log(
                                "${CouponMenuModel::class.java.name} for: ${deserializedEvent.exceptionOrNull()?.message}",
                                currentRequest.path,
                                Exception("Deserialzed error"),
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${CouponMenuModel::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                currentRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8),
                            )
                            deserializedEvent = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializedEvent.isFailure) {
                    log(
                        "${CouponMenuModel::class.java.name} for: ${deserializedEvent.exceptionOrNull()?.message}",
                        currentRequest.path,
                        Exception("Deserialzed error"),
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${CouponMenuModel::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        currentRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8),
                    )
                    deserializedEvent = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${CouponMenuModel::class.java.name} for: ${e.message}", currentRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${CouponMenuModel::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    currentRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8),
                )
                deserializedEvent = Result.failure(Throwable("Deserialzed error"))
            }
            // getOrNull is null for any failure, so only a decoded model is emitted; failures end
            // after logging.
            val model = deserializedEvent.getOrNull() ?: return@subscribe
            response.onNext(model)
        })
    }

    /**
     * Must run before fetchData; for example, initRequest(12) with no sports content group
     * configured builds CouponRequest(0, 12).
     */
    fun initRequest(marketGroupId: Int) {
        request = CouponRequest(
            getContentGroupId() ?: 0,
            marketGroupId,
        )
    }

    /**
     * Null when any link of the configuration chain is missing.
     */
    private fun getContentGroupId(): Int? = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
}
