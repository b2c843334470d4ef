/*
 * Sends a RecoverPasswordRequest built from a username and email, and pushes the decoded
 * RecoverQuestionModel to subscribers of response. fetchData runs the base setup, then subscribes
 * to doRequest, keeping the subscription in disposable. The reply is decoded by the configured
 * JSON or Gson deserializer, and a ServerUserModel result updates the stored server IP. Failures
 * are logged and swallowed. Transport errors reach only handleException, so this subject never
 * signals an error, and a failed call simply emits nothing.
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
import novi.bluebrown.library.account.models.RecoverQuestionModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.RecoverPasswordRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Both arguments are fixed into the request at construction. Repeated fetchData calls resend the
 * same username and email.
 */
class RecoverPasswordController(username: String, email: String) : BaseController() {

    private val request = RecoverPasswordRequest(username, email)
    /**
     * This is a hot subject with no replay: a subscriber attached after the reply arrives sees
     * nothing.
     */
    var response: PublishSubject<RecoverQuestionModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                // Unlike a terminal error, returning here leaves the subject open, so subscribers
                // get no event for a network error.
                return@subscribe
            }
            // With no error, the pair is present. The HTTP response destructured here is reused by
            // the network logger.
            val (body, response) = pair!!
            // Deserialize the body with the configured deserializer
            var result: Result<RecoverQuestionModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body is copied to a byte array and decoded as UTF-8 text before
                        // kotlinx parsing. Any exception is wrapped as a failure.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<RecoverQuestionModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads straight from the body stream and may yield null, for example
                        // for an empty body. That null is treated as a decode failure below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, RecoverQuestionModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // The server IP is stored for any ServerUserModel. The tracker is notified
                    // only when isAuthenticated is true.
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
                        // Class names match only when the model type is EmptyResponse itself. For
                        // any other type, a null value is logged and replaced with a failure.
                        if (RecoverQuestionModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as RecoverQuestionModel)
                        } else {
                            log(
                                "${RecoverQuestionModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${RecoverQuestionModel::class.java.name}}",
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
                    // The logged message carries the real exception text. The stored result keeps
                    // only the generic "Deserialzed error".
                    log(
                        "${RecoverQuestionModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${RecoverQuestionModel::class.java.name}",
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
                // This catches Gson parse errors thrown by the success and failure handling above,
                // and logs them the same way.
                log("${RecoverQuestionModel::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${RecoverQuestionModel::class.java.name}",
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
            // Only a non-null model reaches subscribers. Every failure path leaves result empty,
            // so nothing is emitted.
            model?.let { this.response.onNext(it) }
        })
    }
}
