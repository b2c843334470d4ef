/*
 * Fetches a flat casino games layout over the network and pushes each successfully decoded
 * LayoutFlat to subscribers of the response subject. A caller configures the request with
 * initRequest, subscribes to response, then calls fetchData. The body is decoded with
 * kotlinx.serialization or Gson, depending on the deserializer type, and the outcome is wrapped in
 * a Result. Decode failures and null bodies are logged to the network logger and dropped.
 * Transport errors go to the base controller's handler and then reach subscribers as onError.
 */
package novi.norbevel.library.casino.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.models.LayoutFlat
import novi.norbevel.library.casino.request.CasinoGamesFlatRequest
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoFlatGamesController : BaseController() {

    /**
     * Set only by initRequest; because it is lateinit, calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoGamesFlatRequest
    /**
     * A PublishSubject delivers only items emitted after a subscriber joins, and after onError it
     * ignores any onNext from later fetches.
     */
    var response: PublishSubject<LayoutFlat> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback receives either a (body, networkResponse) pair or a throwable, so pair is
        // non-null whenever throwable is null.
        val singleDisposable = doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                handleException(throwable)
                response.onError(throwable)
            } else {
                val (body, networkResponse) = pair!!
                // Both branches catch every Exception from decoding, so a malformed body becomes
                // Result.failure here instead of escaping the callback.
                var result: Result<LayoutFlat> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // The serializer is looked up at runtime from the configured module,
                            // and serializer(KType) returns KSerializer<Any?>, so the cast is
                            // unchecked.
                            @Suppress("UNCHECKED_CAST")
                            val layoutSerializer =
                                json.serializersModule.serializer(typeOf<LayoutFlat>()) as KSerializer<LayoutFlat>
                            Result.success(json.decodeFromString(layoutSerializer, text))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads the body as a UTF-8 stream rather than from a String
                            // built first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, LayoutFlat::class.java))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // This runs only when the decoded value is also a ServerUserModel: it
                        // stores the server IP and, for an authenticated user, reports it along
                        // with the base URL or the text "empty".
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp

                            if (value.isAuthenticated)
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                        }
                        // A decoder can report success with a null value, for example Gson given
                        // an empty document.
                        if (value == null) {
                            // An empty body is only accepted when an EmptyResponse is expected
                            if (LayoutFlat::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as LayoutFlat)
                            } else {
                                // On this path the Result was a success, so exceptionOrNull is
                                // null and the logged message carries no decoder detail.
                                log(
                                    "${LayoutFlat::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${LayoutFlat::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                // The generic failure makes getOrNull below return null, so
                                // nothing is emitted.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The decoder's exception message is logged against the request path, and
                        // the response is reported as a warning with the deserialize error code
                        // and an empty byte array.
                        log(
                            "${LayoutFlat::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${LayoutFlat::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    // Only the post-processing above can reach this catch, because decoding errors
                    // were already captured as Result.failure.
                    log("${LayoutFlat::class.java.name} for: ${exception.message}", request.path, exception)
                    Utils.logNetwork(
                        "Deserialzed error at : ${LayoutFlat::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null value reaches subscribers, and failure paths end here without
                // onError, so the subject stays open. For example, invalid JSON gives
                // Result.failure, is logged once, and response emits nothing.
                val determineResult: LayoutFlat? = result.getOrNull()
                if (determineResult != null) response.onNext(determineResult)
            }
        }

        // The subscription is added to the controller's disposable container so it can be disposed
        // together with the others.
        disposable.add(singleDisposable)
    }

    /**
     * Call this before fetchData. Each call replaces the stored request, so the next fetch uses
     * the latest layout, limit, offset and providers. providers defaults to null.
     */
    fun initRequest(
        layout: String,
        gamesLimit: String,
        gamesOffset: String,
        providers: String? = null,
        originRequest: OriginRequest
    ) {
        request = CasinoGamesFlatRequest(layout, gamesLimit, gamesOffset, providers, originRequest)
    }
}
