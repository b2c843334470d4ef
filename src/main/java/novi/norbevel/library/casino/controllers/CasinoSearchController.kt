/*
 * Runs a casino search request and publishes the decoded array of CasinoSearchModel results to
 * subscribers of response. A caller first sets the query with initRequest, then calls fetchData,
 * which sends the request through doRequest and handles the reply in one callback. The callback
 * decodes the body with either the kotlinx JSON decoder or Gson, depending on deserializer.type,
 * and wraps the outcome in a Result. Failed or null decodes are logged through log and
 * Utils.logNetwork. A network error reaches response as onError, while a decoding failure emits
 * nothing.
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
import novi.norbevel.library.casino.models.CasinoSearchModel
import novi.norbevel.library.casino.request.CasinoSearchRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoSearchController : BaseController() {

    /**
     * Set only by initRequest and read by fetchData, so calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoSearchRequest
    /**
     * A PublishSubject passes on only the items emitted after a subscriber joins, so observers
     * should subscribe before fetchData runs.
     */
    var response: PublishSubject<Array<CasinoSearchModel>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                handleException(throwable)
                // onError is a terminal event for the subject, so its subscribers get this error
                // and no later results.
                response.onError(throwable)
                return@subscribe
            }
            // Reached only when throwable is null; body is decoded below, and res is used only in
            // the network log calls.
            val (body, res) = pair!!
            // Decode the body with whichever deserializer is configured
            var result: Result<Array<CasinoSearchModel>> = when (deserializer.type) {
                // Both branches catch any Exception and wrap it as Result.failure, so a decoding
                // error never escapes the callback.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // Copies the whole body into a UTF-8 string because decodeFromString works
                        // on text; the Gson branch reads the body as a stream instead.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<Array<CasinoSearchModel>>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson returns null rather than throwing when the stream is empty, which
                        // leads to the value == null branch below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, Array<CasinoSearchModel>::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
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
                    // A successful decode that produced null is compared by class name with
                    // EmptyResponse; otherwise it is logged and turned into a failure.
                    if (value == null) {
                        if (Array<CasinoSearchModel>::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as Array<CasinoSearchModel>)
                        } else {
                            log(
                                "${Array<CasinoSearchModel>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + Array<CasinoSearchModel>::class.java.name + "}",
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
                    // The parser's message goes into the log text, and the result is then replaced
                    // by a generic failure, so later code sees only that error.
                    log(
                        "${Array<CasinoSearchModel>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + Array<CasinoSearchModel>::class.java.name,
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
                // A JsonParseException raised while checking the result is logged with its own
                // exception and becomes the same generic failure.
                log(Array<CasinoSearchModel>::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + Array<CasinoSearchModel>::class.java.name,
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
            // Every failure stops here without emitting. For example, a body of [] decodes to an
            // empty array, which is non-null and is emitted, while malformed JSON is only logged.
            val models = result.getOrNull() ?: return@subscribe
            response.onNext(models)
        }
        // Keeps the subscription in disposable together with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

    /**
     * Each call replaces the request, and fetchData uses whichever one was set last.
     */
    fun initRequest(input: String, language: String) {
        request = CasinoSearchRequest(input, language)
    }

}
