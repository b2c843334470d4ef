/*
 * Sends a delayed-referral query for one bet slip and republishes the outcome as a Result on the
 * response subject. initRequest builds the request and must run before fetchData, because request
 * is lateinit. fetchData sends the request through doRequest. It decodes the body into
 * BetSlipResponse with the decoder picked by deserializer.type and logs any decoding problem. It
 * then emits a Result carrying the network exception, the decoded model or a generic failure.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlipQueryDelayedReferral
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import kotlinx.serialization.serializer

/**
 * The exception handler goes to BaseController together with a conformer built with
 * Type.DeserializeJson.
 */
class BetSlip2QueryDelayedReferralController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) :
    BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    private lateinit var request: BetSlipQueryDelayedReferral
    /**
     * A PublishSubject only delivers to observers subscribed at the moment of onNext, so callers
     * must subscribe before the request completes or they miss the result.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()


    override fun fetchData() {
        // The callback receives either a body or an exception. A transport error is emitted as it
        // is and skips decoding, so this is the only path where the caller sees the original
        // exception.
        disposable.add(doRequest(request).subscribe { body, exception ->
            if (exception != null) {
                this@BetSlip2QueryDelayedReferralController.response.onNext(Result.failure(exception))
                return@subscribe
            }

            val (responseBody, networkResponse) = body
            // Neither branch lets an Exception escape, because each one wraps it in Result.failure
            // for the checks below to log.
            var models: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The bytes are copied with clone() and decoded as UTF-8 text before
                        // kotlinx serialization parses them. Malformed or empty text throws and
                        // becomes a failure.
                        val text = String(responseBody.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(responseBody.toStream(), StandardCharsets.UTF_8)
                        // Gson returns null instead of throwing when the body is empty, so an
                        // empty response arrives as a success holding null and is handled by the
                        // value == null branch.
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (models.isSuccess) {
                    val value: Any? = models.getOrNull()
                    // Remember the server the user is served from
                    if (value is ServerUserModel) {
                        // The server address is stored in the shared account storage whether or
                        // not the user is authenticated. Tracking is sent only for authenticated
                        // users, with "empty" used when baseUrl is null.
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
                    // A success that holds null is replaced by an EmptyResponse when the target
                    // class is EmptyResponse. Otherwise it is logged and turned into a failure.
                    if (value == null) {
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                            models = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            log(
                                "${BetSlipResponse::class.java.name} for: ${models.exceptionOrNull()?.message}",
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
                            models = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (models.isFailure) {
                    // The message is read from the original failure before models is overwritten,
                    // so the log keeps the real cause while the caller only receives "Deserialzed
                    // error".
                    log(
                        "${BetSlipResponse::class.java.name} for: ${models.exceptionOrNull()?.message}",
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
                    models = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A Gson JsonParseException raised in the block above is logged with its own
                // message and mapped to the same generic failure.
                log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, e)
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
                models = Result.failure(Throwable("Deserialzed error"))
            }

            // Every decoding outcome that reaches this point is emitted, including the generic
            // failures set above.
            this@BetSlip2QueryDelayedReferralController.response.onNext(models)
        })
    }


    /**
     * betSlipId may be null and is passed through unchanged. Calling this again replaces the
     * request used by the next fetchData.
     */
    fun initRequest(betSlipId : String?) {
        request = BetSlipQueryDelayedReferral(betSlipId)
    }

}
