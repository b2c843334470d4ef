/*
 * Sends a request that selects handling options for a bet slip, decodes the reply body into a
 * BetSlipResponse and pushes the outcome, success or failure, to subscribers of response.
 * initRequest must be called before fetchData, because request is a lateinit property and reading
 * it earlier throws. fetchData hands request to the inherited doRequest, picks a kotlinx JSON or
 * Gson decoder from deserializer.type, checks the decoded value and logs any decode problem. Both
 * the request-error branch and the decoded branch end by emitting one Result on response.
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

import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.internal.models.events.HandlingOptions
import novi.bluebrown.library.sportsbook.request.betslip2.SelectHandlingOptionsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Passes a JSON-type DeserializeConformer and the bet-slip exception handler to BaseController;
 * fetchData reads deserializer.type from the base class to choose its decoding branch.
 */
class BetSlip2SelectHandlingOptController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) : BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    betslipHttpExceptionHandler
) {

    /**
     * Set only by initRequest and read by both fetchData and its callback; calling initRequest
     * again replaces the request used by later fetches.
     */
    private lateinit var request: SelectHandlingOptionsRequest
    /**
     * A PublishSubject does not replay, so a subscriber has to attach before the callback fires or
     * it misses that Result.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        // Adding the subscription to disposable ties its lifetime to whatever clears that
        // container in the base class.
        disposable.add(
            doRequest(request).subscribe { pair, error ->
                if (error != null) {
                    // Request errors are passed on unchanged and without logging, unlike decode
                    // failures below, which are replaced by a generic error.
                    this@BetSlip2SelectHandlingOptController.response.onNext(Result.failure(error))
                    return@subscribe
                }

                val noviRequest: NoviRequest = request
                // The !! relies on doRequest supplying a pair whenever error is null.
                val (body, serverResult) = pair!!

                var result: Result<BetSlipResponse> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> try {
                        // Copies the body bytes and reads them as UTF-8 text, because
                        // decodeFromString takes a String rather than a stream.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // Any exception from decoding, such as malformed JSON or a missing
                        // required field, becomes Result.failure instead of escaping the callback.
                        Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // The Gson branch reads the body as a UTF-8 stream instead of building
                            // a String first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        // Only a value that is also a ServerUserModel updates the stored server
                        // IP; the tracker is notified only for an authenticated user, and "empty"
                        // is sent when baseUrl is null.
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
                            // A null body is only acceptable when an empty response is expected
                            if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as BetSlipResponse)
                            } else {
                                // A null value is logged to both the library log and the network
                                // log with the deserialize error code, then replaced by a generic
                                // failure.
                                log(
                                    "${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                    serverResult,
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
                        // The original exception appears only in this log message; the Result
                        // emitted later carries a new Throwable with a fixed message, so
                        // subscribers cannot see the first cause.
                        log(
                            "${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                            serverResult,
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
                    // Catches a Gson JsonParseException raised during the checks above and reports
                    // it in the same way as the other decode failures.
                    log("${BetSlipResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                        serverResult,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // Emits the final Result: either the decoded BetSlipResponse or a generic failure
                // for any decode problem.
                this@BetSlip2SelectHandlingOptController.response.onNext(result)
            }
        )
    }

    /**
     * Builds the request from the chosen handling options; betSlipId may be null and is passed
     * through as it is.
     */
    fun initRequest(handlingOptions: HandlingOptions, betSlipId: String?) {
        request = SelectHandlingOptionsRequest(
            postObject = handlingOptions, betSlipId = betSlipId
        )
    }
}
