/*
 * Fetches a prediction challenge and emits the decoded PredictionEventChallenge on response.
 * fetchData runs the shared request, decodes the body with kotlinx.serialization or Gson according
 * to the inherited deserializer's type, and holds the outcome in a Result. The result is then
 * checked in a fixed order. A decoded server user first updates the stored server IP; then a null
 * model or any decoding failure is reported through log and Utils.logNetwork with the deserialize
 * error code and replaced by a generic failure. Subscribers only ever receive successful, non-null
 * challenges and get no error events.
 */
package novi.bluebrown.library.sportsbook.controllers.novileague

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
import novi.bluebrown.library.sportsbook.internal.models.novileague.PredictionEventChallenge
import novi.bluebrown.library.sportsbook.request.novileague.PredictionChallengeRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PredictionChallengeController : BaseController() {

    /**
     * One default request object shared by all fetches; its path is attached to error logs and its
     * baseUrl, or "empty" when null, to tracking.
     */
    private var request =
        PredictionChallengeRequest()

    /**
     * Values pushed here are not cached, so observers must be attached before fetchData is called.
     */
    var response: PublishSubject<PredictionEventChallenge> =
        PublishSubject.create()

    /**
     * Each call starts a new request; results of earlier calls are not cancelled and may emit in
     * any order.
     */
    override fun fetchData() {

        // A non-null throwable means the request itself failed; it is handed to handleException
        // and the decoding steps are skipped.
        val singleDisposable = doRequest(request).subscribe { pair, t1 ->
            if (t1 != null) {
                handleException(t1)
                return@subscribe
            }
            // The pair is assumed non-null when no throwable arrived; destructuring gives the body
            // and a local response that shadows the subject field.
            val (body, response) = pair!!
            // Both branches catch every Exception, so this expression yields a Result and never
            // throws.
            var result: Result<PredictionEventChallenge?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // kotlinx.serialization decodes from a String, so the body bytes are first
                        // turned into UTF-8 text.
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<PredictionEventChallenge>()) as KSerializer<PredictionEventChallenge>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson parses straight from a UTF-8 reader over the body stream; an empty
                        // stream produces null rather than an exception.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, PredictionEventChallenge::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // The catch below only covers JsonParseException thrown while inspecting the result;
            // other exceptions here are not handled in this callback.
            try {
                if (result.isSuccess) {
                    val restriktedModel = result.getOrNull()
                    // Server user responses update the stored server IP
                    (restriktedModel as? ServerUserModel)?.let {
                        // Authenticated users are also sent to Tracker together with their profile
                        // id and the request's base URL.
                        NoviAccountStorage.shared.serverIP = it.serverIp
                        if (it.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true, it.serverIp.toString(), it.profileId.toString(), request.baseUrl ?: "empty",
                            )
                        }
                    }
                    // Example: with Gson and an empty body the model is null; since
                    // PredictionEventChallenge is not EmptyResponse, the error is logged and the
                    // result becomes a failure.
                    if (restriktedModel == null) {
                        // An empty body is only valid when an EmptyResponse is expected
                        if (PredictionEventChallenge::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as PredictionEventChallenge)
                        } else {
                            log(
                                "${PredictionEventChallenge::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${PredictionEventChallenge::class.java.name}}",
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
                    // The log keeps the original exception message, but the Result is swapped for
                    // a generic failure, so callers cannot recover that cause.
                    log(
                        "${PredictionEventChallenge::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${PredictionEventChallenge::class.java.name}",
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
                // Handled like a failed decode, except that the caught exception itself is passed
                // to log.
                log(
                    "${PredictionEventChallenge::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${PredictionEventChallenge::class.java.name}",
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
            // Failed or null results stop here, so nothing reaches the subject.
            val challenge = result.getOrNull() ?: return@subscribe
            // The qualified label is needed because the local response from the destructuring
            // hides this field inside the lambda.
            this@PredictionChallengeController.response.onNext(challenge)
        }
        // Stored in the inherited disposable container so that the request's subscription is not
        // dropped.
        disposable.add(singleDisposable)
    }
}
