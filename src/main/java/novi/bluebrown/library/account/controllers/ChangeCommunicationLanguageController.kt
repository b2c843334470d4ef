/*
 * Sends a communication language change request and publishes the server's GeneralApiModel reply
 * on the response subject. initRequest builds the lateinit request and has to be called before
 * fetchData, which reads it directly. fetchData decodes the reply with kotlinx.serialization or
 * Gson, depending on the deserializer type. Decode failures and null results are logged and
 * discarded, and only a decoded model is emitted. Transport errors are handed to handleException.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.ChangeCommunicationLanguageRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Controller that is responsible to make the communication language change call
 */
class ChangeCommunicationLanguageController : BaseController() {

    /**
     * Emits one GeneralApiModel for each successful call. As a PublishSubject it does not replay,
     * so a subscriber attached after the reply arrives misses it. Decode errors are never sent as
     * onError.
     */
    var response: PublishSubject<GeneralApiModel> = PublishSubject.create()

    /**
     * Assigned in initRequest; calling fetchData on a fresh controller before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: ChangeCommunicationLanguageRequest

    override fun fetchData() {
        super.fetchData()
        // An error from the request short-circuits to handleException. Otherwise value is
        // unwrapped with !! and split into body and response.
        disposable.add(doRequest(request).subscribe { value, error ->
            error?.let { return@subscribe handleException(it) }
            val conformer = deserializer
            val currentRequest: NoviRequest = request
            val (body, resp) = value!!
            // Deserialize the body with the configured deserializer
            var result: Result<GeneralApiModel?> = when (conformer.type) {
                // Decodes the full body as UTF-8 text with the shared Json format. A malformed or
                // mismatched payload is caught and kept as a failed Result.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<GeneralApiModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Reads the body as a UTF-8 stream with the conformer's Gson instance. Exceptions
                // are kept as a failed Result, while a null return falls through to the null-model
                // check below.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, GeneralApiModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val deserializedModel: Any? = result.getOrNull()
                    // If the model is a ServerUserModel, its server IP is saved to account
                    // storage. For authenticated users it is also sent to the tracker, together
                    // with the base URL or the literal "empty".
                    if (deserializedModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = deserializedModel.serverIp
                        if (deserializedModel.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                deserializedModel.serverIp.toString(),
                                deserializedModel.profileId.toString(),
                                currentRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // For a null after a successful decode, an EmptyResponse is substituted only
                    // when the expected class name equals EmptyResponse's. Otherwise both loggers
                    // record it and the result becomes a generic "Deserialzed error" failure.
                    if (deserializedModel == null) {
                        if (GeneralApiModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as GeneralApiModel)
                        } else {
                            log(
                                "${GeneralApiModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                currentRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + GeneralApiModel::class.java.name + "}",
                                resp,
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
                    // The decode exception's message goes into the log, but the Result is swapped
                    // for a generic failure, so the original exception is not kept past this
                    // point.
                    log(
                        "${GeneralApiModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        currentRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + GeneralApiModel::class.java.name,
                        resp,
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
                // Catches a JsonParseException raised within this block. The same two log calls
                // run and the result becomes the generic failure.
                log(
                    "${GeneralApiModel::class.java.name} for: ${e.message}",
                    currentRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : " + GeneralApiModel::class.java.name,
                    resp,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    currentRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Subscribers only hear about a decoded, non-null model. After any failure the
            // callback ends silently once logging is done.
            val generalApiModel = result.getOrNull()
            if (generalApiModel != null) {
                response.onNext(generalApiModel)
            }
        })
    }

//================================================================================
// Init
//================================================================================

    fun initRequest(language: String = "", success: Boolean = false, message: String = "") {
        // With the defaults, the request has an empty language, false success and an empty
        // message. The arguments go to the constructor as success, message, language, an order
        // different from this method's parameter list.
        request = ChangeCommunicationLanguageRequest(success, message, language)
    }

}
