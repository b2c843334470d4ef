/*
 * Requests NumberOfMarkets header data for one bet context id through OpenBetsEventHeaderRequest
 * and emits the decoded value on the response subject. initRequest has to set the lateinit request
 * before fetchData, or reading it throws. On each fetch, transport errors go to handleException.
 * Otherwise the body is decoded by kotlinx.serialization or Gson, as deserializer.type selects,
 * and problems are logged to both log and Utils.logNetwork. A value is emitted only when decoding
 * succeeded and gave non-null, and the request's subscription joins the inherited disposable set.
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
import novi.bluebrown.library.sportsbook.request.userBets.OpenBetsEventHeaderRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class OpenBetsEventHeaderController : BaseController() {
    private lateinit var request: OpenBetsEventHeaderRequest
    /**
     * Subscribers receive only values emitted after they subscribe. Decode and transport failures
     * never reach this subject as errors, so a bad response does not terminate it.
     */
    var response: PublishSubject<NumberOfMarkets> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // Inside this callback, response names the network response from the destructured pair,
        // not the field; the field is reached as this.response when emitting.
        doRequest(request).subscribe { (data, response), error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            // Decode the body with the configured deserializer
            var res: Result<NumberOfMarkets?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The body is copied to a fresh array and read as UTF-8. Exceptions thrown
                        // while decoding are captured as a failed Result rather than thrown out of
                        // the subscriber.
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
                        // For a body with no JSON content Gson yields null instead of throwing, so
                        // this branch can succeed with a null value.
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
                    // A successful null is logged as a deserialization problem and turned into a
                    // failure unless the two class names compare equal, which leaves nothing to
                    // emit.
                    if (value == null) {
                        if (NumberOfMarkets::class.java.name == EmptyResponse::class.java.name) {
                            res = Result.success(EmptyResponse(null) as NumberOfMarkets)
                        } else {
                            // Because res holds a success at this point, exceptionOrNull() is null
                            // and the message is logged as "for: null".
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
                    // For a failed decode the underlying message is logged. res then becomes a
                    // generic failure that no longer carries the first exception.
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

            // Emits only a non-null success; all error paths above end without notifying
            // subscribers.
            res.getOrNull()?.let {
                this.response.onNext(it)
            }

        }.let { disposable.add(it) }
    }

    /**
     * Must precede fetchData; a later call swaps the request for subsequent fetches.
     */
    fun initRequest(betContextId: Int) {
        request = OpenBetsEventHeaderRequest(betContextId = betContextId)
    }

}
