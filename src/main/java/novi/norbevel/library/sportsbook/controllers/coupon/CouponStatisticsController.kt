/*
 * Fetches coupon statistics for one bet context and publishes every outcome, success or failure,
 * on the response subject. initRequest must run first. It builds the request from the sports
 * content group id in the sportsbook configuration and a caller-supplied bet context id. fetchData
 * sends that request and decodes the body with kotlinx JSON or Gson, depending on the deserializer
 * type passed to the base constructor. It then checks the decoded value, logs decode problems and
 * replaces their cause with a generic error before emitting. The subscription is added to the base
 * disposable, so it is disposed along with the controller's other subscriptions.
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
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.request.CouponStatisticsRequest
import novi.norbevel.library.sportsbook.response.CouponStatisticsResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CouponStatisticsController : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson)) {

    private lateinit var request: CouponStatisticsRequest

    /**
     * Follows configuration, then content, then content groups down to the sports content group
     * id; returns null when the configuration or any link along the way is missing.
     */
    private fun getContentGroupId(): Int? {
        SportBookStorage.shared.configuration?.let {
            return it.content?.contentGroups?.sportsContentGroupId
        }
        return null
    }

    /**
     * Carries both successes and failures, so subscribers must inspect each Result; as a
     * PublishSubject it replays nothing to late subscribers.
     */
    var response: PublishSubject<Result<CouponStatisticsResponse>> = PublishSubject.create()
    override fun fetchData() {
        super.fetchData()

        // request is lateinit, so calling fetchData before initRequest has set it throws
        // UninitializedPropertyAccessException.
        val singleDisposable = doRequest(this.request)
            .subscribe { pair, error ->

                error?.let {
                    // A transport error goes to the base handler and is also emitted as a failure
                    // that keeps the original exception, unlike the decode errors below.
                    handleException(it)
                    this@CouponStatisticsController.response.onNext(Result.failure(it))
                    return@subscribe

                }

                val deserializer = deserializer
                // Relies on the callback getting a pair whenever error is null. The destructured
                // response is the raw network response and shadows the subject field, which is why
                // emissions name this@CouponStatisticsController explicitly.
                val (body, response) = pair!!

                // Decode the body with the deserializer type configured for this controller
                var result: Result<CouponStatisticsResponse> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // Reads the whole body into memory as UTF-8 text before kotlinx
                            // decoding; any exception, such as malformed JSON or a missing
                            // required field, becomes a failed Result instead of escaping.
                            val text = String(body.toByteArray(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<CouponStatisticsResponse>(), text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream; for an empty body Gson
                            // returns null rather than throwing, which is handled below as a null
                            // value.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, CouponStatisticsResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // When the decoded value is a ServerUserModel, its server IP is stored in
                        // account storage. Only authenticated users are reported to the tracker,
                        // with "empty" used when the request has no base URL.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            val isAuthenticated = value.isAuthenticated
                            if (isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    isAuthenticated,
                                    "${value.serverIp}",
                                    "${value.profileId}",
                                    this.request.baseUrl ?: "empty"
                                )
                            }
                        }

                        // A success holding null, such as Gson's result for an empty body, becomes
                        // an EmptyResponse when the target class name matches EmptyResponse;
                        // otherwise it is logged and converted to a failure.
                        if (value == null) {
                            if (CouponStatisticsResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as CouponStatisticsResponse)
                            } else {
                                "${CouponStatisticsResponse::class.java.name} for: ${result.exceptionOrNull()?.message}".log(this@CouponStatisticsController.request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${CouponStatisticsResponse::class.java.name}}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    this@CouponStatisticsController.request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                // The original exception is dropped here; subscribers see only
                                // this generic message, while the detail went to the log above.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }

                    } else if (result.isFailure) {
                        "${CouponStatisticsResponse::class.java.name} for: ${result.exceptionOrNull()?.message}".log(this@CouponStatisticsController.request.path, Exception("Deserialzed error"))
                        // The network log records the raw response and the deserialize error code
                        // as a warning; the decode exception's own message was logged just above
                        // it.
                        Utils.logNetwork("Deserialzed error at : ${CouponStatisticsResponse::class.java.name}",
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            this@CouponStatisticsController.request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    "${CouponStatisticsResponse::class.java.name} for: ${e.message}".log(this@CouponStatisticsController.request.path, e)
                    // Guards the post-processing, not the decoding, which already caught its own
                    // exceptions; a JsonParseException here is logged with its real cause but
                    // still emitted as the generic failure.
                    Utils.logNetwork("Deserialzed error at : ${CouponStatisticsResponse::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        this@CouponStatisticsController.request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // Emits the final Result, either the decoded value or the generic failure.
                this@CouponStatisticsController.response.onNext(result)
            }
        this.disposable.add(singleDisposable)
    }

    /**
     * Sets the request only when a content group id is available; otherwise any earlier request is
     * kept, and if there is none, fetchData fails on the uninitialized property.
     */
    fun initRequest(betContextId: Int) {
        getContentGroupId()?.let {
            this.request = CouponStatisticsRequest(contentGroupId = it, betContextId = betContextId)
        }
    }
}
