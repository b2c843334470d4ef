/*
 * Sends a request to accept changes on a betslip and pushes the parsed BetSlipResponse, or a
 * failure, to the response subject. fetchData runs the request stored by initRequest through
 * BaseController's doRequest and subscribes to the result. A successful body is decoded by kotlinx
 * JSON or Gson according to deserializer.type, which the constructor sets to the JSON type. The
 * decoded Result is then checked for a server user model, a null value or a failure, logged as
 * needed and emitted once. The subscription goes into the inherited disposable container.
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
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2AcceptChangesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import kotlin.text.Charsets

/**
 * initRequest(${betSlipId}) to set values before fetchData()
 * */
class BetSlip2AcceptChangesController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler)
    : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Accessing this lateinit property before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2AcceptChangesRequest
    /**
     * Hot subject with no replay: a result emitted before an observer subscribes is lost to that
     * observer.
     */
    var response: PublishSubject<Result<BetSlipResponse>> =
        PublishSubject.create()

    override fun fetchData() {
        val single = doRequest(request)
        val singleDisposable = single
            .subscribe { requestResult, error ->
                if (error != null) {
                    // Request-level errors skip all deserialization handling and are emitted as
                    // they are.
                    response.onNext(Result.failure(error))
                } else {
                    val noviRequest: NoviRequest = request
                    // With RxJava's BiConsumer the value is non-null whenever the error is null,
                    // so the non-null assertion cannot fail on this branch.
                    val (body, httpResponse) = requestResult!!
                    var deserialized: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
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
                                // The Gson path reads the body as a UTF-8 stream and wraps any
                                // exception as a failed Result, as the JSON path does.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    // Only JsonParseException is caught around this block; other exceptions thrown
                    // while logging or tracking propagate out of the subscriber.
                    try {
                        if (deserialized.isSuccess) {
                            val value: Any? = deserialized.getOrNull()
                            // Decoded server user models update the stored server IP, and
                            // authenticated ones are also reported through the tracker, with
                            // "empty" standing in for a missing base URL.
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
                                // The class-name comparison decides whether a null value may be
                                // treated as an empty success or must be reported as an error.
                                if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                    deserialized = Result.success(EmptyResponse(null) as BetSlipResponse)
                                } else {
                                    // Because this is the success branch, exceptionOrNull() yields
                                    // null and the message reads "<class> for: null".
                                    log(
                                        "${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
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
                                    // Subscribers get one fixed failure message; the details stay
                                    // in the log and network log entries.
                                    deserialized = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (deserialized.isFailure) {
                            // In the failure branch the real exception message is logged before
                            // being replaced.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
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
                            deserialized = Result.failure(Throwable("Deserialzed error"))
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
                        // A parse exception from post-processing is logged with its own exception
                        // and then flattened to the same generic failure.
                        deserialized = Result.failure(Throwable("Deserialzed error"))
                    }
                    // Emits the final Result, which has been replaced by the generic failure on
                    // every logged error path.
                    response.onNext(deserialized)
                }
            }
        disposable.add(singleDisposable)
    }

    fun initRequest(betSlipId: String?) {
        // Each call overwrites the stored request, so the latest betSlipId is used by the next
        // fetchData; null ids are passed through unchanged.
        request = BetSlip2AcceptChangesRequest(betSlipId)
    }
}
