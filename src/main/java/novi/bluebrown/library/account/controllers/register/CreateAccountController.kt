/*
 * Sends an account-creation request built from a device id, device and location details and an
 * optional black-box id, then publishes the decoded RegistrationResponse through a PublishSubject.
 * Callers must call initRequest before fetchData, because fetchData reads the lateinit request and
 * Kotlin throws if it was never set. fetchData issues the request through doRequest and decodes
 * the body with whichever deserializer type is configured, kotlinx JSON or Gson. It then stores
 * the server IP when the model is a ServerUserModel and logs any decoding failure. Transport
 * errors are emitted as a pair with a null model, while decoding failures are logged but emit
 * nothing.
 */
package novi.bluebrown.library.account.controllers.register

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.LocationInfos
import novi.bluebrown.library.account.models.RegistrationResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.register.CreateAccountRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CreateAccountController : BaseController() {

    /**
     * Exactly one side of each emitted pair is non-null. Being a PublishSubject, it delivers only
     * values emitted after a subscriber attaches.
     */
    var response: PublishSubject<Pair<RegistrationResponse?, Throwable?>> = PublishSubject.create()
    private lateinit var request: CreateAccountRequest

    /**
     * Each call replaces any earlier request, so the next fetchData uses the latest arguments.
     */
    fun initRequest(blackBoxId: String?, deviceId: String, deviceInfos: DeviceInfos, locationInfos: LocationInfos?) {
        request = CreateAccountRequest(blackBoxId, deviceId, deviceInfos, locationInfos)
    }

    override fun fetchData() {
        super.fetchData()

        disposable.add(
            doRequest(request).subscribe{ responseData, throwable ->
                throwable?.let {
                    handleException(it)
                    response.onNext( Pair(null, it))
                    return@subscribe
                }

                // responseData holds the body first and the Response second; the Response is kept
                // only for the network logging below.
                val body: Body = responseData.first
                val networkResponse: Response = responseData.second

                // Deserialize the body with the configured deserializer
                var modelObject: Result<RegistrationResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The whole body is read as a UTF-8 string and decoded with the shared
                            // kotlinx Json instance. Any exception becomes a failed Result instead
                            // of escaping the subscriber.
                            val bodyString = String(body.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<RegistrationResponse>()) as KSerializer<RegistrationResponse>
                            Result.success(json.decodeFromString(serializer, bodyString))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads directly from the body stream, and a malformed body or
                            // read error is captured as a failed Result in the same way.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, RegistrationResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    // A success can still hold null, since Gson's fromJson returns null for an
                    // empty body, so null is handled separately below.
                    if (modelObject.isSuccess) {
                        val serializedObject: Any? = modelObject.getOrNull()
                        if (serializedObject is ServerUserModel) {
                            // The server IP goes to shared account storage only for a
                            // ServerUserModel. Only authenticated users are reported to Tracker,
                            // and "empty" is sent when the request has no base URL.
                            NoviAccountStorage.shared.serverIP = serializedObject.serverIp
                            if (serializedObject.isAuthenticated){
                                Tracker.sendServerIPForUser(true, serializedObject.serverIp.toString(), serializedObject.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                        if (serializedObject == null) {
                            // The class-name comparison decides whether a null body is acceptable.
                            // Only an EmptyResponse target gets a placeholder value; any other
                            // type is logged and becomes a failure.
                            if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                modelObject = Result.success(EmptyResponse(null) as RegistrationResponse)
                            } else {
                                log("${RegistrationResponse::class.java.name} for: ${modelObject.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${RegistrationResponse::class.java.name}}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                modelObject = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (modelObject.isFailure) {
                        // The original exception message is logged, but the Result is replaced
                        // with a generic error, so the underlying cause does not travel past this
                        // point.
                        log("${RegistrationResponse::class.java.name} for: ${modelObject.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : ${RegistrationResponse::class.java.name}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        modelObject = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${RegistrationResponse::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork("Deserialzed error at : ${RegistrationResponse::class.java.name}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    modelObject = Result.failure(Throwable("Deserialzed error"))
                }

                // A failed Result yields null here, so a decoding error emits nothing at all,
                // unlike a transport error.
                val model = modelObject.getOrNull()

                model?.let{
                    response.onNext( Pair(model, null))
                }
            }
        )
    }
}
