/*
 * Fetches a NumberOfMarkets payload for one bet context id and publishes it on the response
 * subject. initRequest must run before fetchData, because the lateinit request is read when the
 * call is built. fetchData passes the request to the inherited doRequest and sends transport
 * errors to handleException. Otherwise it decodes the body with kotlinx.serialization or Gson, as
 * deserializer.type selects, and logs any decode problem through log and Utils.logNetwork. It
 * emits only a successfully decoded, non-null value, and adds the subscription to the inherited
 * disposable container.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.NumberOfMarkets
import novi.bluebrown.library.sportsbook.request.userBets.OpenBetsCompetitionHeaderRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class OpenBetsCompetitionHeaderController : BaseController() {
    private lateinit var request: OpenBetsCompetitionHeaderRequest
    /**
     * A PublishSubject replays nothing, so a caller must subscribe before fetchData or miss the
     * value. Failures are only logged and never sent as onError, so the subject stays usable for
     * later fetches.
     */
    var response: PublishSubject<NumberOfMarkets> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The destructured response here is the network response and shadows the subject field,
        // which is why the emit below uses this.response.
        doRequest(request).subscribe { (data, response), error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            // Decode the body with the configured deserializer
            var res: Result<NumberOfMarkets?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The bytes are copied before being read as UTF-8 text. Any exception from
                        // decoding, such as a missing field, becomes a failed Result instead of
                        // leaving the callback.
                        val text = String(data.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<NumberOfMarkets>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                        // Gson returns null when the reader is already at end of input, so an
                        // empty body arrives as a successful null and is handled by the null check
                        // below.
                        Result.success(deserializeGson.gson.fromJson(reader, NumberOfMarkets::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (res.isSuccess) {
                    val value = res.getOrNull()
                    (value as? ServerUserModel)?.let { serverModel ->
                        NoviAccountStorage.shared.serverIP = serverModel.serverIp
                        if (serverModel.isAuthenticated){
                            Tracker.sendServerIPForUser(
                                sendToFireBase = true,
                                serverIP = "${serverModel.serverIp}",
                                userId = "${serverModel.profileId}",
                                endPoint = "${request.baseUrl ?: "empty"}"
                            )
                        }
                    }
                    // A decoded null counts as a decode error unless the class names match. It is
                    // logged and replaced by a failure, so nothing is emitted.
                    if (value == null) {
                        if (NumberOfMarkets::class.java.name == EmptyResponse::class.java.name) {
                            res = Result.success(EmptyResponse(null) as NumberOfMarkets)
                        } else {
                            // Here res is still a success, so exceptionOrNull() gives null and the
                            // logged text ends in "for: null".
                            log("${NumberOfMarkets::class.java.name} for: ${res.exceptionOrNull()?.message}",
                                request.path, Exception("Deserialzed error"))
                            Utils.logNetwork(
                                "Deserialzed error at : ${NumberOfMarkets::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            res = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (res.isFailure) {
                    // The original exception message is logged, then res is replaced by a generic
                    // failure, so the original cause is not kept past this point.
                    log("${NumberOfMarkets::class.java.name} for: ${res.exceptionOrNull()?.message}",
                        request.path, Exception("Deserialzed error"))
                    Utils.logNetwork(
                        "Deserialzed error at : ${NumberOfMarkets::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    res = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${NumberOfMarkets::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${NumberOfMarkets::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                res = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a success with a value reaches subscribers; every failure path ends here
            // without notifying them.
            res.getOrNull()?.let {
                this.response.onNext(it)
            }

        }.let { disposable.add(it) }
    }

    /**
     * Calling this again replaces the request used by the next fetchData; a request already passed
     * to doRequest is unaffected.
     */
    fun initRequest(betContextId: Int) {
        request = OpenBetsCompetitionHeaderRequest(betContextId = betContextId)
    }


}
