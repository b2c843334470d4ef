/*
 * Loads the user's contact settings and publishes only a successfully decoded model on the
 * response subject. fetchData sends the request, which is created once with the controller,
 * through doRequest and decodes the body into UserContactSettingsModel with whichever deserializer
 * type the base controller has configured. Transport errors go to the inherited handleException,
 * while decode failures and null bodies are only logged, so subscribers receive nothing in those
 * cases. If the decoded value is a ServerUserModel, its server IP is recorded and, for
 * authenticated users, reported through Tracker.
 */
package novi.bluebrown.library.account.controllers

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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserContactSettingsModel
import novi.bluebrown.library.account.request.ContactSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ContactSettingsController  : BaseController() {

    /**
     * Built eagerly and never replaced, so each fetchData call repeats the same request and uses
     * it for log tags.
     */
    private val request: ContactSettingsRequest = ContactSettingsRequest()

    /**
     * This carries bare models with no failure channel, so a caller that needs to detect errors
     * cannot rely on this subject alone.
     */
    var response: PublishSubject<UserContactSettingsModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(request = request).subscribe { rawData, throwable ->
            if (throwable != null) {
                // Transport errors leave this method here, and nothing is emitted on response for
                // them.
                handleException(throwable)
            } else {
                // Decode the body with the configured deserializer (kotlinx json or gson)
                val decodedBodyData: Result<Any?> = rawData!!.let { (data, _) ->
                    when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> try {
                            val json = DeserializeJson.json
                            // The serializer comes from the shared json instance's module, and a
                            // thrown decode exception is captured as a failure rather than
                            // propagated.
                            val serializer = json.serializersModule.serializer(typeOf<UserContactSettingsModel>())
                            Result.success(json.decodeFromString(serializer, String(data.toByteArray(), Charsets.UTF_8)))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson: DeserializeGson = deserializer.deserializeGson
                            try {
                                // The stream is decoded as UTF-8 by gson without building an
                                // intermediate String.
                                val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, UserContactSettingsModel::class.java))
                            } catch (exception: Exception) {
                                Result.failure(exception)
                            }
                        }
                    }
                }

                // returnVal is still computed as a Result here, but only its success value is
                // used, at the final emission.
                val returnVal = try {
                    if (decodedBodyData.isSuccess) {
                        val result = if (decodedBodyData?.isSuccess == true) {
                            decodedBodyData?.getOrNull()
                        } else null
                        // This when runs only for its side effect on ServerUserModel values,
                        // storing the server IP and, if the user is authenticated, sending IP,
                        // profile id and base URL, or "empty" when the base URL is null.
                        when (result) {
                            is ServerUserModel -> {
                                NoviAccountStorage.shared.serverIP = result.serverIp
                                if (result.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        sendToFireBase = true,
                                        serverIP = result.serverIp.toString(),
                                        userId = result.profileId.toString(),
                                        endPoint = request.baseUrl ?: "empty"
                                    )
                                }
                            }
                            else -> ""
                        }
                        // Null from a successful decode, such as gson reading an empty body,
                        // passes only when the model class name matches EmptyResponse; otherwise
                        // it is logged as a deserialize error.
                        if (result == null) {
                            if (UserContactSettingsModel::class.java.name == EmptyResponse::class.java.name) {
                                Result.success(EmptyResponse()) // custom Response type
                            } else {
                                log(
                                    "${UserContactSettingsModel::class.java.name} for: ${decodedBodyData?.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                // The log entry records the deserialize error code with an empty
                                // body array, so the raw bytes are not attached to the log.
                                Utils.logNetwork(
                                    tag = "Deserialzed error at : ${UserContactSettingsModel::class.java.name}}",
                                    data = rawData.second,
                                    statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest = request,
                                    error = null,
                                    logType = LogType.Warning,
                                    logReason = LogReason.Network,
                                    logBodyData = ByteArray(0),

                                    )
                                Result.failure(Throwable("Deserialzed error"))
                            }
                        } else {
                            decodedBodyData
                        }
                    } else {
                        // The underlying decode error message appears only in this log line and is
                        // not passed on to subscribers.
                        log(
                            "${UserContactSettingsModel::class.java.name} for: ${decodedBodyData?.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            tag = "Deserialzed error at : ${UserContactSettingsModel::class.java.name}",
                            data = rawData.second,
                            statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest = request,
                            error = null,
                            logType = LogType.Warning,
                            logReason = LogReason.Network,
                            logBodyData = ByteArray(0)
                        )
                        Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    // A JsonParseException raised inside the block above is logged with its own
                    // message and stack, then mapped to the generic failure.
                    log(
                        "${UserContactSettingsModel::class.java.name} for: ${exception.message}",
                        request.path,
                        exception
                    )
                    Utils.logNetwork(
                        tag = "Deserialzed error at : ${UserContactSettingsModel::class.java.name}",
                        data = rawData.second,
                        statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest = request,
                        error = null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = ByteArray(0)
                    )
                    Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null success value is emitted, and the cast to
                // UserContactSettingsModel is checked at runtime, unlike a generic cast.
                returnVal?.getOrNull()?.let { response.onNext(it as UserContactSettingsModel) }
            }
        }
        // The subscription is handed to the inherited disposable collection, which then governs
        // its lifetime.
        disposable.add(singleDisposable)
    }

}
