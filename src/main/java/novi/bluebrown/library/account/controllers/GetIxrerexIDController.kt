/*
 * Decodes the settings body into IxrerexConfiguration with kotlinx.serialization or Gson, chosen
 * by the inherited deserializer type. The request object is built once at construction, so
 * fetchData needs no setup and repeated calls reuse the same JumioIdSettingsRequest. Each call
 * chains doRequest, decoding, the post-decode checks and emission inside one subscribe callback,
 * whose subscription is kept in disposable. A decoded value that is a ServerUserModel also writes
 * serverIP to NoviAccountStorage.shared and, when authenticated, reports it to Tracker.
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
import novi.bluebrown.library.account.models.IxrerexConfiguration
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.JumioIdSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Fetches the Ixrerex ID settings and publishes the decoded IxrerexConfiguration on response. Failures
 * are handled or logged and never emitted, and PublishSubject replays nothing to late subscribers.
 */
class GetIxrerexIDController: BaseController(){

    /**
     * Created with the controller and never replaced, so every fetch sends the same request.
     */
    private val request = JumioIdSettingsRequest()
    /**
     * Reassigning this var moves later emissions to the new subject, and existing subscribers stay
     * on the old one.
     */
    var response:PublishSubject<IxrerexConfiguration> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The lambda's request parameter shadows this field with the response pair: first carries
        // the body and second is passed through to logNetwork.
        doRequest(request)
            .subscribe { request, error ->
                if (error != null) {
                    // A transport error is passed to handleException, and the callback returns
                    // before any decoding or emission.
                    return@subscribe handleException(error)
                }

                val deserializer = this.deserializer

                // convert data to data object
                var result: Result<Any?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> with(deserializer.deserializeJson) {
                        try {
                            // Copies the body into a UTF-8 string before decoding. Any exception
                            // from kotlinx.serialization is caught and kept as a failed Result.
                            val string = String(request.first.toByteArray(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<IxrerexConfiguration>(), string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson streams the body through a UTF-8 reader. An empty body yields
                            // null rather than an exception and is caught by the null check below.
                            val reader = InputStreamReader(request.first.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, IxrerexConfiguration::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        when (value){
                            is ServerUserModel -> {
                                with(NoviAccountStorage.shared) {
                                    serverIP = value.serverIp
                                }
                                // A null serverIp or profileId becomes the text "null" through the
                                // templates, and a null baseUrl is replaced by "empty".
                                if (value.isAuthenticated) Tracker.sendServerIPForUser(true, "${value.serverIp}","${value.profileId}", this@GetIxrerexIDController.request.baseUrl ?: "empty")
                            }
                        }
                        // A null value after a successful decode becomes a failure unless
                        // IxrerexConfiguration and EmptyResponse share a class name.
                        if (value == null) {
                            // An empty body is only accepted when an empty response is expected
                            if (IxrerexConfiguration::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null))
                            } else {
                                // Logs the field's path with a newly made exception, because this
                                // success path carries no decode exception, so the message ends in
                                // "null".
                                log("${IxrerexConfiguration::class.java.name} for: ${result.exceptionOrNull()?.message}", this@GetIxrerexIDController.request.path, Exception("Deserialzed error"))
                                val format =
                                    "Deserialzed error at : ${IxrerexConfiguration::class.java.name}}"
                                // Records a warning under the deserialize error code with the
                                // field request, a null argument and an empty byte body.
                                Utils.logNetwork(format, request.second, LoggingGeneralCodes.deserializeErrorCode.code, this@GetIxrerexIDController.request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                // The failure Result leaves getOrNull() null, so response emits
                                // nothing for this fetch.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        log("${IxrerexConfiguration::class.java.name} for: ${result.exceptionOrNull()?.message}", this@GetIxrerexIDController.request.path, Exception("Deserialzed error"))
                        val format =
                            "Deserialzed error at : ${IxrerexConfiguration::class.java.name}"
                        Utils.logNetwork(format, request.second, LoggingGeneralCodes.deserializeErrorCode.code, this@GetIxrerexIDController.request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                        // The decoder's exception message is logged above but replaced here by a
                        // generic failure that is never emitted.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                }catch (e: JsonParseException){
                    // Handles a JsonParseException raised while the decoded value is processed. It
                    // is logged with its own exception, unlike the synthetic ones above.
                    log("${IxrerexConfiguration::class.java.name} for: ${e.message}", this@GetIxrerexIDController.request.path, e)
                    val format =
                        "Deserialzed error at : ${IxrerexConfiguration::class.java.name}"
                    Utils.logNetwork(format, request.second, LoggingGeneralCodes.deserializeErrorCode.code, this@GetIxrerexIDController.request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                (result.getOrNull() as IxrerexConfiguration?)?.let { response.onNext(it) }
            }
            .run { disposable.add(this) }
    }
}
