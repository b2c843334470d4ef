/*
 * Sends a request that cancels the auto cash-out rules of one user bet and publishes the decoded
 * CancelAutoCashOutRuleResponse through the response PublishSubject. initRequest must run before
 * fetchData, because the request is lateinit and is built from the bet id there. A network error
 * goes to handleException and response.onError. Otherwise the body is decoded with
 * kotlinx.serialization or Gson, depending on the inherited deserializer, and null or failed
 * decodes are logged and dropped. Only non-null successes reach onNext.
 */
package novi.bluebrown.library.sportsbook.controllers.partialCashout

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.CancelAutoCashOutRuleResponse
import novi.bluebrown.library.sportsbook.request.partialCashout.CancelAutoCashoutRulesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class CancelAutoCashoutRulesContoller : BaseController() {

    /**
     * Stays uninitialized until initRequest runs, so calling fetchData first throws
     * UninitializedPropertyAccessException when doRequest reads it. Each initRequest replaces the
     * request, so the last bet id given before fetchData is the one sent.
     */
    private lateinit var request: CancelAutoCashoutRulesRequest
    /**
     * Carries both results and transport errors. Once onError has been sent the subject is
     * terminated, and onNext from any later fetch is not delivered to observers.
     */
    var response: PublishSubject<CancelAutoCashOutRuleResponse> = PublishSubject.create()

    fun initRequest(userBetId: String) {
        request = CancelAutoCashoutRulesRequest(userBetId)
    }


    override fun fetchData() {
        // Runs the base class's fetch logic before this request's subscription is built.
        super.fetchData()

        val singleDisposable = doRequest(request)
            .subscribe { pair, error ->
                if (error != null) {
                    // Network failures are reported through handleException and then forwarded as
                    // onError, unlike the decode failures below, which emit nothing.
                    handleException(error)
                    this.response.onError(error)
                    return@subscribe
                }
                val conformer = deserializer
                // Reads the field once, so the Tracker and logging calls in this callback all use
                // the same request even if initRequest replaces it while the response is
                // processed.
                val currentRequest = request
                // The local response is the transport response used for logging; it shadows the
                // subject field, hence this.response when emitting.
                val (body, response) = pair!!
                // Decode the body with whichever deserializer is configured
                var result: Result<CancelAutoCashOutRuleResponse?> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        // Both branches turn any exception into Result.failure, so decoding never
                        // throws out of the callback; this branch decodes a UTF-8 string of the
                        // whole body and the Gson branch a streaming reader.
                        try {
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<CancelAutoCashOutRuleResponse>(string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = conformer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            // Gson returns null for an empty body, giving success(null), which the
                            // null check below treats as a deserialization error unless the type
                            // is EmptyResponse.
                            Result.success(
                                deserializeGson.gson.fromJson(reader, CancelAutoCashOutRuleResponse::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        // For a ServerUserModel value the server IP is stored on every response,
                        // but it is sent to Tracker only for authenticated users, with "empty"
                        // used when baseUrl is null.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    currentRequest.baseUrl ?: "empty"
                                )
                            }
                        }
                        if (value == null) {
                            // Matches on class names, so a null value becomes EmptyResponse(null)
                            // only when the expected type's name equals EmptyResponse's; every
                            // other null is logged as an error.
                            if (CancelAutoCashOutRuleResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as CancelAutoCashOutRuleResponse)
                            } else {
                                // Logs to both the library log and the network logger with the
                                // deserialize error code and an empty byte array as the body, then
                                // replaces the null success with a generic failure.
                                log(
                                    CancelAutoCashOutRuleResponse::class.java.name + " for: " +
                                        result.exceptionOrNull()?.message,
                                    currentRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + CancelAutoCashOutRuleResponse::class.java.name + "}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    currentRequest,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The original exception appears only in the log message; subscribers are
                        // never given it, because the result becomes failure("Deserialzed error").
                        log(
                            CancelAutoCashOutRuleResponse::class.java.name + " for: " +
                                result.exceptionOrNull()?.message,
                            currentRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + CancelAutoCashOutRuleResponse::class.java.name,
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            currentRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Catches a JsonParseException raised while handling the result above, logs it
                    // with the same codes and falls back to the generic failure.
                    log(CancelAutoCashOutRuleResponse::class.java.name + " for: " + e.message, currentRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + CancelAutoCashOutRuleResponse::class.java.name,
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        currentRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Example: a body that decodes to null ends here with no emission, so the caller
                // sees neither onNext nor onError for this fetch.
                val cancelResponse = result.getOrNull() ?: return@subscribe
                this.response.onNext(cancelResponse)
            }
        // Keeping the subscription in the inherited disposable lets whatever clears that container
        // also stop this callback from emitting.
        disposable.add(singleDisposable)

    }
}
