/*
 * Fetches KYC details as an LCCPDetailsResponse and publishes the decoded model. The request is
 * built once when the controller is created, so fetchData can be called at any time and repeated.
 * Each call decodes the body with the format named by the inherited deserializer. A failed or null
 * decode is logged twice and dropped, so the response subject only ever receives non-null models.
 */
package novi.bluebrown.library.account.controllers.userAccount.kyc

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
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.account.request.userAccount.kyc.KycModelRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class KYCController : BaseController() {
    /**
     * Created once and reused, so every fetchData call sends the same request instance.
     */
    private val request = KycModelRequest()
    /**
     * This controller only calls onNext on the subject, once for each fetch that decodes
     * successfully.
     */
    var response: PublishSubject<LCCPDetailsResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        val task = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Network or transport errors stop here, before any parsing or deserialization
                // logging.
                handleException(error)
                return@subscribe
            }
            val conformer = deserializer
            // The pair is unwrapped with !! on the assumption that it is present whenever error is
            // null; its second element shadows the subject field.
            val (body, response) = pair!!
            // Any exception thrown by either decoder becomes a failed Result instead of
            // propagating out of the subscriber.
            var result: Result<LCCPDetailsResponse?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<LCCPDetailsResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // An empty body makes Gson return null, which passes through as a
                        // successful null and is caught by the null check below.
                        Result.success(deserializeGson.gson.fromJson(reader, LCCPDetailsResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Responses carrying user info also update the stored server IP
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty",
                            )
                        }
                    }
                    if (value == null) {
                        // LCCPDetailsResponse and EmptyResponse have different names, so a null
                        // model is always logged and converted to a failure here.
                        if (LCCPDetailsResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as LCCPDetailsResponse)
                        } else {
                            log(
                                "${LCCPDetailsResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error"),
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${LCCPDetailsResponse::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8),
                            )
                            // After this reassignment getOrNull returns null, so nothing is
                            // emitted for this reply.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(
                        "${LCCPDetailsResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error"),
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${LCCPDetailsResponse::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8),
                    )
                    // Replaces the decoder's own exception with a generic one; the original
                    // message appears only in the log call above.
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Here the caught exception itself is logged, not a fresh placeholder exception.
                log("${LCCPDetailsResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${LCCPDetailsResponse::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8),
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Failures leave the callback here without emitting anything.
            val model = result.getOrNull() ?: return@subscribe
            // The this qualifier points at the subject, not at the destructured HTTP response.
            this.response.onNext(model)
        }
        // The subscription is kept in the inherited disposable along with the others.
        disposable.add(task)
    }
}
