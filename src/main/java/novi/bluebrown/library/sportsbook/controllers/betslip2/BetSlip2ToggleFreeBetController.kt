/*
 * Sends a request that toggles a free bet on a bet slip, identified by a free-bet id and a
 * bet-slip id, and reports the outcome as one Result<BetSlipResponse> on a subject. The call order
 * is initRequest, then fetchData; calling fetchData on a fresh controller throws because the
 * lateinit request is unset. The reply is decoded by the JSON or Gson path chosen by the
 * deserializer's type. A null or failed decode is written to the app and network logs and swapped
 * for a generic failure before the result is emitted. Subscribe to response first, because a
 * PublishSubject drops items sent before subscription.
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
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ToggleFreeBetRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2ToggleFreeBetController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    betslipHttpExceptionHandler
) {

    /**
     * Holds the latest request from initRequest; both ids may be null and are passed on as given.
     */
    private lateinit var request: BetSlip2ToggleFreeBetRequest
    /**
     * Receives exactly one item per completed fetch, whether the request failed, decoding failed
     * or decoding succeeded.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        // This local val shadows the request property, which is why the property is read as
        // this.request further down.
        val request = doRequest(request)
        val disposable = request.subscribe(
            { pair, error ->
                if (error != null) {
                    // A transport error reaches subscribers as is, without the deserialize
                    // logging.
                    response.onNext(Result.failure(error))
                } else {
                    val deserializer = deserializer
                    // When no error is given, the pair is taken as present: first is the body that
                    // gets decoded, and second is the HTTP response used only for logging.
                    val checkedPair = pair!!
                    val noviRequest = this.request
                    val body = checkedPair.first
                    val httpResponse = checkedPair.second
                    var result: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // On the kotlinx.serialization path, an empty or malformed body
                                // makes decodeFromString throw, and the exception is captured as a
                                // failed Result rather than escaping the callback.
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
                                // On the Gson path, unlike the JSON path, an empty body yields a
                                // success holding null instead of an exception.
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
                                // Server IP reporting happens only for authenticated users; with a
                                // null base URL the tracker receives "empty".
                                if (value.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        true,
                                        value.serverIp.toString(),
                                        value.profileId.toString(),
                                        noviRequest.baseUrl ?: "empty"
                                    )
                                }
                            }
                            // Worked case: an empty body read through Gson gives success(null).
                            // Unless BetSlipResponse and EmptyResponse share a class name, the app
                            // log message then ends in "for: null" and the result becomes a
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
                            // Replaces the decode exception with a fixed message, so callers
                            // cannot tell a parse error from a null body.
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
        // Keeps the subscription in the base controller's disposable collection so it can be
        // disposed with the controller's other work.
        this.disposable.add(disposable)
    }

    /**
     * Stores the request without sending it; a later call overwrites it, so each fetchData uses
     * the most recent ids.
     */
    fun initRequest(freeBetId: String?, betSlipId: String?) {
        this.request = BetSlip2ToggleFreeBetRequest(freeBetId, betSlipId)
    }
}
