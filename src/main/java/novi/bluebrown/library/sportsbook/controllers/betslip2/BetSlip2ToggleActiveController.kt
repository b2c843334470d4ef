/*
 * Sends a request built from a selection id and an optional bet slip id, then reports the decoded
 * BetSlipResponse as a Result on the response subject. initRequest has to run before fetchData.
 * fetchData follows the same path as the submit controller: it forwards transport errors, decodes
 * with the configured decoder, and logs and collapses decoding errors and empty bodies into one
 * generic failure. Exactly one onNext follows each callback.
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
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ToggleActiveRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The base class receives a DeserializeJson conformer, which selects the kotlinx decoding branch;
 * the exception handler is only passed through to BaseController.
 */
class BetSlip2ToggleActiveController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * This field is unset until initRequest runs, so an earlier fetchData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2ToggleActiveRequest
    /**
     * Without replay, late subscribers miss earlier results. Errors are emitted as failed Results
     * rather than Rx errors, so the subject never terminates.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {

        // Only one of data and error is used per callback; a non-null error is forwarded
        // immediately as a failure.
        val singleDisposable = doRequest(request).subscribe { data, error ->
            if (error != null) {
                response.onNext(Result.failure(error))
                return@subscribe
            }
            val deserializer = deserializer
            // The body feeds decoding; the HTTP response is kept for the network log entries
            // written on failure.
            val (body, httpResponse) = data!!

            var deserializedHttpResponse: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The kotlinx path copies the bytes into a UTF-8 String and parses it; a
                        // thrown exception is kept inside a failed Result.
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
                        // With Gson the body is streamed through a UTF-8 reader, and exceptions
                        // are likewise captured as a failure.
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
                    // When the decoded value has this type, its server IP is saved to shared
                    // account storage, and the tracker is called only for an authenticated user.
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
                        // The result is success only when the two class names are equal; otherwise
                        // the null body is logged and replaced by a failure.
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
                    // The underlying cause is written to the log but dropped from the emitted
                    // Result, which always holds the same generic Throwable.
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
        // Registering the subscription with the inherited container ties its lifetime to the
        // controller's disposal.
        disposable.add(singleDisposable)
    }

    /**
     * Calling this again overwrites the stored request; only the most recent selection and bet
     * slip id are sent.
     */
    fun initRequest(
        selectionId: String,
        betSlipId : String?
    ) {
        request = BetSlip2ToggleActiveRequest(selectionId, betSlipId)
    }
}
