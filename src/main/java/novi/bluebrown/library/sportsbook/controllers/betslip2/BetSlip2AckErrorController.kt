/*
 * Sends an acknowledge-error request for a bet slip and publishes the outcome as a Result on the
 * response subject. Call initRequest before fetchData, because fetchData reads the lateinit
 * request. fetchData passes the request to the inherited doRequest and decodes the body with
 * kotlinx.serialization or Gson, depending on the deserializer type. It then post-processes the
 * result: a decoded ServerUserModel updates the stored server IP, and null values or decode
 * failures are logged and replaced with a generic failure.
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
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2AcknowledgeError
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Both constructor arguments go to BaseController, and the deserializer is created with the
 * DeserializeJson type, which the when in fetchData switches on.
 */
class BetSlip2AckErrorController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Only initRequest sets this; calling fetchData first throws
     * UninitializedPropertyAccessException. Each initRequest call replaces the previous request.
     */
    private lateinit var request: BetSlip2AcknowledgeError
    /**
     * A PublishSubject only delivers to current subscribers, so observers must subscribe before
     * the result is emitted. Failures are sent as Result.failure values rather than through
     * onError, so the subject stays usable for later fetches.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    /**
     * A null betSlipId is passed into the request unchanged.
     */
    fun initRequest(betSlipId: String?) {
        this.request = BetSlip2AcknowledgeError(betSlipId)
    }

    /**
     * The opt-in covers the typeOf call used to look up the serializer below.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun fetchData() {
        // The subscription is kept in the inherited disposable so it can be disposed along with
        // the controller's other subscriptions.
        disposable.add(
            doRequest(request)
                .subscribe { result, error ->

                    if (error != null) {
                        // Transport or HTTP errors skip decoding and logging and are forwarded as
                        // they are.
                        response.onNext(Result.failure(error))
                        return@subscribe
                    }

                    // In this callback result is non-null whenever error is null. It splits into
                    // the body to decode and the response that is passed to network logging.
                    val (body, fuelResponse) = result!!

                    // Decode the body with the configured deserializer
                    var data: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                // The whole body is read into a UTF-8 string first. Any exception,
                                // such as malformed JSON or a missing field, becomes
                                // Result.failure instead of leaving the callback.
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
                                // Gson reads straight from the body stream. A JSON literal null
                                // makes fromJson return null, which reaches the null handling
                                // below as a success with no value.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    // Only a JsonParseException thrown during this post-processing is caught here;
                    // decode exceptions were already wrapped above.
                    try {
                        if (data.isSuccess) {
                            val value: Any? = data.getOrNull()
                            // A decoded ServerUserModel has its server IP saved to shared account
                            // storage before emission. The IP is reported to Tracker only for
                            // authenticated users, and a null baseUrl is sent as the text empty.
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
                            // A success can still hold null, as in the Gson case above. It becomes
                            // either the EmptyResponse placeholder or a deserialization error.
                            if (value == null) {
                                // This compares fully qualified class names, so the placeholder is
                                // chosen only when the target type's name equals EmptyResponse's
                                // name.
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
                                    // Subscribers see only this generic message; the details go
                                    // only to the log calls above.
                                    data = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (data.isFailure) {
                            // The failure's message and the request path are logged first. The
                            // failure is then reported as a network warning with the deserialize
                            // error code and an empty body.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${data.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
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
                            // The parser's original exception is replaced, so subscribers cannot
                            // tell a malformed body from a missing field.
                            data = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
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
                        // This gives the same generic failure as the other error branches, so
                        // subscribers handle every decode problem the same way.
                        data = Result.failure(Throwable("Deserialzed error"))
                    }

                    // Reached for successes and handled failures alike, so the subscriber receives
                    // one Result for this response.
                    response.onNext(data)

                }
        )
    }
}
