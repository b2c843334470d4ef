/*
 * Sends an UpdateMobileDataRequest built from a phone code and mobile number, then decodes the
 * reply into a Result of VerificationModelData and publishes it. Callers must call initRequest,
 * subscribe to response and then call fetchData, in that order. The body goes through whichever
 * parser the base controller's deserializer selects. Parse problems are logged and become a
 * failure Result with a generic error, while request errors go to handleException and emit
 * nothing.
 */
package novi.bluebrown.library.account.controllers.register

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.VerificationModelData
import novi.bluebrown.library.account.request.register.UpdateMobileDataRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class UpdateMobileDataController : BaseController() {

    /**
     * This is lateinit, so fetchData throws UninitializedPropertyAccessException unless
     * initRequest ran first.
     */
    private lateinit var request: UpdateMobileDataRequest
    /**
     * A PublishSubject replays nothing, so a subscriber attached after the reply arrives misses
     * it; each fetch emits at most one Result.
     */
    var response: PublishSubject<Result<VerificationModelData>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // On error the failure goes to handleException, and response receives nothing.
        doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }

            // Without an error the pair is taken as present; httpResponse is used only for network
            // logging.
            val (body, httpResponse) = pair!!

            // An exception from either parser is caught and kept as a failure, so nothing thrown
            // while decoding escapes the callback.
            var decodedResponse: Result<VerificationModelData> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<VerificationModelData>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 character stream rather than as a decoded
                        // string.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, VerificationModelData::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (decodedResponse.isSuccess) {
                    (decodedResponse.getOrNull() as? ServerUserModel)?.let {
                        NoviAccountStorage.shared.serverIP = it.serverIp
                        if (it.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                it.serverIp.toString(),
                                it.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }

                    // A success holding null is replaced. An EmptyResponse built with null stands
                    // in only when the target class name equals EmptyResponse's; otherwise the
                    // case is logged and turned into a failure.
                    if (decodedResponse.getOrNull() == null) {
                        decodedResponse = if (VerificationModelData::class.java.name == EmptyResponse::class.java.name) {
                            Result.success(EmptyResponse(null) as VerificationModelData)
                        } else {
                            log(
                                "${VerificationModelData::class.java.name} for: ${decodedResponse.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${VerificationModelData::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                logType = LogType.Warning,
                                logReason = LogReason.Network,
                                logBodyData = "".toByteArray()
                            )
                            Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (decodedResponse.isFailure) {
                    log(
                        "${VerificationModelData::class.java.name} for: ${decodedResponse.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${VerificationModelData::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = "".toByteArray()
                    )
                    // The parser's message reaches only the logs; subscribers get a generic
                    // Throwable with the text "Deserialzed error".
                    decodedResponse = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException raised during the checks above is handled the same way as a
                // parse failure.
                log(
                    "${VerificationModelData::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${VerificationModelData::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    logType = LogType.Warning,
                    logReason = LogReason.Network,
                    logBodyData = "".toByteArray()
                )
                decodedResponse = Result.failure(Throwable("Deserialzed error"))
            }

            // Both successes and failures are emitted, so subscribers must inspect the Result.
            response.onNext(decodedResponse)
        }.also { disposable.add(it) }
    }


    /**
     * Calling this again replaces the request used by the next fetchData.
     */
    fun initRequest(phoneCode: String, mobile: String) {
        request = UpdateMobileDataRequest(phoneCode, mobile)

    }

}
