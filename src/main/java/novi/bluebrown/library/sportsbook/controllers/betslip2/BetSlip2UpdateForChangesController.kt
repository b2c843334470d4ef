/*
 * Sends the bet slip update-for-changes request and publishes what comes back as a Result on the
 * response subject. fetchData runs the request through the inherited doRequest and decodes the
 * body with kotlinx.serialization or Gson, depending on the deserializer's type. It then checks
 * the decoded value and logs any decode problem before emitting. Transport errors are passed on
 * unchanged, while decode failures and null bodies become a generic "Deserialzed error" failure.
 * Observers must subscribe to response before calling fetchData, because a PublishSubject does not
 * replay earlier items.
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
import kotlin.reflect.typeOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2UpdateForChangesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2UpdateForChangesController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Built once with no arguments and reused by every fetchData call; its path and baseUrl are
     * also read by the logging and tracking calls in the callback.
     */
    private val request = BetSlip2UpdateForChangesRequest()

    /**
     * Holds no history, so a Result reaches only the observers that are subscribed when it is
     * emitted.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        // doRequest yields either a (body, response) pair or a throwable, and the subscription is
        // kept in the inherited disposable container.
        disposable.add(doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                // Here `response` still means the subject field, because the local with the same
                // name is declared only below; network errors are forwarded with their original
                // throwable and are not logged by this controller.
                this.response.onNext(Result.failure(throwable))
                return@subscribe
            }
            val deserializer = deserializer
            // Assumes the pair is non-null whenever throwable is null; the destructured `response`
            // is the raw network response and shadows the subject field for the rest of the
            // lambda.
            val (body, response) = pair!!

            // Decode the body with the configured deserializer
            var deserializeResult: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The copied bytes are decoded as UTF-8 text before parsing, and any
                        // exception from parsing becomes a failed Result instead of escaping the
                        // callback.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The serializer is looked up in the module at runtime from the full type
                        // and then cast, so a lookup failure also lands in the catch below.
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
                        // Gson reads straight from the body stream; for an empty body Gson returns
                        // null rather than throwing, and that null is handled by the check further
                        // down.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (deserializeResult.isSuccess) {
                    val deserializedBody: Any? = deserializeResult.getOrNull()
                    // The server IP goes into shared account storage only when the decoded value
                    // is a ServerUserModel; an authenticated user also triggers a tracking call,
                    // with the text "empty" as endpoint when baseUrl is null.
                    if (deserializedBody is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = deserializedBody.serverIp
                        if (deserializedBody.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                sendToFireBase = true,
                                serverIP = deserializedBody.serverIp.toString(),
                                userId = deserializedBody.profileId.toString(),
                                endPoint = request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A success that holds null arrives here; it becomes an EmptyResponse only
                    // when the two class names are equal, otherwise it is logged and turned into a
                    // failure.
                    if (deserializedBody == null) {
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            deserializeResult = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            log(
                                "${BetSlipResponse::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            // The network log gets the raw response and the request, but an empty
                            // byte array as the body.
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                response,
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
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    // The original exception is dropped here: subscribers see only this generic
                    // throwable, and its message survives only in the log call above.
                    deserializeResult = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Only Gson's JsonParseException thrown while checking the result is caught; it is
                // logged with its own exception rather than a new one.
                log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                deserializeResult = Result.failure(Throwable("Deserialzed error"))
            }
            // Qualified with the class name because the local `response` shadows the subject; this
            // emits whichever result was chosen above: the decoded body, an EmptyResponse or the
            // generic failure.
            this@BetSlip2UpdateForChangesController.response.onNext(deserializeResult)
        })
    }
}
