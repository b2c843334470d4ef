/*
 * Sends a warnings-log request built from the given model, decodes the reply body as a String and
 * publishes it on response. fetchData issues the request through the inherited doRequest and
 * handles the reply in the subscribe callback. The body is decoded with whichever deserializer the
 * inherited deserializer reports, either kotlinx.serialization JSON or Gson. Decode failures and
 * null results are logged through log and Utils.logNetwork and become a generic failure that is
 * then dropped. Subscribers see only non-null successes, and the subscription joins the inherited
 * disposable container.
 */
package novi.bluebrown.library.account.controllers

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
import novi.bluebrown.library.account.models.LogWarningsModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.LogWarningsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The model is used only to build the request; the controller keeps no other reference to it.
 */
class LogWarningsController(logWarningsModel: LogWarningsModel) : BaseController() {
    /**
     * Built once per controller, so every fetchData call resends the same payload.
     */
    private val request = LogWarningsRequest(logWarningsModel)
    /**
     * A hot subject: only observers subscribed before a reply arrives receive it, and nothing is
     * replayed to later ones.
     */
    var response: PublishSubject<String> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(
            request
        ).subscribe { parts, error ->
            if (error != null) {
                // Request errors stop here, so nothing is decoded or emitted for them.
                handleException(error)
                return@subscribe
            }

            val conformer = deserializer
            // This relies on parts being non-null whenever error is null; a null pair would throw
            // inside the callback.
            val (body, fuelResponse) = parts!!

            // Decode the body with whichever deserializer is configured
            var result: Result<String> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // Copies the raw body bytes and reads them as UTF-8 text for
                        // kotlinx.serialization.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        // Any decode exception is caught and stored in a failure Result rather
                        // than thrown.
                        Result.success(json.decodeFromString<String>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 character stream instead of first
                        // building a string.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, String::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Post-processing turns a null success or a failed decode into a logged, generic
            // failure.
            try {
                if (result.isSuccess) {
                    val dataResult: Any? = result.getOrNull()

                    if (dataResult is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = dataResult.serverIp

                        if (dataResult.isAuthenticated) {
                            // Only authenticated users are reported, and a missing baseUrl is sent
                            // as the literal text "empty".
                            Tracker.sendServerIPForUser(true, dataResult.serverIp.toString(),
                                    dataResult.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }

                    // A null decode is an error unless the target type's name matches
                    // EmptyResponse, in which case an EmptyResponse is substituted.
                    if (dataResult == null) {
                        if (String::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as String)
                        } else {
                            log(String::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                    request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : " + String::class.java.name + "}", fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code, request, null,
                                    LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            // The failure now carries a generic message, so the original cause
                            // survives only in the log call above.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(String::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : " + String::class.java.name, fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code, request, null,
                            LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Only JsonParseException is caught here; anything else thrown while logging
                // leaves the subscribe callback.
                log(String::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork("Deserialzed error at : " + String::class.java.name, fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code, request, null,
                        LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Failures end here silently: there is no error signal on response, only emission of a
            // non-null value.
            val data = result.getOrNull()
            if (data != null) {
                response.onNext(data)
            }
        }
        // Registers the subscription with the inherited container so it can be disposed along with
        // the controller.
        disposable.add(singleDisposable)
    }

}
