/*
 * Sends a system logout request and publishes its decoded body as a Gson JsonElement to
 * subscribers of response. fetchData runs the base-class setup, sends SystemLogoutRequest through
 * doRequest and keeps the subscription in disposable. The configured deserializer type picks one
 * of two decoders, and the outcome is held as a Result. A failed decode, or one that yields null,
 * is logged through both log and Utils.logNetwork and then becomes a failure. Only a successful,
 * non-null result reaches response, and transport errors go to handleException instead.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonElement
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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.SystemLogoutRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SystemLogoutController: BaseController() {
    /**
     * Created once per controller, so every fetchData call sends this same request object. Its
     * baseUrl and path are also used by the tracker and the logs below.
     */
    private val request = SystemLogoutRequest()
    /**
     * Emits one decoded element per successful fetch. Nothing is emitted on a transport or decode
     * failure, so subscribers see no event in those cases.
     */
    var response: PublishSubject<JsonElement> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(
            doRequest(request).subscribe { pair, throwable ->
                if (throwable != null) {
                    // Transport errors go to the base-class handler, and the callback returns
                    // without decoding or logging.
                    handleException(throwable)
                    return@subscribe
                }
                // When no throwable arrives, the pair is expected to be present. Its second
                // element shadows the response field, which is why the emit at the end uses
                // this.response.
                val (body, response) = pair!!
                // Decode the body with whichever deserializer is configured
                var json: Result<JsonElement?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The body bytes are copied and read as UTF-8 text before kotlinx
                            // decoding. Any exception becomes a failed Result rather than escaping
                            // the callback.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val format: StringFormat = DeserializeJson.json
                            Result.success(format.decodeFromString<JsonElement>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // The Gson path streams the body as UTF-8 instead of building a string
                            // first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, JsonElement::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (json.isSuccess) {
                        val value: Any? = json.getOrNull()
                        // A decoded ServerUserModel updates the shared storage's server IP. For an
                        // authenticated user it also reports the IP to Tracker, with the request's
                        // baseUrl, or the literal empty when baseUrl is null.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated){
                                Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                        if (value == null) {
                            // A successful decode that yielded null is accepted only when the
                            // target type's class name equals EmptyResponse's. In that case a new
                            // EmptyResponse is used as the value; otherwise the null is logged
                            // with the deserialize error code and becomes a failure.
                            json = if (JsonElement::class.java.name == EmptyResponse::class.java.name) {
                                Result.success(EmptyResponse() as JsonElement)
                            } else {
                                log("${JsonElement::class.java.name} for: ${json.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork(
                                    "Deserialzed error at : ${JsonElement::class.java.name}}",
                                    response,
                                    noviRequest = request,
                                    error = null,
                                    statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                                    logType = LogType.Warning,
                                    logReason = LogReason.Network
                                )
                                Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (json.isFailure) {
                        // The original exception message is logged first, and then the network log
                        // records the deserialize error code as a Warning. After that the Result
                        // is replaced, so the original exception is dropped.
                        log("${JsonElement::class.java.name} for: ${json.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        Utils.logNetwork(
                            "Deserialzed error at : ${JsonElement::class.java.name}",
                            response,
                            noviRequest = request,
                            error = null,
                            statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                            logType = LogType.Warning,
                            logReason = LogReason.Network
                        )
                        json = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${JsonElement::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${JsonElement::class.java.name}",
                        response,
                        noviRequest = request,
                        error = null,
                        statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                        logType = LogType.Warning,
                        logReason = LogReason.Network
                    )
                    json = Result.failure(Throwable("Deserialzed error"))
                }
                // Failures end here without calling handleException, so a decode error shows up
                // only in the logs.
                json.getOrNull()?.let { this.response.onNext(it) }
            }
        )
    }
}
