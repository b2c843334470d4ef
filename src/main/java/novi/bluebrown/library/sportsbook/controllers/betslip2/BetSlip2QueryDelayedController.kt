/*
 * Runs the delayed bet slip query for one bet slip id and pushes a Result of BetSlipResponse to
 * subscribers of response. initRequest must build the request before fetchData sends it through
 * the inherited doRequest. The raw body is decoded with kotlinx.serialization or Gson, depending
 * on the deserializer type. Any null or failed decode is logged and reduced to a generic failure,
 * so each completed request yields exactly one emitted Result.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.Result
import kotlin.text.Charsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.http_exceptions.HttpExceptionHandleConformer
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2QueryDelayed
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The constructor wires in a JSON-typed deserializer and the betslip exception handler, cast to
 * the conformer type the base class takes.
 */
class BetSlip2QueryDelayedController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler
): BaseController(
    deserializer = DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    httpExceptionHandler = betslipHttpExceptionHandler as HttpExceptionHandleConformer
) {
    /**
     * This is lateinit and assigned only in initRequest, so fetchData throws if it runs first.
     */
    private lateinit var request: BetSlip2QueryDelayed
    override fun fetchData() {
        doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Errors from doRequest reach subscribers as they are, and no deserialize logging
                // happens for them.
                response.onNext(Result.failure(error))
                return@subscribe
            }
            val deserializer = deserializer
            // A null pair with a null error makes !! throw NullPointerException, and no Result is
            // emitted.
            val (body, httpResponse) = pair!!
            val noviRequest: NoviRequest = request
            // The decoded value is nullable since Gson yields null when the body is empty.
            var result: Result<BetSlipResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The bytes are decoded as UTF-8 and parsed with the shared Json instance;
                        // exceptions are captured as a failed Result.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson branch streams the body through a UTF-8 reader.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // After this block, result is either a non-null success or a failure carrying only the
            // text "Deserialzed error".
            try {
                if (result.isSuccess) {
                    val data: Any? = result.getOrNull()
                    // A user model carries the server IP of the session
                    if (data is ServerUserModel) {
                        // The server IP is saved for every ServerUserModel before the
                        // authentication check.
                        NoviAccountStorage.shared.serverIP = data.serverIp
                        // Tracking is sent only for authenticated users, with "empty" standing in
                        // for a missing baseUrl.
                        if (data.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                data.serverIp.toString(),
                                data.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (data == null) {
                        // Only when BetSlipResponse and EmptyResponse share a class name does a
                        // null body become an EmptyResponse success.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            // Otherwise the null result is logged against the request path and
                            // reported to the network log with the deserialize error code.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(
                        "${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                        httpResponse,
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
                log("${BetSlipResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // The unchecked cast is sound because no success value here can be null after the
            // checks above.
            @Suppress("UNCHECKED_CAST")
            response.onNext(result as Result<BetSlipResponse>)
        }.run {
            // The subscription joins the inherited disposable container, so disposing that
            // container cancels a pending request.
            disposable.add(this)
        }
    }
    /**
     * Subscribers must attach before fetchData, because a PublishSubject only emits to current
     * observers.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    /**
     * Each call replaces the request, and a null id is passed through unchanged.
     */
    fun initRequest(betSlipId: String?) {
        this.request =
            BetSlip2QueryDelayed(betSlipId = betSlipId)
    }
}
