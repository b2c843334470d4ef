/*
 * Sends a cancel-auto-cashout-rules request for one user bet and pushes the decoded reply to the
 * public response subject. initRequest must be called before fetchData, because the request field
 * is lateinit. fetchData adds its subscription to the base controller's disposable and decodes the
 * raw body with the JSON or Gson decoder picked by the configured deserializer type. It then folds
 * null or failed decodes into a single logged failure. A network error goes to handleException and
 * ends the subject with onError, while a failed decode emits nothing at all.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets.eventbets.partialcashout

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.text.Charsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.CancelAutoCashOutRuleResponse
import novi.bluebrown.library.sportsbook.request.userBets.eventbets.partialcashout.EventCancelAutoCashoutRulesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class EventCancelAutoCashoutRulesContoller : BaseController() {

    private lateinit var request: EventCancelAutoCashoutRulesRequest
    /**
     * A PublishSubject only delivers values emitted after a subscriber attaches, so callers should
     * subscribe before fetchData. Once onError has been called, the subject is terminated and
     * values from later fetches are not delivered.
     */
    var response: PublishSubject<CancelAutoCashOutRuleResponse> = PublishSubject.create()

    fun initRequest(userBetId: String) {
        // Replaces any earlier request, so the next fetch targets only the latest bet id.
        request = EventCancelAutoCashoutRulesRequest(userBetId)
    }

    override fun fetchData() {
        super.fetchData()
        // Adding the subscription to disposable ties its lifetime to the controller, so disposing
        // the controller drops this callback.
        disposable.add(
            doRequest(
                request = request
            ).subscribe { resp, error ->
                when {
                    // A transport or server error skips decoding entirely.
                    error != null -> {
                        handleException(error)
                        response.onError(error)
                    }
                    else -> {
                        // Read once, so the type check and the decoder used below come from the
                        // same deserializer instance.
                        val currentDeserializer = deserializer
                        // resp is non-null whenever error is null. The body is decoded, and the
                        // second element is only passed to network logging.
                        val (body, fuelResponse) = resp!!
                        // This fully qualified name appears in every log message and in the
                        // empty-response comparison below.
                        val typeName = CancelAutoCashOutRuleResponse::class.java.name

                        // Decode the body with whichever deserializer is configured
                        var result: Result<CancelAutoCashOutRuleResponse> = when (currentDeserializer.type) {
                            // kotlinx.serialization path: the body bytes become a UTF-8 string
                            // before decoding. Any exception, including a malformed or mismatched
                            // body, becomes a failure Result instead of propagating.
                            DeserializeConformer.Type.DeserializeJson -> {
                                currentDeserializer.deserializeJson
                                try {
                                    val text = String(body.toByteArray(), Charsets.UTF_8)
                                    Result.success(DeserializeJson.json.decodeFromString<CancelAutoCashOutRuleResponse>(text))
                                } catch (e: Exception) {
                                    Result.failure(e)
                                }
                            }
                            // Gson path: reads directly from the body stream as UTF-8. Gson
                            // returns null for empty input, which gives a success Result holding
                            // null that is handled below.
                            DeserializeConformer.Type.DeserializeGson -> {
                                val deserializeGson = currentDeserializer.deserializeGson
                                try {
                                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                    Result.success(deserializeGson.gson.fromJson(reader, CancelAutoCashOutRuleResponse::class.java))
                                } catch (e: Exception) {
                                    Result.failure(e)
                                }
                            }
                        }

                        // Normalises the outcome: a non-null success passes through unchanged,
                        // while a null success or any failure is logged and becomes a generic
                        // failure.
                        try {
                            if (result.isSuccess) {
                                // Widened to Any? so it can be tested against model types other
                                // than the declared response type.
                                val value: Any? = result.getOrNull()
                                if (value is ServerUserModel) {
                                    // Stores the server IP in shared account storage. The tracker
                                    // is notified only for authenticated users, and "empty" is
                                    // sent when the request has no base URL.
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
                                // A success holding null, as Gson produces for an empty body.
                                if (value == null) {
                                    // Null becomes an empty response only when the target type's
                                    // name matches EmptyResponse's. Otherwise the null result is
                                    // reported as a decode error.
                                    if (typeName == EmptyResponse::class.java.name) {
                                        result = Result.success(EmptyResponse(null) as CancelAutoCashOutRuleResponse)
                                    } else {
                                        // Logged twice: once to the app log with the request path,
                                        // and once as a network warning carrying the deserialize
                                        // error code and an empty body.
                                        log(
                                            "$typeName for: ${result.exceptionOrNull()?.message}",
                                            request.path,
                                            Exception("Deserialzed error")
                                        )
                                        Utils.logNetwork(
                                            "Deserialzed error at : $typeName}",
                                            fuelResponse,
                                            LoggingGeneralCodes.deserializeErrorCode.code,
                                            request,
                                            null,
                                            LogType.Warning,
                                            LogReason.Network,
                                            "".toByteArray(Charsets.UTF_8)
                                        )
                                        // Turns the null success into a failure, so no value is
                                        // emitted below.
                                        result = Result.failure(Throwable("Deserialzed error"))
                                    }
                                }
                            } else if (result.isFailure) {
                                // A failure from either decoder. Its original message is logged
                                // before it is replaced by the generic error.
                                log(
                                    "$typeName for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : $typeName",
                                    fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        } catch (e: JsonParseException) {
                            log("$typeName for: ${e.message}", request.path, e)
                            Utils.logNetwork(
                                "Deserialzed error at : $typeName",
                                fuelResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }

                        // getOrNull is null for every failure, so only a decoded, non-null
                        // response reaches subscribers. Decode failures emit neither a value nor
                        // onError.
                        val serverResponse = result.getOrNull()
                        serverResponse?.let {
                            response.onNext(serverResponse)
                        }
                    }
                }
            }
        )
    }
}
