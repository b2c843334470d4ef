/*
 * Sends a multiple-prediction submission and publishes the decoded PredictionResponseModel to
 * subscribers. initRequest must run first to build the request from the two ids. fetchData then
 * runs it through the inherited doRequest and decodes the body with kotlinx.serialization or Gson,
 * depending on deserializer.type. A decoding problem is logged twice, through log and
 * Utils.logNetwork, and becomes a generic failure, after which nothing is emitted. Network errors
 * go to handleException instead.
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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.novileague.PredictionResponseModel
import novi.bluebrown.library.sportsbook.request.novileague_euro.MultipleSubmitPredictionRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class MultipleSubmitPredictionController : BaseController() {

    /**
     * Set only by initRequest. Reading it before that call throws
     * UninitializedPropertyAccessException, so fetchData must not run first.
     */
    lateinit var request: MultipleSubmitPredictionRequest
    /**
     * A PublishSubject delivers only to observers already subscribed when onNext fires, so
     * subscribe before calling fetchData or the result is missed. Errors are never pushed here.
     */
    var response: PublishSubject<PredictionResponseModel> = PublishSubject.create()

    /**
     * Both ids are nullable and passed through unchanged. Calling this again replaces the request
     * used by the next fetchData.
     */
    fun initRequest(predictionId: Int?, challengeId: Int?) {
        request = MultipleSubmitPredictionRequest(
            predictionId,
            challengeId
        )
    }

    override fun fetchData() {
        // The callback receives either a (body, networkResponse) pair or an error. The error case
        // returns early, before the pair is destructured.
        val singleDisposable = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            val (body, networkResponse) = pair
            // Deserialize the body with whichever parser the controller is configured for
            var result: Result<Any?> = when (deserializer.type) {
                // kotlinx.serialization path: the whole body is turned into a UTF-8 string and
                // decoded with a serializer looked up for PredictionResponseModel in the shared
                // Json's serializers module.
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        val serializer = json.serializersModule.serializer(typeOf<PredictionResponseModel>())
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Gson path: streams the body through a UTF-8 reader instead of building a string.
                // An exception in either branch becomes a failed Result rather than escaping the
                // callback.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, PredictionResponseModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // A success with a non-null model passes through untouched. A null model or a failure
            // is logged and replaced by a failure carrying the fixed message "Deserialzed error".
            try {
                if (result.isSuccess) {
                    val predictionResponseModel = result.getOrNull()
                    // The server IP is stored globally only if the decoded object is a
                    // ServerUserModel. It is sent to Tracker only for an authenticated user, with
                    // "empty" used when the request has no base URL.
                    if (predictionResponseModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = predictionResponseModel.serverIp
                        if (predictionResponseModel.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                "${predictionResponseModel.serverIp}",
                                "${predictionResponseModel.profileId}",
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (predictionResponseModel == null) {
                        // Fully qualified class names are compared, so the EmptyResponse
                        // substitute applies only when the target type is EmptyResponse itself.
                        // Otherwise a null body counts as a decode error.
                        if (PredictionResponseModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null))
                        } else {
                            log(
                                "${PredictionResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${PredictionResponseModel::class.java.name}}",
                                networkResponse,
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
                    // The original exception's message survives only in this log line. The failure
                    // stored afterward carries a fixed message.
                    log(
                        "${PredictionResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${PredictionResponseModel::class.java.name}",
                        networkResponse,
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
                // A Gson parse exception thrown while the result is handled is treated like any
                // other decode failure.
                log(
                    "${PredictionResponseModel::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${PredictionResponseModel::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // A failed Result yields null here, so the callback returns without emitting. In that
            // case observers of response see neither the error nor any value.
            val predictionResponseModel = result.getOrNull() as PredictionResponseModel? ?: return@subscribe
            response.onNext(predictionResponseModel)
        }
        // Adding to the inherited disposable lets the pending request be disposed along with the
        // controller's other subscriptions.
        disposable.add(singleDisposable)
    }
}
