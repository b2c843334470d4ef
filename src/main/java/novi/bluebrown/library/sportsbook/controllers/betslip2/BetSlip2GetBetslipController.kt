/*
 * Fetches one bet slip by ID and publishes the outcome on `response` as a `Result`. Call
 * `initRequest` first to build the request, then `fetchData`. `fetchData` sends the request
 * through the inherited `doRequest` and decodes the body with kotlinx.serialization or Gson, as
 * the base deserializer type selects. It emits a success with the decoded value, or a failure for
 * transport errors, decode errors and null bodies; decode problems are also logged. The
 * `BetslipHttpExceptionHandler` is only passed on to `BaseController`.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2GetBetSlipRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2GetBetslipController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {
    /**
     * Unset until `initRequest` runs, so calling `fetchData` first throws
     * `UninitializedPropertyAccessException` when `doRequest(request)` reads it.
     */
    private lateinit var request: BetSlip2GetBetSlipRequest
    /**
     * A `PublishSubject` replays nothing, so observers must subscribe before `fetchData` to see
     * the result.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()
    override fun fetchData() {
        // The callback receives either a value or an error, and the error path returns early.
        val singleDisposable = this.doRequest(request).subscribe { t, error ->
            if (error != null) {
                // Network and HTTP errors pass straight through without the deserialization
                // logging below.
                response.onNext(Result.failure(error))
                return@subscribe
            }
            // With a null error, `t` is present; `httpResponse` is used only when reporting decode
            // errors.
            val (body, httpResponse) = t!!
            // Decode the body with whichever deserializer this controller is configured for
            val deserialized: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The body is decoded as UTF-8 text; any exception, including malformed
                        // JSON, becomes a failed `Result`.
                        val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<BetSlipResponse>(jsonString))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 stream, and its exceptions are likewise
                        // turned into a failed `Result`.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                // A decoded value that is a `ServerUserModel` updates the stored server IP.
                // Authenticated users are also reported, with "empty" sent when the base URL is
                // null.
                if (deserialized.isSuccess) {
                    val value: Any? = deserialized.getOrNull()
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            // `request` is read when the response arrives, so it reflects the
                            // latest `initRequest` call, not necessarily the one that sent the
                            // request.
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                }
                when {
                    // Gson returns null for a body with no JSON content, giving a success that
                    // holds no value.
                    deserialized.isSuccess && deserialized.getOrNull() == null -> {
                        // The class names are equal only if `BetSlipResponse` is `EmptyResponse`
                        // itself; any other type treats the null body as an error.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            this.response.onNext(Result.success(EmptyResponse(null) as BetSlipResponse))
                        } else {
                            log("${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}", request.path, java.lang.Exception("Deserialzed error"))
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            this.response.onNext(Result.failure(Throwable("Deserialzed error")))
                        }
                    }
                    // Subscribers receive a generic failure message; the decoder's own exception
                    // message appears only in the log.
                    deserialized.isFailure -> {
                        log("${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}", request.path, java.lang.Exception("Deserialzed error"))
                        Utils.logNetwork(
                            "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        this.response.onNext(Result.failure(Throwable("Deserialzed error")))
                    }
                    else -> {
                        // A non-null decoded value is emitted unchanged.
                        this.response.onNext(deserialized)
                    }
                }
            } catch (ex: JsonParseException) {
                // Reached only if a `JsonParseException` escapes the tracking or emission steps,
                // since decoding errors were already wrapped above.
                log("${BetSlipResponse::class.java.name} for: ${ex.message}", request.path, ex)
                Utils.logNetwork(
                    "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                this.response.onNext(Result.failure(Throwable("Deserialzed error")))
            }
        }
        // Kept in the inherited `disposable` so the pending request is disposed together with the
        // controller.
        disposable.add(singleDisposable)
    }

    /**
     * Calling this again replaces the request, so the next `fetchData` fetches the new bet slip
     * ID.
     */
    fun initRequest(betSlipId: String) {
        request = BetSlip2GetBetSlipRequest(betSlipId)
    }
}
