/*
 * Sends an acknowledge-receipt request for a bet slip and publishes the decoded BetSlipResponse,
 * or a failure, on the response subject. initRequest must store the request before fetchData runs.
 * The flow is the same as for acknowledging an error: doRequest, then decoding by deserializer
 * type, then post-processing. Post-processing records the server IP for a ServerUserModel and
 * turns null or undecodable bodies into a logged, generic failure before emitting.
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
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2AckReceiptRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The handler and a JSON-type deserializer are handed to BaseController, which supplies doRequest,
 * deserializer and disposable.
 */
class BetSlip2AckReceiptController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * This is lateinit and set only by initRequest; fetchData throws if it runs before that.
     */
    private lateinit var request: BetSlip2AckReceiptRequest
    /**
     * Results are emitted rather than errored, so one subscriber can observe many fetches. Late
     * subscribers miss earlier emissions.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    /**
     * Both values go into the request unchanged, including a null betSlipId. A second call
     * overwrites the first request.
     */
    fun initRequest(keepSelections: Boolean, betSlipId: String?) {
        this.request = BetSlip2AckReceiptRequest(keepSelections, betSlipId)
    }

    /**
     * The opt-in is required for the typeOf lookup below.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun fetchData() {
        disposable.add(
            doRequest(request)
                .subscribe { result, error ->

                    if (error != null) {
                        // A request error is emitted as it is, with no logging or decoding.
                        response.onNext(Result.failure(error))
                        return@subscribe
                    }

                    // Here error is null, so result is set. It holds the raw body and the response
                    // that logNetwork receives.
                    val (body, fuelResponse) = result!!

                    // Decode the body with the configured deserializer
                    var data: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                // The body is decoded as UTF-8 text. Every exception from decoding
                                // becomes a failure value, so nothing escapes the subscriber.
                                val string = String(body.toByteArray(), Charsets.UTF_8)
                                val json: StringFormat = DeserializeJson.json
                                @Suppress("UNCHECKED_CAST")
                                val serializer = json.serializersModule.serializer(typeOf<BetSlipResponse>()) as KSerializer<BetSlipResponse>
                                Result.success(json.decodeFromString(serializer, string))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads the stream directly; a body of null yields a null
                                // value instead of an exception.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    try {
                        // Successes are checked for side effects and nulls; failures are logged
                        // and normalised.
                        if (data.isSuccess) {
                            val value: Any? = data.getOrNull()
                            // A ServerUserModel stores its server IP in shared storage every time.
                            // Tracker is notified only when the user is authenticated, with empty
                            // standing in for a missing baseUrl.
                            if (value is ServerUserModel) {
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
                            // A null success is replaced with the placeholder only when the class
                            // names match; otherwise it is logged as a deserialization error.
                            if (value == null) {
                                if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    data = Result.success(EmptyResponse(null) as BetSlipResponse)
                                } else {
                                    log(
                                        "${BetSlipResponse::class.java.name} for: ${data.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                        fuelResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // Callers cannot tell a null body from a parse error, because
                                    // both end up as this same failure.
                                    data = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (data.isFailure) {
                            // The exception message from decoding appears only in this log entry,
                            // tagged with the request path.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${data.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            // A warning with the deserialize error code and an empty body is
                            // recorded against the HTTP response.
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                                fuelResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // The specific parse exception is swapped for a generic one before it
                            // reaches subscribers.
                            data = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        // This catch covers JsonParseException thrown while the result is
                        // post-processed, and logs it with its cause.
                        log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                            fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        data = Result.failure(Throwable("Deserialzed error"))
                    }

                    // One Result is emitted here for each response that reached decoding.
                    response.onNext(data)

                }
        )
    }
}
