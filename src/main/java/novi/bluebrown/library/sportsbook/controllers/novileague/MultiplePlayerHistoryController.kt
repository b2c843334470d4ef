/*
 * Fetches data with a MultiplePlayerHistoryRequest, decodes the body into NovileagueHistory and
 * pushes the result to subscribers of a BehaviorSubject. fetchData sends the request through
 * doRequest. It decodes the body with whichever decoder the inherited deserializer selects and
 * wraps the outcome in a Result, then checks that Result. A null model or a decoding failure is
 * logged twice, once with log and once with Utils.logNetwork, and becomes a generic failure. Only
 * a non-null success reaches response, and a failure ends the callback without emitting anything.
 */
package novi.bluebrown.library.sportsbook.controllers.novileague

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.BehaviorSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.novileagueX.history.NovileagueHistory
import novi.bluebrown.library.sportsbook.request.novileague_euro.MultiplePlayerHistoryRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Keeps one request object for its whole lifetime, so every fetchData call sends that same
 * instance.
 */
class MultiplePlayerHistoryController: BaseController() {

    /**
     * The callback reads this again as a NoviRequest to get its path and baseUrl for logging and
     * tracking.
     */
    private var request = MultiplePlayerHistoryRequest()

    /**
     * A BehaviorSubject replays the latest history to late subscribers, so a screen that
     * subscribes after a fetch finishes still gets it; a failed fetch emits nothing and leaves the
     * previous value current.
     */
    var response: BehaviorSubject<NovileagueHistory> = BehaviorSubject.create()

    /**
     * Each call adds one more subscription to disposable and, on success, one more emission, so
     * calling it twice yields two values.
     */
    override fun fetchData() {

        val disposableSingle = doRequest(request).subscribe { data ->
            val requestBase = this.request as NoviRequest
            // body is read either as bytes or as a stream depending on the decoder, while response
            // is only handed to the network logger.
            val (body, response) = data
            // Deserialization failures end up as a failed Result instead of being thrown
            var result: Result<NovileagueHistory?> = when (deserializer.type) {
                // In the kotlinx.serialization path the body bytes are decoded as UTF-8 text, and
                // any exception becomes Result.failure so the checks below handle it.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val json = DeserializeJson.json
                        Result.success(
                            json.decodeFromString<NovileagueHistory>(
                                String(body.toByteArray().clone(), Charsets.UTF_8)
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Gson returns null rather than throwing when the stream is empty, which gives a
                // success holding null that the null check below treats as an error.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, NovileagueHistory::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    // Typed as Any? so the ServerUserModel safe cast compiles for any model type;
                    // when the model is not one, the let block is skipped.
                    val model: Any? = result.getOrNull()
                    (model as? ServerUserModel)?.let {
                        // Stores the server IP in shared account storage, then reports it to the
                        // tracker only for authenticated users, passing "empty" as the endpoint
                        // when baseUrl is null.
                        NoviAccountStorage.shared.serverIP = it.serverIp
                        if(it.isAuthenticated){
                            Tracker.sendServerIPForUser(sendToFireBase = true, serverIP = it.serverIp.toString(), userId = it.profileId.toString(), endPoint = requestBase.baseUrl?: "empty")
                        }
                    }
                    if (model == null) {
                        // Compares fully qualified class names, so the EmptyResponse substitution
                        // happens only when the model type is EmptyResponse itself; otherwise the
                        // null model is reported as an error.
                        if (NovileagueHistory::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as NovileagueHistory)
                        } else {
                            // exceptionOrNull is null for a success, so in this branch the message
                            // ends with "for: null".
                            log(
                                "${NovileagueHistory::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                requestBase.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${NovileagueHistory::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                requestBase,
                                null,
                                logType = LogType.Warning,
                                logReason = LogReason.Network,
                                logBodyData = "".toByteArray()
                            )
                            // Turning the null success into a failure makes the final getOrNull
                            // return null, so nothing is emitted.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The original exception's message appears only in this log; the Result that
                    // replaces it carries just the generic text.
                    log(
                        "${NovileagueHistory::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        requestBase.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${NovileagueHistory::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        requestBase,
                        null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException raised inside the checks above is logged with that
                // exception itself and then converted to the same generic failure.
                log(
                    "${NovileagueHistory::class.java.name} for: ${e.message}",
                    requestBase.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${NovileagueHistory::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    requestBase,
                    null,
                    logType = LogType.Warning,
                    logReason = LogReason.Network,
                    logBodyData = "".toByteArray()
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Ends the callback on any failure, so response only ever receives non-null histories.
            val history = result.getOrNull() ?: return@subscribe
            this.response.onNext(history)
        }
        // Adding the subscription to the inherited disposable container lets it be cleared
        // together with the controller's other subscriptions.
        disposable.add(disposableSingle)
    }
}
