/*
 * Loads the market view for one competition: the caller stores a competition id, then fetchData
 * obtains a content timestamp and builds a CompetitionRequest from the configured sports content
 * group and that id. The raw body is decoded with either kotlinx.serialization or Gson, depending
 * on the shared deserializer's type. Decoding failures are logged through both log and
 * Utils.logNetwork. Only a non-null decoded model is pushed to subscribers of response, while a
 * network error emits an empty model before the exception is handled. stopSignalRObservation
 * detaches any socket subscriber from the cacheSB hub and clears both socket references.
 */
package novi.bluebrown.library.sportsbook.controllers.coupon

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.bluebrown.library.sportsbook.request.CompetitionRequest
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CompetitionMarketViewController : BaseController() {
    /**
     * Hot stream with no replay: subscribers only receive models emitted after they subscribe, so
     * subscribe before calling fetchData.
     */
    var response: PublishSubject<CompetitionMarketViewModel> = PublishSubject.create()
    /**
     * Replaced on every fetchDataWithTimeStamp call and read back inside the response callback;
     * the also block assigns it before the request is sent, so it is initialised by the time a
     * response arrives.
     */
    private lateinit var request: CompetitionRequest
    /**
     * Null until initRequest is called; every fetch path falls back to 0, so fetching before
     * initRequest asks for competition 0.
     */
    private var competition: Int? = null
    private var signalRSubScribe: SocketSubscriber? = null

    /**
     * Returns null when the configuration or any nested level is missing; callers substitute 0.
     */
    private fun getContentGroupId(): Int? {
        return SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
    }

    /**
     * The timestamp lookup is keyed by the competition id as a string, e.g. competition 42 gives
     * "42", or "0" when unset; the data request is issued from the callback, so it uses the
     * timestamp that was fetched.
     */
    override fun fetchData() {
        super.fetchData()
        fetchTimeStamp((competition ?: 0).toString(), ContentUpdateTypes.marketviewCompetition) { ts ->
            fetchDataWithTimeStamp(ts)
        }
    }

    /**
     * Nulling both fields afterwards makes a second call skip leaveSubscriber.
     */
    override fun stopSignalRObservation() {
        signalRSubScribe?.let { subscriber ->
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(subscriber)
        }
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * Only stores the id; no request is sent until fetchData.
     */
    fun initRequest(competition: Int) {
        this.competition = competition
    }

    /**
     * Calls super.fetchData again, so the base-class fetch setup runs both before the timestamp
     * lookup and here.
     */
    private fun fetchDataWithTimeStamp(timeStamp: String?) {
        super.fetchData()
        // A missing content group or competition is sent as 0; the new request also replaces the
        // stored one that the logging below reads.
        val request = CompetitionRequest(getContentGroupId() ?: 0, competition ?: 0, timeStamp).also {
            this.request = it
        }
        doRequest(request).subscribe { data, throwable ->
            if (throwable != null) {
                // On a transport error subscribers still get an empty model, so a screen waiting
                // on response receives a value; the error is then passed to handleException.
                response.onNext(CompetitionMarketViewModel())
                handleException(throwable)
            } else {
                val deserializer = deserializer
                // data is non-null whenever throwable is null; it splits into the body and the
                // network response used in the log entries.
                val (body, networkResponse) = data!!
                // the latest request is used for logging, even if a newer fetch replaced it
                val noviRequest: NoviRequest = this.request
                val modelName = CompetitionMarketViewModel::class.java.name
                // Both branches turn any decoding exception into a failed Result instead of
                // throwing, so the checks below decide the outcome.
                var result: Result<CompetitionMarketViewModel?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // Decodes the body as UTF-8 text and parses it with the shared Json
                            // instance's serializer for the model.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer<CompetitionMarketViewModel>(),
                                    text
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads the body as a stream; if fromJson returns null, e.g. for
                            // an empty body, the result is a success holding null.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, CompetitionMarketViewModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    // A successful Result that holds null is logged below and turned into a
                    // failure.
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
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
                            if (modelName == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as CompetitionMarketViewModel)
                            } else {
                                // The error is reported twice: to the general log with the
                                // decoder's message, and to the network log with the deserialize
                                // error code, warning level and an empty byte body.
                                log(
                                    "$modelName for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : $modelName}",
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
                        log(
                            "$modelName for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : $modelName",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        // Replacing the cause with a generic throwable means the decoder's
                        // original message survives only in the log entries.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Gson parse errors thrown by the checks above are logged with the same
                    // deserialize error code and also end as a failure.
                    log("$modelName for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : $modelName",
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
                // Only a non-null model reaches subscribers; a failed decode emits nothing, unlike
                // a network error, which emits an empty model.
                result.getOrNull()?.let {
                    response.onNext(it)
                }
            }
        }.also {
            // Adds the subscription to disposable so it can be disposed together with the
            // controller's other subscriptions.
            disposable.add(it)
        }
    }

}
