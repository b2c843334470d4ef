/*
 * Fetches casino calendar data and publishes it through the response subject. initRequest must run
 * first, because fetchData reads the lateinit request. fetchData sends the request and decodes the
 * body with kotlinx serialization or Gson, depending on deserializer.type. Both outcomes are
 * wrapped in a Result, and any failure or unexpected null is logged and replaced, so only a
 * non-null model is emitted. Network errors go to handleException and then to onError on the
 * subject.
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
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.CasinoCalendarRequest
import novi.norbevel.library.casino.response.CasinoCalendarResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoCalendarController: BaseController() {
    /**
     * Set only by initRequest; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoCalendarRequest
    /**
     * A PublishSubject delivers only to current subscribers, and after onError it is terminated,
     * so later onNext calls from another fetch reach no one.
     */
    var response: PublishSubject<CasinoCalendarResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(
            doRequest(request).subscribe { pair, throwable ->
                if (throwable != null) {
                    handleException(throwable)
                    response.onError(throwable)
                    // Returning here keeps the null pair from being unpacked below.
                    return@subscribe
                }
                val deserializer = deserializer
                // Expected non-null when throwable is null; the !! throws NullPointerException
                // otherwise.
                val (body, networkResponse) = pair!!
                val noviRequest: NoviRequest = request
                // This is a var because the checks below may replace a success with a failure.
                // Both branches catch decoding exceptions into Result.failure instead of throwing.
                var result: Result<CasinoCalendarResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The body is turned into a UTF-8 string for kotlinx decoding, while
                            // the Gson branch reads a UTF-8 stream from it directly.
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<CasinoCalendarResponse>(), string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            // Gson returns null instead of throwing for an empty body, which gives
                            // Result.success(null) and is handled by the null check below.
                            Result.success(deserializeGson.gson.fromJson(reader, CasinoCalendarResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // If the decoded value is a ServerUserModel, its serverIp is saved to
                        // account storage. For an authenticated user, the IP, profile id and base
                        // URL (or "empty" when absent) are also sent to the tracker.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    noviRequest.baseUrl ?: "empty"
                                )
                            }
                        }
                        if (value == null) {
                            // Comparing class names lets a null body count as success only when
                            // the response type is EmptyResponse; otherwise it is logged as a
                            // deserialization error.
                            if (CasinoCalendarResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as CasinoCalendarResponse)
                            } else {
                                log(
                                    "${CasinoCalendarResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${CasinoCalendarResponse::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // A decoding failure is logged with its message and the request path, then
                        // recorded as a network warning with an empty payload.
                        log(
                            "${CasinoCalendarResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${CasinoCalendarResponse::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        // The original exception is replaced by a generic one, so only the logs
                        // keep its detail.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${CasinoCalendarResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${CasinoCalendarResponse::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Any failure leaves this null, so subscribers get neither a value nor an error
                // for a bad body; only the network error path calls onError.
                val responseModel = result.getOrNull()
                if (responseModel == null) {
                    return@subscribe
                } else {
                    response.onNext(responseModel)
                }
            }
        )

    }

    /**
     * Replaces the request; call it with the new parameter before each fetchData that should use
     * it.
     */
    fun initRequest(calendarRequestParam: String){
        request = CasinoCalendarRequest(calendarRequestParam)
    }
}
