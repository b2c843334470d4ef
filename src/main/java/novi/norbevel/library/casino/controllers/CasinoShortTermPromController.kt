/*
 * Fetches short-term casino promotion data for an optional user and publishes every outcome,
 * success or failure, as a Result on response. initRequest builds the request and must run before
 * fetchData. fetchData sends the request through doRequest and decodes the body in its callback
 * with the kotlinx JSON decoder or Gson, chosen by deserializer.type. Decoding failures and null
 * results are logged through log and Utils.logNetwork and replaced by a generic failure. Network
 * errors also arrive through onNext, so the subject is never terminated and can carry the results
 * of later fetchData calls.
 */
package novi.norbevel.library.casino.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.text.Charsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.CasinoShortTermPromRequest
import novi.bluebrown.library.casino.response.CasinoShortTermPromResponse
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoShortTermPromController : BaseController() {

    /**
     * Assigned only in initRequest; fetchData before any initRequest throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoShortTermPromRequest

    /**
     * Carries Result values rather than bare responses, so subscribers must check isSuccess or
     * isFailure on each item.
     */
    var response: PublishSubject<Result<CasinoShortTermPromResponse>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                handleException(throwable)
                // Wrapped as a failed Result instead of onError, so the subject stays open and one
                // bad request does not cut off later ones.
                response.onNext(Result.failure(throwable))
                return@subscribe
            }
            // The pair is present whenever throwable is null; res feeds only the network log calls
            // below.
            val (body, res) = pair!!
            // Decode the body with whichever deserializer is configured
            var result: Result<CasinoShortTermPromResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The body is copied whole into a UTF-8 string for decodeFromString, while
                        // the Gson branch streams it through a reader.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<CasinoShortTermPromResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson may return null here, for instance on an empty body, which is
                        // handled by the null check below.
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoShortTermPromResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // A decoded ServerUserModel updates the stored server IP and, when
                    // authenticated, is reported to Tracker with the base URL or "empty".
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
                    // A null from a successful decode becomes a failure unless the class-name
                    // check against EmptyResponse matches.
                    if (value == null) {
                        if (CasinoShortTermPromResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as CasinoShortTermPromResponse)
                        } else {
                            log(
                                "${CasinoShortTermPromResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + CasinoShortTermPromResponse::class.java.name + "}",
                                res,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The log keeps the decoder's message, but the Result is swapped for a generic
                    // Throwable, so subscribers never receive the parser's exception.
                    log(
                        "${CasinoShortTermPromResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + CasinoShortTermPromResponse::class.java.name,
                        res,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException thrown during these checks is logged with the exception
                // itself and mapped to the same generic failure.
                log(CasinoShortTermPromResponse::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + CasinoShortTermPromResponse::class.java.name,
                    res,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Emitted in every branch: a parsed response as success, and malformed or null content
            // as failure with message "Deserialzed error".
            response.onNext(result)
        }
        // Stored alongside the controller's other subscriptions in disposable.
        disposable.add(singleDisposable)
    }

    /**
     * A null userId is passed straight to CasinoShortTermPromRequest; each call replaces the
     * previous request.
     */
    fun initRequest(userId: String?) {
        request = CasinoShortTermPromRequest(userId)
    }
}
