/*
 * Sends a request that answers a bet slip referral, carrying an accept flag and a bet slip id, and
 * publishes the decoded BetSlipResponse as a Result. A caller calls initRequest, subscribes to
 * response, and then calls fetchData. The network callback decodes the body with
 * kotlinx.serialization or Gson, depending on the conformer type, and post-processes the value. It
 * emits one Result for each callback it receives. Network errors are passed on unchanged, while
 * decode failures are logged and replaced by a generic failure.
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
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2AnswerReferralRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The conformer handed to BaseController is built with type DeserializeJson.
 */
class BetSlip2AnswerReferralController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) :
    BaseController(
        DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
        betslipHttpExceptionHandler,
    ) {

    /**
     * Only initRequest sets this field, so reading it in fetchData before initRequest has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2AnswerReferralRequest
    /**
     * As a PublishSubject it delivers only results emitted after a subscriber attaches, so
     * observers must subscribe before a request completes.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        // The subscription is added to disposable. The callback checks the throwable first and
        // reads the pair only when there is no throwable.
        disposable.add(doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                // Transport or HTTP errors go straight to subscribers and skip the deserialization
                // logging below.
                response.onNext(Result.failure(throwable))
                return@subscribe
            }

            // When no throwable is given, the pair is taken as non-null, and the !! throws if it
            // is not.
            val (data, networkResponse) = pair!!

            // Each branch catches any exception from decoding and wraps it in Result.failure, so
            // decoding errors reach the handling below as values.
            var deserializeResult: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The whole body is copied into a byte array and read as UTF-8 text before
                        // kotlinx.serialization parses it.
                        val jsonString = String(data.toByteArray(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<BetSlipResponse>(jsonString))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson path streams the body through a UTF-8 reader instead of
                        // building a string first.
                        val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Example: malformed JSON makes the decode above return a failure holding the parser's
            // exception. The else-if branch logs that message and swaps in a plain
            // Throwable("Deserialzed error"), so subscribers never see the original exception.
            try {
                if (deserializeResult.isSuccess) {
                    val result = if (deserializeResult.isFailure) null else deserializeResult.getOrNull()
                    (result as? ServerUserModel)?.let {
                        // This block runs only when the decoded response is also a
                        // ServerUserModel. Its server IP is stored in the shared account storage
                        // whether or not the user is authenticated.
                        NoviAccountStorage.shared.serverIP = it.serverIp

                        // Only authenticated users are reported to Tracker, along with the
                        // request's baseUrl, or the literal "empty" when it is null.
                        if (it.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                "${it.serverIp}",
                                "${it.profileId}",
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (result == null) {
                        // A null decoded value becomes a success only when BetSlipResponse and
                        // EmptyResponse have the same class name. Otherwise it is logged and
                        // treated like a decode failure.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            deserializeResult = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            // A general log entry keyed by the request path and a network log
                            // entry with the deserialize error code are both written before the
                            // result is replaced.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            deserializeResult = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializeResult.isFailure) {
                    log(
                        "${BetSlipResponse::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserializeResult = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // This catch covers only a JsonParseException raised during the post-processing
                // above, since decode exceptions were already caught earlier.
                log(
                    "${BetSlipResponse::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                deserializeResult = Result.failure(Throwable("Deserialzed error"))
            }
            // Whichever path was taken, one Result is emitted here for this response.
            response.onNext(deserializeResult)
        })
    }

    /**
     * Must run before fetchData. Each call replaces the previous request, so the next fetchData
     * sends the latest accept flag and bet slip id.
     */
    fun initRequest(accept: Boolean?, betSlipId: String?) {
        request = BetSlip2AnswerReferralRequest(accept, betSlipId)
    }
}
