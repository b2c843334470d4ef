/*
 * Sends one ReadMessageRequest for a fixed message ID and pushes the decoded
 * ReadInboxModelResponse to subscribers of response. fetchData runs the base setup, subscribes to
 * doRequest and adds the subscription to disposable. The subscriber decodes the body with
 * whichever deserializer type is configured, stores the server IP when the model is a
 * ServerUserModel, and logs every decode failure. Transport errors go to handleException and also
 * terminate response with onError. Decode failures emit nothing at all.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.ReadInboxModelResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.ReadMessageRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * messageID is used only to build the request once, so each instance always fetches the same
 * message.
 */
class ReadMessageController(messageID: Long) : BaseController() {

    private val request = ReadMessageRequest(messageID)
    /**
     * A PublishSubject replays nothing, so callers must subscribe before fetchData or they miss
     * the result. After onError it is terminated, and later onNext calls are dropped.
     */
    var response: PublishSubject<ReadInboxModelResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Transport errors go to both handleException and the subject's onError. This is
                // the only path on which subscribers are told that something failed.
                handleException(error)
                this.response.onError(error)
                return@subscribe
            }
            // pair is non-null whenever error is null. body is the raw payload, and response is
            // the HTTP response handed to the network logger below.
            val (body, response) = pair!!
            // Deserialize the body with the configured deserializer
            var result: Result<ReadInboxModelResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The JSON path turns the whole body into a UTF-8 string first. Any
                        // exception becomes a failed Result instead of escaping the subscriber.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<ReadInboxModelResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson path reads the body as a stream. Gson can return null, for
                        // example on an empty body, which gives a success holding null that is
                        // handled below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, ReadInboxModelResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Only a ServerUserModel updates the stored server IP. The tracker is called
                    // only for an authenticated user, with the literal "empty" when baseUrl is
                    // null.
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
                        // This compares class names, so null becomes an EmptyResponse success only
                        // when the model type is EmptyResponse itself. Otherwise null is logged
                        // and turned into a failure.
                        if (ReadInboxModelResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as ReadInboxModelResponse)
                        } else {
                            log(
                                "${ReadInboxModelResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${ReadInboxModelResponse::class.java.name}}",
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
                    // The original exception message is logged, but result is then replaced by a
                    // generic Throwable, so the cause is not kept.
                    log(
                        "${ReadInboxModelResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${ReadInboxModelResponse::class.java.name}",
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
                // This handles Gson parse errors thrown inside the block above, with the same
                // logging and the same generic failure.
                log("${ReadInboxModelResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${ReadInboxModelResponse::class.java.name}",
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
            val model = result.getOrNull()
            // Only a non-null model is emitted. A failed or null result ends here silently.
            model?.let { this.response.onNext(it) }
        })
    }
}
