/*
 * Fetches a shared bet slip, identified by a hash value and a bet slip id, and publishes the
 * outcome as a Result on the response subject. Callers must call initRequest first, subscribe to
 * response, and then call fetchData. The request runs through the inherited doRequest. Its body is
 * then decoded into a BetSlipResponse by whichever deserializer type the controller holds.
 * Post-processing turns every decode problem into one generic failure, logged through log and
 * Utils.logNetwork, before a single Result is emitted.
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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.http_exceptions.HttpExceptionHandleConformer
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2GetSharedBetSlipRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The betslip exception handler is cast to the general conformer type BaseController expects, and
 * the deserializer is built with the JSON type.
 */
class BetSlip2GetSharedBetSlipController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler
): BaseController(
    deserializer = DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    httpExceptionHandler = betslipHttpExceptionHandler as HttpExceptionHandleConformer
) {
    /**
     * Only initRequest sets this, so calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestToggle: BetSlip2GetSharedBetSlipRequest
    override fun fetchData() {
        doRequest(requestToggle).subscribe { pair, error ->
            if (error != null) {
                // A request-level error goes to subscribers unchanged, without the parsing and
                // deserialize logging below.
                response.onNext(Result.failure(error))
                return@subscribe
            }
            val deserializer = deserializer
            // When error is null the pair is expected to be present; if it is null, !! throws
            // NullPointerException inside the callback and nothing is emitted.
            val (body, httpResponse) = pair!!
            val noviRequest: NoviRequest = requestToggle
            // The success value is nullable because Gson's fromJson returns null for an empty
            // body.
            var result: Result<BetSlipResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body bytes are decoded as UTF-8 text for kotlinx.serialization; any
                        // exception while decoding becomes a failed Result instead of escaping the
                        // callback.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 stream rather than a prebuilt string.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // This block reduces result to either a success with a non-null value or a generic
            // "Deserialzed error" failure.
            try {
                if (result.isSuccess) {
                    val data: Any? = result.getOrNull()
                    // A user model carries the server IP of the session
                    if (data is ServerUserModel) {
                        // The server IP is stored on the shared account storage whether or not the
                        // user is authenticated.
                        NoviAccountStorage.shared.serverIP = data.serverIp
                        // Only authenticated users are tracked, and a null baseUrl is reported as
                        // "empty".
                        if (data.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                data.serverIp.toString(),
                                data.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (data == null) {
                        // The check compares class names, so a null body is accepted only when the
                        // response type is EmptyResponse itself.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            // Any other null result is logged as a deserialize error against the
                            // request path.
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
            // The cast holds because, by this point, a success never carries null: null was either
            // replaced by EmptyResponse or turned into a failure.
            @Suppress("UNCHECKED_CAST")
            response.onNext(result as Result<BetSlipResponse>)
        }.run {
            // The subscription is added to the inherited disposable container, so it can be
            // disposed with the controller's other work.
            disposable.add(this)
        }
    }
    /**
     * A PublishSubject does not replay, so a subscriber that attaches after fetchData finishes
     * misses that Result.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    /**
     * Both values may be null and are passed to the request as given; calling this again replaces
     * the request used by the next fetchData.
     */
    fun initRequest(hashValue: String?, betSlipId: String?) {
        this.requestToggle =
            BetSlip2GetSharedBetSlipRequest(hashValue = hashValue, betSlipId = betSlipId)
    }
}
