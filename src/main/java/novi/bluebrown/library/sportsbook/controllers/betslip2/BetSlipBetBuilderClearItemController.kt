/*
 * Sends a request that clears one bet builder item from a bet slip and publishes the outcome as a
 * Result on the response subject. initRequest must run first, since it builds the request from the
 * selection, bet instance and bet slip ids that fetchData sends. fetchData decodes the body with
 * kotlinx.serialization or Gson, depending on the deserializer's type. Decode failures and null
 * bodies are logged and replaced by a generic "Deserialzed error" failure, while transport errors
 * are forwarded as they are. The subject does not replay, so observers must subscribe before
 * fetchData.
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
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlipBetBuilderClearItemRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlipBetBuilderClearItemController(
    betslipHttpExceptionHandler: BetslipHttpExceptionHandler
) : BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Each Result is delivered only to observers that are already subscribed when it is emitted.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    /**
     * Stays uninitialised until initRequest runs; calling fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request : BetSlipBetBuilderClearItemRequest

    /**
     * Each call replaces the previous request, and the ids are passed through as given, nulls
     * included.
     */
    fun initRequest(selectionId: String?, betInstanceId: String?, betSlipId: String?) {
        request = BetSlipBetBuilderClearItemRequest(selectionId, betInstanceId, betSlipId)
    }
    override fun fetchData() {
        // The pending call is held in the inherited disposable container; doRequest delivers
        // either a (body, response) pair or a throwable.
        disposable.add(doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                // At this point `response` is still the subject field, because the local of the
                // same name is declared later; the transport error is emitted without logging.
                this.response.onNext(Result.failure(throwable))
                return@subscribe
            }
            val deserializer = deserializer
            // A null throwable is taken to mean the pair is present. From here on, `response`
            // names the raw network response handed to the loggers, not the subject.
            val (body, response) = pair!!

            // Decode the body with the configured deserializer
            var deserializeResult: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The copied bytes are turned into UTF-8 text first, and any parse or
                        // serializer lookup exception is caught and kept as a failed Result.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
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
                        // An empty body makes Gson return null instead of throwing, and the null
                        // is handled after decoding.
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
                    // The decoded value is treated as a ServerUserModel only if it is one; its
                    // server IP is then stored, and for an authenticated user it is also sent to
                    // the tracker, with "empty" sent as endpoint when baseUrl is null.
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
                    // A success holding null becomes an EmptyResponse only when the
                    // BetSlipResponse and EmptyResponse class names match; any other null is
                    // logged and changed into a failure.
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
                            // The response and request are logged with an empty byte array in
                            // place of the body.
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
                    // The message of the original decode exception is written to the log, because
                    // the Result emitted afterwards no longer carries it.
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
                    deserializeResult = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Catches only a JsonParseException raised while the result is being checked,
                // logging it with the caught exception itself.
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
            // The class-qualified reference reaches the subject past the shadowing local; exactly
            // the Result prepared above is emitted, once per completed request.
            this@BetSlipBetBuilderClearItemController.response.onNext(deserializeResult)
        })
    }

}
