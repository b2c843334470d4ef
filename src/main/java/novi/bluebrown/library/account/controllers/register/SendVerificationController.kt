/*
 * Asks the server to send a verification and publishes its reply as a Gson JsonObject paired with
 * a nullable error. Callers build the request with initRequest, optionally passing a reason, and
 * then call fetchData. fetchData performs the request, decodes the body with the base controller's
 * configured deserializer and applies the same server-user bookkeeping and decode-error logging as
 * the reverse-geolocation controller. Subscribers get Pair(json, null) for a decoded reply and
 * Pair(null, error) for a transport error. A reply that fails to decode is logged but emits
 * nothing.
 */
package novi.bluebrown.library.account.controllers.register

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.register.SendVerificationRequest
import novi.bluebrown.library.account.request.register.VerificationReason
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SendVerificationController : BaseController() {

    /**
     * lateinit and set only by initRequest; fetchData throws UninitializedPropertyAccessException
     * if it runs before initRequest.
     */
    private lateinit var request: SendVerificationRequest
    /**
     * The first element carries the decoded reply and the second the transport error; each
     * emission fills exactly one of them.
     */
    public var response: PublishSubject<Pair<JsonObject?, Throwable?>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val disposable = doRequest(request)
            .subscribe { response, error ->
                if (error != null) {
                    // The error goes to handleException first and is then forwarded to subscribers
                    // with a null body.
                    handleException(error)
                    this.response.onNext(Pair(null, error))
                    return@subscribe
                }
                // Non-null because the error branch returned; the HTTP response is used only for
                // network logging.
                val body: Body = response!!.first
                val fuelResponse: Response = response.second
                // Deserialize the body with the configured deserializer
                var result: Result<JsonObject> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> try {
                        // Decodes a UTF-8 copy of the body bytes; any exception becomes a failed
                        // Result.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<JsonObject>(), string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads the body as a UTF-8 stream; its exceptions are likewise
                            // captured as a failed Result.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, JsonObject::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                // Any failed or null decode is logged to both the app log and the network log with
                // the deserialize error code, then replaced with a generic failure carrying no
                // cause.
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        if (value is ServerUserModel) {
                            // Server-user data, if present, updates the shared server IP, and
                            // authenticated users are reported to the tracker, falling back to
                            // "empty" when the request has no base URL.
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
                        // Gson yields null for an empty body, so a success here can still carry no
                        // object and is handled as a decode error.
                        if (value == null) {
                            // A null body is only valid when an empty response is expected
                            if (JsonObject::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as JsonObject)
                            } else {
                                log("${JsonObject::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork(
                                    "Deserialzed error at : ${JsonObject::class.java.name}}",
                                    fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        log("${JsonObject::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        Utils.logNetwork(
                            "Deserialzed error at : ${JsonObject::class.java.name}",
                            fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${JsonObject::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${JsonObject::class.java.name}",
                        fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a decoded object is emitted; for a failure getOrNull returns null, so
                // subscribers get no Pair at all for this reply.
                result.getOrNull()?.let {
                    this.response.onNext(Pair(it, null))
                }
            }

        // Kept in the inherited disposable container so the subscription is not dropped.
        this.disposable.add(disposable)
    }

    /**
     * The reason defaults to null; each call rebuilds the request that the next fetchData sends.
     */
    fun initRequest(verificationReason: VerificationReason? = null) {
        request = SendVerificationRequest(verificationReason)
    }
}
