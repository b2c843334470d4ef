/*
 * Sends a bet slip submission and reports the outcome as a Result on the response subject. Callers
 * store the request with initRequest, then call fetchData. fetchData runs doRequest, decodes the
 * body into BetSlipResponse with the decoder its deserializer type selects, and turns decoding
 * failures and empty bodies into one generic failure. Transport errors are passed on unchanged.
 * Each callback ends in exactly one onNext, and the subscription is added to the inherited
 * disposable container.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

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
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.betslip2.SubmitModel
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2SubmitRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The base class receives a DeserializeJson conformer, so the kotlinx branch in fetchData is the
 * one this constructor sets up; the handler is only forwarded to BaseController.
 */
class BetSlip2SubmitController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Calling fetchData before initRequest throws UninitializedPropertyAccessException when
     * doRequest(request) reads this field.
     */
    private lateinit var request: BetSlip2SubmitRequest
    /**
     * A PublishSubject replays nothing, so observers must subscribe before the result arrives.
     * Failures travel as Result values; onError and onComplete are never called, so the stream
     * stays open across calls.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {

        // The callback receives either data or an error; an error is emitted as is and skips all
        // decoding and logging.
        val singleDisposable = doRequest(request).subscribe { data, error ->
            if (error != null) {
                response.onNext(Result.failure(error))
                return@subscribe
            }
            val deserializer = deserializer
            // The pair yields the raw body and the HTTP response; the response is used only when
            // logging a decoding problem.
            val (body, httpResponse) = data!!

            var deserializedHttpResponse: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body bytes are decoded as UTF-8 text before kotlinx parses them; any
                        // exception, including malformed JSON, becomes a failed Result instead of
                        // escaping.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<BetSlipResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson path reads the body as a UTF-8 stream without first building a
                        // String.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (deserializedHttpResponse.isSuccess) {
                    val value: Any? = deserializedHttpResponse.getOrNull()
                    // A decoded value of this type has side effects: its server IP is stored in
                    // the shared account storage, and the tracker is notified only when the user
                    // is authenticated.
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp

                        if (value.isAuthenticated)
                            Tracker.sendServerIPForUser(
                                true,
                                "${value.serverIp}",
                                "${value.profileId}",
                                request.baseUrl ?: "empty"
                            )
                    }
                    // A missing body is only acceptable when an empty response is expected
                    if (value == null) {
                        // Because the two class names are compared, a null body becomes success
                        // only when they match; otherwise it is logged and turned into a failure.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            deserializedHttpResponse = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            log("${BetSlipResponse::class.java.name} for: ${deserializedHttpResponse.exceptionOrNull()?.message}", request.path, exception = Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}}", httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            deserializedHttpResponse = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializedHttpResponse.isFailure) {
                    log("${BetSlipResponse::class.java.name} for: ${deserializedHttpResponse.exceptionOrNull()?.message}", request.path, exception = Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}", httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                    // The original decoding exception appears only in the log message; the emitted
                    // failure always carries the generic "Deserialzed error" Throwable.
                    deserializedHttpResponse = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, exception = e)
                Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}", httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                deserializedHttpResponse = Result.failure(Throwable("Deserialzed error"))
            }

            response.onNext(deserializedHttpResponse)
        }

        // Keeping the subscription in the shared container lets the base controller dispose of a
        // pending request.
        disposable.add(singleDisposable)
    }

    /**
     * Each call replaces the stored request, and the next fetchData sends the latest list and bet
     * slip id.
     */
    fun initRequest(
        submitModelList: List<SubmitModel>,
        betSlipId: String?
    ) {
        request = BetSlip2SubmitRequest(submitModelList, betSlipId)
    }
}
