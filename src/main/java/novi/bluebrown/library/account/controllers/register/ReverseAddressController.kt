/*
 * Requests a reverse address lookup built from a JsonObject and emits the decoded RegisterAddress
 * through the response subject. initRequest stores the request that fetchData hands to doRequest,
 * so it must be called first. The body is decoded by kotlinx serialization or Gson according to
 * deserializer.type, and a ServerUserModel result updates the stored server address. Null or
 * failed decodes are logged and turned into a generic failure. Only a successfully decoded address
 * is emitted: request errors go to handleException and decoding errors go to the logs, so in both
 * cases subscribers receive nothing.
 */
package novi.bluebrown.library.account.controllers.register

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.RegisterAddress
import novi.bluebrown.library.account.request.register.ReverseAddressRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ReverseAddressController: BaseController() {
    /**
     * fetchData fails with UninitializedPropertyAccessException if initRequest has not set this
     * yet.
     */
    private lateinit var request: ReverseAddressRequest
    /**
     * Carries only successful results and has no error channel, so a caller cannot tell a failed
     * lookup from one still pending.
     */
    var response: PublishSubject<RegisterAddress> = PublishSubject.create()

    override fun fetchData() {
        // Runs the base preparation before the new subscription is created.
        super.fetchData()
        // Registered in disposable so the subscription is released along with the controller's
        // other subscriptions.
        disposable.add(
                doRequest(request).subscribe { pair, err ->
                    if (err != null) {
                        // The error is handled here, and no value is pushed to response.
                        handleException(err)
                        return@subscribe
                    }
                    val (body, httpResponse) = pair
                    // Exceptions from either decoder are captured as Result.failure rather than
                    // thrown out of the subscriber.
                    var result: Result<RegisterAddress?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                // The copied bytes are decoded as UTF-8 and parsed from the
                                // resulting String.
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                                val json = DeserializeJson.json
                                Result.success(json.decodeFromString(json.serializersModule.serializer<RegisterAddress>(), text))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // The Gson path parses from a UTF-8 reader over the body stream.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, RegisterAddress::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            // Remember the server the user is bound to and report it for authenticated users
                            if (value is ServerUserModel) {
                                // Overwrites the shared stored server address on each such
                                // response.
                                NoviAccountStorage.shared.serverIP = value.serverIp
                                if (value.isAuthenticated) {
                                    // Reported only for authenticated users; a null baseUrl is
                                    // sent as "empty".
                                    Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                                }
                            }
                            // A success that holds null, such as Gson's null for an empty body, is
                            // handled here.
                            if (value == null) {
                                // The EmptyResponse(null) substitution applies only when
                                // RegisterAddress and EmptyResponse have the same class name;
                                // otherwise the null becomes a failure.
                                if (RegisterAddress::class.java.name == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as RegisterAddress)
                                } else {
                                    log("${RegisterAddress::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                    Utils.logNetwork("Deserialzed error at : ${RegisterAddress::class.java.name}}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            log("${RegisterAddress::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${RegisterAddress::class.java.name}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            // Replaces the decoder's exception with a generic one after its
                            // message has been logged.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        log("${RegisterAddress::class.java.name} for: ${e.message}", request.path, e)
                        Utils.logNetwork("Deserialzed error at : ${RegisterAddress::class.java.name}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                    // Failures end here without calling onNext.
                    val deResponse = result.getOrNull()
                    deResponse?.let {
                        response.onNext(it)
                    }
                }
        )
    }

    /**
     * Call before fetchData; the JsonObject is handed to ReverseAddressRequest as the request
     * data.
     */
    fun initRequest(data: JsonObject) {
        request = ReverseAddressRequest(data)
    }
}
