/*
 * Sends the bet slip creation request and publishes the outcome on `response` as a `Result`.
 * `fetchData` runs the request through the inherited `doRequest` and decodes the body. The decoder
 * is kotlinx.serialization or Gson, depending on the deserializer type given to the base
 * constructor. Transport errors, decode failures and null bodies each become a failure. Decode
 * problems are also logged through `log` and `Utils.logNetwork`. Subscribers must attach to
 * `response` before calling `fetchData`, since a `PublishSubject` does not replay earlier items.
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
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2CreateBetslipRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2CreateBetSlipController : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson)) {
    /**
     * Built once when the controller is constructed, so every `fetchData` call sends this same
     * request object.
     */
    private val request = BetSlip2CreateBetslipRequest()
    /**
     * Each handled response emits one item: either success with the decoded `BetSlipResponse`, or
     * failure.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()
    override fun fetchData() {
        // The callback gets either a value or an error, so the error is checked first.
        val singleDisposable = this.doRequest(request).subscribe { t, error ->
            if (error != null) {
                // Transport errors are forwarded unchanged and are not logged here, unlike decode
                // failures below.
                response.onNext(Result.failure(error))
                return@subscribe
            }
            // With no error, `t` holds the body and the raw HTTP response; the raw response is
            // kept only for network logging.
            val (body, httpResponse) = t!!
            // Decode the body with whichever deserializer this controller is configured for
            val deserialized: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The bytes are read as UTF-8 text before decoding; any exception is
                        // captured as a failure instead of escaping the callback.
                        val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<BetSlipResponse>(jsonString))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson path streams the body through a reader instead of building a
                        // string first.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                // Only a successful decode is inspected. If the value is a `ServerUserModel`, its
                // server IP is stored, and authenticated users are reported with the request's
                // base URL, or "empty" when that URL is null.
                if (deserialized.isSuccess) {
                    val value: Any? = deserialized.getOrNull()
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
                }
                when {
                    // A success holding null comes from Gson, whose `fromJson` returns null when
                    // the reader is already at end of input, for example a zero-length body.
                    deserialized.isSuccess && deserialized.getOrNull() == null -> {
                        // The two class names match only if `BetSlipResponse` is `EmptyResponse`
                        // itself; otherwise a null body is treated as a decode error.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            this.response.onNext(Result.success(EmptyResponse(null) as BetSlipResponse))
                        } else {
                            log("${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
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
                    // The log keeps the decoder's exception message, but subscribers get a failure
                    // with a fixed message and lose the original cause.
                    deserialized.isFailure -> {
                        log("${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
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
                        // A success with a non-null value is passed through as is.
                        this.response.onNext(deserialized)
                    }
                }
            } catch (ex: JsonParseException) {
                // Decode exceptions are already caught into `deserialized` above, so this only
                // handles a `JsonParseException` thrown while tracking or emitting.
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
        // Adding the subscription to the inherited `disposable` ties its lifetime to the
        // controller's disposal.
        disposable.add(singleDisposable)
    }
}
