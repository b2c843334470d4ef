/*
 * Requests geolocation data for a latitude/longitude pair and publishes the decoded GeolocResponse
 * on response. initRequest has to run before fetchData, because fetchData reads the lateinit
 * request that initRequest builds. fetchData sends that request through BaseController's
 * doRequest. It then decodes the body with kotlinx.serialization or Gson, depending on the
 * deserializer type, and turns a null or failed decode into a logged failure. A decoded value that
 * is a ServerUserModel also updates NoviAccountStorage.shared and may notify Tracker. Only a
 * successful non-null GeolocResponse reaches onNext, and every error ends inside the subscribe
 * callback.
 */
package novi.bluebrown.library.account.controllers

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
import novi.bluebrown.library.account.models.GeolocResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.GeolocRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GeolocController : BaseController() {

    /**
     * Set only by initRequest. If fetchData or the logging calls read it before then, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: GeolocRequest
    /**
     * Reassigning this var sends later emissions to the new subject, while existing subscribers
     * stay attached to the old one.
     */
    var response: PublishSubject<GeolocResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        doRequest(request)
            .subscribe { request, error ->
                if (error != null) {
                    // A transport error goes to handleException and returns early, so nothing is
                    // decoded or emitted.
                    return@subscribe handleException(error)
                }
                val deserializer = this.deserializer

                // convert data to data object
                var result: Result<Any?> = when (deserializer.type) {
                    // Reads the whole body as a UTF-8 string and decodes it with the shared
                    // DeserializeJson.json instance, using the GeolocResponse serializer from its
                    // serializers module. Any exception becomes a failed Result instead of
                    // propagating.
                    DeserializeConformer.Type.DeserializeJson -> with(deserializer.deserializeJson) {
                        try {
                            val string = String(request.first.toByteArray(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<GeolocResponse>(), string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads from a UTF-8 reader over the body stream. An empty body
                            // makes Gson return null, and the null check below treats that as a
                            // decode error.
                            val reader = InputStreamReader(request.first.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, GeolocResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        when (value) {
                            is ServerUserModel -> {
                                with(NoviAccountStorage.shared) {
                                    serverIP = value.serverIp
                                }
                                // The string templates turn a null serverIp or profileId into the
                                // text "null", and a missing baseUrl is sent as "empty".
                                if (value.isAuthenticated) Tracker.sendServerIPForUser(true, "${value.serverIp}", "${value.profileId}", this@GeolocController.request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A decode that succeeded but produced null still counts as an error,
                        // unless the target type matches EmptyResponse by class name.
                        if (value == null) {
                            // An empty body is only accepted when an empty response is expected
                            if (GeolocResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null))
                            } else {
                                // On this path result succeeded, so exceptionOrNull() is null and
                                // the message reads "... for: null".
                                log("${GeolocResponse::class.java.name} for: ${result.exceptionOrNull()?.message}", this@GeolocController.request.path, Exception("Deserialzed error"))
                                val format =
                                    "Deserialzed error at : ${GeolocResponse::class.java.name}}"
                                Utils.logNetwork(
                                    format,
                                    request.second,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    this@GeolocController.request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                // Swapping the null success for a failure makes the final
                                // getOrNull() return null, so nothing is emitted.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        log("${GeolocResponse::class.java.name} for: ${result.exceptionOrNull()?.message}", this@GeolocController.request.path, Exception("Deserialzed error"))
                        val format =
                            "Deserialzed error at : ${GeolocResponse::class.java.name}"
                        Utils.logNetwork(
                            format,
                            request.second,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            this@GeolocController.request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        // The original decode exception is logged here and then dropped, so
                        // subscribers never see it.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException){
                    // Covers a JsonParseException thrown while the decoded value is handled,
                    // logging it the same way as the other decode errors.
                    log("${GeolocResponse::class.java.name} for: ${e.message}", this@GeolocController.request.path, e)
                    val format =
                        "Deserialzed error at : ${GeolocResponse::class.java.name}"
                    Utils.logNetwork(
                        format,
                        request.second,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        this@GeolocController.request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                (result.getOrNull() as GeolocResponse?)?.let { response.onNext(it) }
            }
            .run { disposable.add(this) }
    }

    /**
     * Must be called before fetchData. Calling it again replaces the coordinates that the next
     * fetch sends.
     */
    fun initRequest(userLatitude: Double, userLongitude: Double){
        request = GeolocRequest(userLatitude, userLongitude)
    }

}
