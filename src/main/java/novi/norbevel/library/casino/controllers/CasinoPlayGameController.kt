/*
 * Requests a casino game launch for a sysname, in demo or real mode, and publishes the decoded
 * CasinoPlayGame wrapped in a Result on response. initRequest has to run before fetchData, which
 * reads the lateinit request. fetchData follows the same path as CasinoMiniBannersController:
 * doRequest, then decoding with the configured kotlinx JSON or Gson deserializer, then server-IP
 * bookkeeping for ServerUserModel values, then logging of decode problems. Network errors are
 * emitted as Result.failure, so the subject stays open, whereas decode failures are logged and
 * emit nothing.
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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.models.CasinoPlayGame
import novi.norbevel.library.casino.request.CasinoPlayGameRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoPlayGameController : BaseController() {
    private lateinit var request: CasinoPlayGameRequest
    /**
     * Items are wrapped in Result so that a network error can be delivered with onNext without
     * ending the hot subject. Subscribers must attach before fetchData to see the outcome.
     */
    var response = PublishSubject.create<Result<CasinoPlayGame>>()

    override fun fetchData() {
        super.fetchData()
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                // Unlike onError, this keeps the subject usable for later fetchData calls on the
                // same controller.
                response.onNext(Result.failure(error))
                return@subscribe
            }
            val conformer = deserializer
            // With no error the pair is taken as present; body is decoded, and httpResponse is
            // only used for network logging.
            val (body, httpResponse) = pair!!
            val noviRequest: NoviRequest = request
            // Decode the body with whichever deserializer is configured
            var result: Result<CasinoPlayGame?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The body bytes are copied and read as UTF-8 text for the kotlinx
                        // decoder.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<CasinoPlayGame>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        // Gson returns null for an empty body, which gives a successful Result
                        // holding null that the null check below turns into a failure.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoPlayGame::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // If the decoded object is a ServerUserModel, its serverIp is stored in the
                    // shared account storage. For an authenticated user it is also sent to Tracker
                    // with the profile id and the request's baseUrl, or "empty" when baseUrl is
                    // null.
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
                    // A null success is only accepted if the class-name comparison matches
                    // EmptyResponse; otherwise it is logged and replaced by a failure.
                    if (value == null) {
                        if (CasinoPlayGame::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as CasinoPlayGame)
                        } else {
                            // The result is a success here, so exceptionOrNull() is null and the
                            // log text ends with "for: null".
                            log(
                                CasinoPlayGame::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + CasinoPlayGame::class.java.name + "}",
                                httpResponse,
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
                    // Logs the original decode exception's message before it is swapped for a
                    // generic failure, which drops the original cause from the result.
                    log(
                        CasinoPlayGame::class.java.name + " for: " + result.exceptionOrNull()?.message,
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + CasinoPlayGame::class.java.name,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Same handling as the failure branch, with the caught exception passed as the
                // logged cause.
                log(CasinoPlayGame::class.java.name + " for: " + e.message, noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + CasinoPlayGame::class.java.name,
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // A failure or null result returns without emitting, so a caller waiting on response
            // gets neither success nor failure for a decode error.
            val game = result.getOrNull() ?: return@subscribe
            response.onNext(Result.success(game))
        })
    }

    /**
     * Builds the request from the game sysname and demo flag. It must run before fetchData, and a
     * later call replaces the request for subsequent fetches.
     */
    fun initRequest(sysname: String, isDemo: Boolean) {
        request = CasinoPlayGameRequest(sysname, isDemo)
    }
}
