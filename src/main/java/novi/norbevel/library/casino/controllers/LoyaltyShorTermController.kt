/*
 * Fetches the casino short-term promotion data for a language and publishes every outcome as a
 * Result on a PublishSubject. initRequest must be called before fetchData so the request exists.
 * fetchData sends it through BaseController.doRequest, decodes the body with the Kotlin
 * serialization or Gson path selected by the inherited deserializer, then logs and normalizes any
 * decode problem. Network errors and decode failures both arrive as failed Results through onNext.
 * The subject is therefore never terminated, and later fetches still reach existing subscribers.
 */
package novi.norbevel.library.casino.controllers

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.SportsBookShortTermPromRequest
import novi.bluebrown.library.casino.response.CasinoShortTermPromResponse
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class LoyaltyShorTermController : BaseController() {

    /**
     * lateinit: fetchData throws UninitializedPropertyAccessException if initRequest has not run.
     */
    private lateinit var request: SportsBookShortTermPromRequest
    /**
     * Items are wrapped in Result so failures travel as ordinary onNext values. Subscribers only
     * see emissions made after they subscribe.
     */
    var response = PublishSubject.create<Result<CasinoShortTermPromResponse>>()

    fun initRequest(language : String) {
        // Each call replaces the stored request, so the next fetchData uses this language.
        request = SportsBookShortTermPromRequest(language)
    }

    override fun fetchData() {
        super.fetchData()

        val disposable = doRequest(request).subscribe { result, error ->

            if (error != null) {
                // The handler sees the error before subscribers get it as a failed Result.
                // Returning skips decoding, which needs a non-null result.
                handleException(error)
                response.onNext(Result.failure(error))
                return@subscribe
            }
            val deserializer = deserializer
            // Without an error the result is taken as non-null and split into the body and the
            // server response that the network log calls receive.
            val (body, serverResponse) = result!!

            // Parse the body with whichever deserializer is configured
            var parsed: Result<CasinoShortTermPromResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // Decodes a copy of the body bytes as UTF-8, then parses that string with
                        // the shared DeserializeJson format and the serializer for the response
                        // type.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(
                            json.decodeFromString(json.serializersModule.serializer<CasinoShortTermPromResponse>(), string)
                        )
                    } catch (e: Exception) {
                        // Exceptions become a failed Result so they can be logged below rather
                        // than thrown out of the subscriber.
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson parses straight from a UTF-8 reader over the body stream.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoShortTermPromResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (parsed.isSuccess) {
                    val value: Any? = parsed.getOrNull()
                    // If the decoded value is a ServerUserModel, its server IP is saved to account
                    // storage. For an authenticated user, it is also sent to the tracker with the
                    // profile id and the request's base URL, or "empty" when that URL is null.
                    if (value is ServerUserModel) {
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
                    // Gson can return null for an empty body, leaving a success with no value.
                    // That becomes EmptyResponse only if the two class names match; otherwise it
                    // is logged and replaced by a generic failure.
                    if (value == null) {
                        if (CasinoShortTermPromResponse::class.java.name == EmptyResponse::class.java.name) {
                            parsed = Result.success(EmptyResponse(null) as CasinoShortTermPromResponse)
                        } else {
                            log(
                                "${CasinoShortTermPromResponse::class.java.name} for: ${parsed.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${CasinoShortTermPromResponse::class.java.name}}",
                                serverResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            parsed = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (parsed.isFailure) {
                    // For a failed decode, the original message goes into the local log with the
                    // request path. The network log gets the deserialize error code and server
                    // response, and subscribers receive a generic failure instead of the original
                    // exception.
                    log(
                        "${CasinoShortTermPromResponse::class.java.name} for: ${parsed.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${CasinoShortTermPromResponse::class.java.name}",
                        serverResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    parsed = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Any JsonParseException thrown during the checks above is handled like a decode
                // failure.
                log("${CasinoShortTermPromResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${CasinoShortTermPromResponse::class.java.name}",
                    serverResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                parsed = Result.failure(Throwable("Deserialzed error"))
            }

            // Success and failure alike are emitted here, so subscribers learn about decode errors
            // as well as decoded values.
            response.onNext(parsed)
        }
        // Stored in the inherited disposable container so the subscription is kept with the
        // controller's others.
        this.disposable.add(disposable)
    }
}
