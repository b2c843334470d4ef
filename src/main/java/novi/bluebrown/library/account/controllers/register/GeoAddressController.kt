/*
 * Performs a reverse-geolocation address lookup and publishes the decoded RegisterAddress through
 * a PublishSubject. initRequest must run before fetchData, because fetchData reads the lateinit
 * request. fetchData sends the request through doRequest and decodes the body with the configured
 * kotlinx or Gson deserializer. It handles null and failed results exactly as the account-creation
 * controller does. Only successfully decoded, non-null addresses reach subscribers: transport
 * errors go to handleException, decoding errors are logged, and neither produces an emission.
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
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.RegisterAddress
import novi.bluebrown.library.account.request.register.AddressRequestReverseGeolocation
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GeoAddressController : BaseController() {
    /**
     * Only non-null addresses are passed to onNext, because emission happens inside a null check
     * on the decoded model.
     */
    var response: PublishSubject<RegisterAddress?> = PublishSubject.create()
    private lateinit var request: AddressRequestReverseGeolocation


    /**
     * data is handed unchanged to the request, and a later call replaces the pending request.
     */
    fun initRequest(data: String?) {
        request = AddressRequestReverseGeolocation(data)
    }

    override fun fetchData() {
        super.fetchData()

        disposable.add(
            doRequest(request).subscribe{ responseData, throwable ->
                throwable?.let {
                    handleException(it)
                    return@subscribe
                }

                // The body is decoded below, and the Response is used only as context for network
                // logging.
                val body: Body = responseData.first
                val networkResponse: Response = responseData.second

                // Deserialize the body with the configured deserializer
                var modelObject: Result<RegisterAddress?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The body is read fully into a UTF-8 string for kotlinx decoding. Any
                            // thrown exception is wrapped as a failed Result, so decoding errors
                            // stay inside the subscriber.
                            val bodyString = String(body.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<RegisterAddress>()) as KSerializer<RegisterAddress>
                            Result.success(json.decodeFromString(serializer, bodyString))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson parses straight from the body stream, and its exceptions are
                            // wrapped as a failed Result like the kotlinx path.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, RegisterAddress::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    // A successful Result may still carry null, for example when Gson sees an
                    // empty body, which is why null is checked separately.
                    if (modelObject.isSuccess) {
                        val serializedObject: Any? = modelObject.getOrNull()
                        // When the address model is a ServerUserModel, its server IP is saved in
                        // shared storage. Authenticated users are also reported to Tracker, with
                        // "empty" used when no base URL is set.
                        if (serializedObject is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = serializedObject.serverIp
                            if (serializedObject.isAuthenticated){
                                Tracker.sendServerIPForUser(true, serializedObject.serverIp.toString(), serializedObject.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                        if (serializedObject == null) {
                            // A null result is accepted only when the target class name matches
                            // EmptyResponse. Otherwise it is logged with the request path and
                            // turned into a failure.
                            if (RegisterAddress::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                modelObject = Result.success(EmptyResponse(null) as RegisterAddress)
                            } else {
                                log("${RegisterAddress::class.java.name} for: ${modelObject.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${RegisterAddress::class.java.name}}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                modelObject = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (modelObject.isFailure) {
                        // The decoding cause appears only in the log message, and the Result
                        // carries a generic error afterwards.
                        log("${RegisterAddress::class.java.name} for: ${modelObject.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : ${RegisterAddress::class.java.name}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        modelObject = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${RegisterAddress::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork("Deserialzed error at : ${RegisterAddress::class.java.name}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    modelObject = Result.failure(Throwable("Deserialzed error"))
                }

                // A failed Result gives null here, so nothing is emitted and subscribers get no
                // signal for a decoding error.
                val model = modelObject.getOrNull()

                model?.let{
                    response.onNext( model)
                }
            }
        )
    }
}
