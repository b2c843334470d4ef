/*
 * Submits a new reality-check interval and emits the decoded CasinoRealityCheckIntervalResponse on
 * the response subject. initRequest must build the request before fetchData runs it through
 * doRequest. Inside the subscription, the body is parsed by the decoder that deserializer.type
 * selects. The result is then checked, with a server-IP update for a ServerUserModel value and
 * logging plus a generic failure for null or failed results. Transport errors are passed to
 * handleException, and only a non-null parsed value is pushed to subscribers.
 */
package novi.norbevel.library.account.controllers.userAccount

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.CasinoRealityCheckIntervalResponse
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.account.request.userAccount.ChangeRealityCheckIntervalRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ChangeRealityCheckIntervalController : BaseController() {
    /**
     * This is lateinit and assigned only in initRequest. Reading it earlier, for example in
     * fetchData, throws UninitializedPropertyAccessException.
     */
    private lateinit var request: ChangeRealityCheckIntervalRequest
    /**
     * Observers that subscribe after onNext miss the value, because a PublishSubject does not
     * replay. Errors are never sent through this subject.
     */
    var response: PublishSubject<CasinoRealityCheckIntervalResponse> = PublishSubject.create<CasinoRealityCheckIntervalResponse>()

    override fun fetchData() {
        super.fetchData()
        val observable = doRequest(request = request)
        disposable.add(observable.subscribe { data, error ->
            if (error != null) {
                handleException(error = error)
                return@subscribe
            }

            // When error is null the pair is expected to be present, hence the assertion. first is
            // the raw body, and second is the network response used only for logging.
            val body = data!!.first
            val networkResponse = data.second
            val typeName = CasinoRealityCheckIntervalResponse::class.java.name

            // Every Exception from either decoder becomes Result.failure, so parse problems are
            // handled by the checks below rather than thrown.
            var result: Result<CasinoRealityCheckIntervalResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body bytes are read as UTF-8 text before kotlinx.serialization
                        // parses them.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<CasinoRealityCheckIntervalResponse>(string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // An empty body makes Gson return null, which gives a success holding null
                        // that the null check below handles.
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoRealityCheckIntervalResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Remember the server IP of the user model and report it for authenticated users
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
                    // A null is accepted only if typeName equals EmptyResponse's name, in which
                    // case EmptyResponse(null) stands in. Otherwise it is logged and becomes a
                    // failure like a parse error.
                    if (value == null) {
                        if (typeName == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as CasinoRealityCheckIntervalResponse)
                        } else {
                            log("$typeName for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork(
                                "Deserialzed error at : $typeName}",
                                networkResponse,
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
                    // The failure is written to log with the request path and to logNetwork as a
                    // warning with deserializeErrorCode. It is then replaced by a plain Throwable,
                    // so the original exception goes no further than the logs.
                    log("$typeName for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork(
                        "Deserialzed error at : $typeName",
                        networkResponse,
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
                // This handles Gson's JsonParseException if one escapes the checks above, logging
                // its own message rather than the Result's.
                log("$typeName for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : $typeName",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // A failure or null ends the callback here without emitting, so callers learn of
            // decode errors only through the logs.
            val finalResponse = result.getOrNull()
            finalResponse ?: return@subscribe

            response.onNext(finalResponse)
        })
    }

    /**
     * This must run before fetchData, and each call overwrites the previous request with the new
     * interval string.
     */
    fun initRequest(newInterval: String) {
        request = ChangeRealityCheckIntervalRequest( newInterval)
    }
}
