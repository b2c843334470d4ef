/*
 * Sends a bet-slip toggle request and turns the reply into one Result<BetSlipResponse> pushed on a
 * subject. initRequest must run before fetchData, because reading the unset lateinit request
 * throws. fetchData sends the request through the base controller and decodes the body with
 * kotlinx.serialization or Gson, depending on the deserializer's type. It then checks the decoded
 * value, logs any decode problem and emits exactly one success or failure on response. Callers
 * subscribe to response before calling fetchData, because a PublishSubject does not replay earlier
 * items.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlin.text.Charsets
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ToggleRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2ToggleController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    betslipHttpExceptionHandler
) {

    /**
     * Set only by initRequest; fetchData reads it to send the request and again for logging and
     * the tracker's base URL.
     */
    private lateinit var requestToggle: BetSlip2ToggleRequest
    /**
     * Emits one Result per fetchData call: the transport error as given, a decoded response, or a
     * generic "Deserialzed error" failure.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        val request = doRequest(requestToggle)
        // The callback gets either an error or a pair holding the raw body (first) and the HTTP
        // response (second); the HTTP response is used only for network logging.
        val disposable = request.subscribe(
            { pair, error ->
                if (error != null) {
                    // Request errors are forwarded unchanged and skip the decoding and logging
                    // below.
                    response.onNext(Result.failure(error))
                } else {
                    val deserializer = deserializer
                    val checkedPair = pair!!
                    val noviRequest = requestToggle
                    val body = checkedPair.first
                    val httpResponse = checkedPair.second
                    var result: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The whole body is read as UTF-8 text. Any decoding exception,
                                // such as malformed JSON or a missing required field, is caught
                                // and becomes a failed Result.
                                val text = String(body.toByteArray(), Charsets.UTF_8)
                                val json = DeserializeJson.json
                                @Suppress("UNCHECKED_CAST")
                                val serializer = json.serializersModule.serializer(typeOf<BetSlipResponse>()) as KSerializer<BetSlipResponse>
                                Result.success(json.decodeFromString(serializer, text))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads the body as a UTF-8 stream; for an empty body Gson
                                // returns null instead of throwing, and the null check below
                                // handles that case.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            // A user model carries the server IP, which is stored and reported
                            if (value is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = value.serverIp
                                // The server IP is reported only for authenticated users, and a
                                // null base URL is sent as "empty".
                                if (value.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        true,
                                        value.serverIp.toString(),
                                        value.profileId.toString(),
                                        noviRequest.baseUrl ?: "empty"
                                    )
                                }
                            }
                            // A successful Result holding null is not passed on as a success. It
                            // becomes an EmptyResponse only when BetSlipResponse and EmptyResponse
                            // have the same class name; otherwise it is logged and replaced by a
                            // failure.
                            if (value == null) {
                                if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    result = Result.success(EmptyResponse(null) as BetSlipResponse)
                                } else {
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
                                    // The subscriber sees only this fixed message; the original
                                    // exception text survives only in the log call above.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // A failed decode is written both to the app log, with the request
                            // path, and to the network log, with the HTTP response and the
                            // deserialize error code. The network log gets an empty byte array as
                            // the body.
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
                    response.onNext(result)
                }
            }
        )
        // Registers the subscription with the base controller's disposable collection so it can be
        // released there rather than dropped.
        this.disposable.add(disposable)
    }

    /**
     * Only builds and stores the request; nothing is sent until fetchData, and a later call
     * replaces the request for the next fetch.
     */
    fun initRequest(
        betContextId: Int?,
        price: Double,
        marketInstanceId: String,
        betInstaceId: String,
        betSlipId: String?
    ) {
        this.requestToggle = BetSlip2ToggleRequest(
            betContextId,
            price,
            marketInstanceId,
            betInstaceId,
            betSlipId
        )
    }
}
