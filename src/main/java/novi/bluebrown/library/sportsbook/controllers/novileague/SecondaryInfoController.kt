/*
 * Requests SecondaryInfo on each fetchData call and republishes each successfully decoded result
 * through the response PublishSubject. The raw body is decoded by either the kotlinx.serialization
 * Json instance or a Gson instance, chosen by the inherited deserializer's type, and the outcome
 * is wrapped in a Result. A second pass records the server IP for ServerUserModel values and turns
 * null or failed decodes into a logged generic failure. Only non-null successes are emitted, so
 * observers never see decode failures.
 */
package novi.bluebrown.library.sportsbook.controllers.novileague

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
import novi.bluebrown.library.sportsbook.internal.models.novileague.SecondaryInfo
import novi.bluebrown.library.sportsbook.request.novileague.SecondaryInfoRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class SecondaryInfoController : BaseController() {

    /**
     * Built once when the controller is created and reused by every fetchData call, so repeated
     * fetches send the same request object, whose path and baseUrl the logging below reads.
     */
    private var request = SecondaryInfoRequest()

    /**
     * Hot subject: only observers subscribed before a result arrives receive it, and nothing is
     * replayed to later ones.
     */
    var response: PublishSubject<SecondaryInfo> = PublishSubject.create()

    override fun fetchData() {

        // The callback takes only the success value, and the destructured local response below
        // shadows this class's response field, which is why the final emit uses this.response.
        val singleDisposable = doRequest(request)
            .subscribe { pair ->
                val conformer = deserializer
                // Asserts the pair is present, then splits it into the raw body and the transport
                // response that is passed to Utils.logNetwork.
                val (body, response) = pair!!
                // Decode the body with whichever deserializer is configured
                var result: Result<SecondaryInfo?> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        // Any exception from either branch becomes Result.failure instead of
                        // escaping the callback; this branch decodes a UTF-8 string of the whole
                        // body, while the Gson branch streams it through a reader.
                        try {
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<SecondaryInfo>(string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = conformer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            // Gson returns null for an empty body, which yields
                            // Result.success(null) and is handled by the null check below rather
                            // than as a failure.
                            Result.success(deserializeGson.gson.fromJson(reader, SecondaryInfo::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        // For a ServerUserModel value the server IP is saved to shared account
                        // storage on every response, but it is reported to Tracker only for
                        // authenticated users, with "empty" sent when baseUrl is null.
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
                        if (value == null) {
                            // Compares class names rather than types, so a null value is accepted
                            // as EmptyResponse(null) only when the expected type's name equals
                            // EmptyResponse's.
                            if (SecondaryInfo::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as SecondaryInfo)
                            } else {
                                // Example: an empty body decoded by Gson gives success(null) and
                                // lands here, where it is logged to both loggers with the
                                // deserialize error code and then replaced by failure("Deserialzed
                                // error").
                                log(
                                    SecondaryInfo::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + SecondaryInfo::class.java.name + "}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The original decode exception survives only in the log text; the result
                        // is replaced by a generic failure carrying just "Deserialzed error".
                        log(
                            SecondaryInfo::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + SecondaryInfo::class.java.name,
                            response,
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
                    // Covers a JsonParseException thrown while handling the result above, logging
                    // it the same way and falling back to the generic failure.
                    log(SecondaryInfo::class.java.name + " for: " + e.message, request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + SecondaryInfo::class.java.name,
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Failures end the callback silently, so observers of response get neither onNext
                // nor onError for a bad payload.
                val info = result.getOrNull() ?: return@subscribe
                this.response.onNext(info)
            }
        // Keeping the subscription in the inherited disposable lets whatever clears that container
        // also stop this callback from emitting.
        disposable.add(singleDisposable)
    }
}
