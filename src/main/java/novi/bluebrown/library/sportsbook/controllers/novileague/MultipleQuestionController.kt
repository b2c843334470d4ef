/*
 * Fetches active questions with a MultipleActiveQuestionRequest, decodes them into
 * MultipleQuestionModel and publishes the result on a PublishSubject. The flow matches the other
 * controllers. doRequest delivers the raw body, the configured decoder turns it into a Result, and
 * the checks that follow log problems and reduce them to one generic failure. Because the subject
 * does not replay, a consumer must subscribe to response before the callback runs, or that
 * emission is lost.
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
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.novileague.MultipleQuestionModel
import novi.bluebrown.library.sportsbook.request.novileague_euro.MultipleActiveQuestionRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The request is built once at construction and reused for every fetch.
 */
class MultipleQuestionController: BaseController() {

    /**
     * Also cast to NoviRequest inside the callback so its path and baseUrl can appear in logs and
     * tracking.
     */
    private var request = MultipleActiveQuestionRequest()

    /**
     * A PublishSubject emits only to current subscribers; nothing is cached, so a failed fetch
     * leaves a later subscriber with no value at all.
     */
    var response: PublishSubject<MultipleQuestionModel> = PublishSubject.create()

    /**
     * Repeated calls stack up subscriptions in disposable, and each successful one emits a
     * separate model.
     */
    override fun fetchData() {

        val disposableSingle = doRequest(request).subscribe { data ->
            val requestBase = this.request as NoviRequest
            // Destructures the emitted pair into the raw body, used for decoding, and the
            // response, used only when logging errors.
            val (body, response) = data
            // Deserialization failures end up as a failed Result instead of being thrown
            var result: Result<MultipleQuestionModel?> = when (deserializer.type) {
                // Decodes a UTF-8 copy of the body bytes with the shared Json instance, and
                // catches every exception so it is returned as a failed Result.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val json = DeserializeJson.json
                        Result.success(
                            json.decodeFromString<MultipleQuestionModel>(
                                String(body.toByteArray().clone(), Charsets.UTF_8)
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Streams the body through Gson as UTF-8; an empty body yields a null model, not
                // an exception, and is caught by the null check further down.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, MultipleQuestionModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    // Widened to Any? so the ServerUserModel safe cast is always allowed; for a
                    // question model the cast gives null and the block is skipped.
                    val model: Any? = result.getOrNull()
                    (model as? ServerUserModel)?.let {
                        // Saves the server IP for the account, and sends it to the tracker only
                        // when the user is authenticated, using "empty" if baseUrl is null.
                        NoviAccountStorage.shared.serverIP = it.serverIp
                        if(it.isAuthenticated){
                            Tracker.sendServerIPForUser(sendToFireBase = true, serverIP = it.serverIp.toString(), userId = it.profileId.toString(), endPoint = requestBase.baseUrl?: "empty")
                        }
                    }
                    if (model == null) {
                        // The name check passes only when the model type is EmptyResponse; for
                        // MultipleQuestionModel the else branch logs and fails.
                        if (MultipleQuestionModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as MultipleQuestionModel)
                        } else {
                            // Since result is still a success here, exceptionOrNull gives null and
                            // the logged text reads "for: null".
                            log(
                                "${MultipleQuestionModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                requestBase.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${MultipleQuestionModel::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                requestBase,
                                null,
                                logType = LogType.Warning,
                                logReason = LogReason.Network,
                                logBodyData = "".toByteArray()
                            )
                            // Replaces the null success with a failure so the getOrNull at the end
                            // returns null and nothing is published.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The decoder's exception message survives only in this log line, because the
                    // failure built below keeps just the generic message.
                    log(
                        "${MultipleQuestionModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        requestBase.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${MultipleQuestionModel::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        requestBase,
                        null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    "${MultipleQuestionModel::class.java.name} for: ${e.message}",
                    requestBase.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${MultipleQuestionModel::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    requestBase,
                    null,
                    logType = LogType.Warning,
                    logReason = LogReason.Network,
                    logBodyData = "".toByteArray()
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Returns from the lambda on any failure, so subscribers never receive null or an
            // error signal from this path.
            val model = result.getOrNull() ?: return@subscribe
            this.response.onNext(model)
        }
        // Adds the request subscription to the inherited container so it can be disposed along
        // with the controller's other subscriptions.
        disposable.add(disposableSingle)
    }
}
