/*
 * Requests poker online data for a lobby game code and republishes the decoded PokerOnlineResponse
 * on the response subject. initRequestWith must be called first to build the PokerOnlineRequest,
 * because fetchData reads the lateinit request field both to send it through the inherited
 * doRequest and to label log entries. Each fetch decodes the body with kotlinx.serialization or
 * Gson, depending on the inherited deserializer's type. It folds null values and exceptions into
 * one logged failure form and forwards only a non-null success. The subscription is then kept in
 * the inherited disposable container.
 */
package novi.bluebrown.library.marketing.controllers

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.marketing.request.PokerOnlineRequest
import novi.bluebrown.library.marketing.response.PokerOnlineResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PokerOnlineController : BaseController() {

    /**
     * Subscribers attached after a value is published do not see it, and failed fetches publish
     * nothing at all.
     */
    val response: PublishSubject<PokerOnlineResponse> = PublishSubject.create()
    private lateinit var request: PokerOnlineRequest

    override fun fetchData() {
        // The lambda's response parameter is the second half of the emitted pair and is what the
        // network logging receives. The subject field is reached through this.
        val singleDisposable = doRequest(request = request).subscribe { (body, response) ->
            var transformed: Result<PokerOnlineResponse> = when (deserializer.type) {
                // The byte array is cloned before being turned into a UTF-8 string and parsed, and
                // a thrown exception is kept as Result.failure.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<PokerOnlineResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Streaming parse through the configured Gson instance. An empty stream can make
                // Gson return null, which is a success with no value.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, PokerOnlineResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // From here on the outcome is rewritten so that every unusable result is logged and
            // becomes Result.failure with the same message.
            try {
                if (transformed.isSuccess) {
                    // Only a decoded ServerUserModel triggers this branch. It stores the server IP
                    // and, when the user is authenticated, sends the IP and profile id to Tracker
                    // along with request.baseUrl, or empty when that is null.
                    when (transformed.getOrNull() as Any?) {
                        is ServerUserModel -> {
                            val model = transformed.getOrNull() as ServerUserModel
                            NoviAccountStorage.shared.serverIP = model.serverIp
                            if (model.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    serverIP = "${model.serverIp}",
                                    "${model.profileId}",
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                    }
                    val result = transformed.getOrNull()
                    if (result == null) {
                        // Null is accepted only if this response class has the same name as
                        // EmptyResponse, in which case an EmptyResponse(null) is substituted.
                        if ((PokerOnlineResponse::class.java.name == EmptyResponse::class.java.name)) {
                            transformed = Result.success(
                                (EmptyResponse(null) as PokerOnlineResponse)
                            )
                        } else {

                            log(
                                "${PokerOnlineResponse::class.java.name} for: ${
                                    transformed.exceptionOrNull()?.message
                                }",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${PokerOnlineResponse::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                logType = LogType.Warning,
                                logReason = LogReason.Network,
                                "".toByteArray()
                            )
                            transformed = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (transformed.isFailure) {
                    // Logs the original decode exception's message, then swaps the exception for a
                    // new Throwable with a fixed message.
                    log(
                        "${PokerOnlineResponse::class.java.name} for: ${
                            transformed.exceptionOrNull()?.message
                        }",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${PokerOnlineResponse::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    transformed = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Reached only if something in the block above throws JsonParseException. Handling
                // matches the other failure paths, but the caught exception itself is passed to
                // log.
                log(
                    "${PokerOnlineResponse::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${PokerOnlineResponse::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    logType = LogType.Warning,
                    logReason = LogReason.Network,
                    "".toByteArray()
                )
                transformed = Result.failure(Throwable("Deserialzed error"))
            }

            // A failure or null value returns from the subscriber without touching the subject.
            val completeResponse = transformed.getOrNull() ?: return@subscribe


            this.response.onNext(completeResponse)
        }
        disposable.add(singleDisposable)
    }

    /**
     * Each call builds a fresh request from the given code, which the next fetchData call sends.
     */
    fun initRequestWith(lobbyGameCode: String) {
        this.request = PokerOnlineRequest(lobbyGameCode)
    }

}
