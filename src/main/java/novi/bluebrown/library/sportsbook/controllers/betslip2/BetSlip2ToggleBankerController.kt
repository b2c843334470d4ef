/*
 * Sends a banker toggle request for one selection, optionally tied to a bet slip id, and publishes
 * the outcome as a Result. initRequest stores the request, and fetchData runs it through the
 * inherited doRequest. A transport error is forwarded straight to subscribers. Otherwise the body
 * is decoded with kotlinx.serialization or Gson, depending on the deserializer type, and a null or
 * failed decode becomes a logged generic failure. Subscribers receive failures as well as
 * successes, and the subscription is kept in the inherited disposable container.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ToggleBankerRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The exception handler is handed only to BaseController together with the JSON deserializer type;
 * this class never calls it directly.
 */
class BetSlip2ToggleBankerController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) : BaseController(DeserializeConformer(
    DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {
    /**
     * Set by initRequest; reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2ToggleBankerRequest
    /**
     * Emits one Result per completed request: a success with the bet slip, the transport
     * throwable, or a generic deserialize-error failure.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        // The two-argument subscribe receives either a value or an error. On an error, resultPair
        // is absent, so the error is forwarded as a failure and the callback returns before the
        // body is read.
        doRequest(request).subscribe { resultPair, throwable ->
            if (throwable != null) {
                response.onNext(Result.failure(throwable))
                return@subscribe
            }
            val body: Body = resultPair.first
            val httpResponse: Response = resultPair.second
            // Decode the body with the configured deserializer
            var result: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    // The cloned byte array gives the decoder its own copy of the body bytes, read
                    // as UTF-8 text.
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    val json: StringFormat = DeserializeJson.json
                    // Decoding exceptions become a failure Result rather than propagating out of
                    // the callback.
                    Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson returns null on an empty stream; that null is handled by the null
                        // check below, not by this catch.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val serverModel: Any? = result.getOrNull()
                    // If the decoded object is also a ServerUserModel, its server IP is saved to
                    // shared account storage. For authenticated users it is also sent to Tracker
                    // with the base URL, or "empty" when that is null.
                    if (serverModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = serverModel.serverIp
                        if (serverModel.isAuthenticated) {
                            Tracker.sendServerIPForUser(true,
                                "${serverModel.serverIp}",
                                "${serverModel.profileId}",
                                request.baseUrl ?: "empty")
                        }
                    }
                    // A null success is rejected. It becomes an EmptyResponse success only when
                    // the two class names match, and otherwise a logged failure replaces it.
                    if (serverModel == null) {
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            log("${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The original exception message is kept only in the log; subscribers get the
                    // generic deserialize-error failure, and the network log receives an empty
                    // payload.
                    log("${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException thrown while inspecting the result is logged and mapped to
                // the same generic failure as the other error paths.
                log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Every non-transport path ends here, so a failure is emitted just like a success.
            response.onNext(result)
        }.let { disposable.add(it) }
    }

    /**
     * betSlipId may be null and is passed unchanged to the request; call this before fetchData,
     * and again to replace the request.
     */
    fun initRequest(selectionId: String, betSlipId: String?) {
        request = BetSlip2ToggleBankerRequest(selectionId, betSlipId)
    }
}
