/*
 * Fetches live data for a set of bet contexts, decodes the reply into OpenBetsLiveDataModel arrays
 * and pushes them to subscribers. Call initRequest before fetchData, because fetchData builds its
 * request from the ids stored there. The reply is decoded with either kotlinx.serialization or
 * Gson, whichever the inherited deserializer selects. Failed decodes are logged and dropped. Each
 * decoded model then runs handleLiveData with its own eventSysname, and the whole array is emitted
 * once on the response subject.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets.livedata

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel
import novi.norbevel.library.sportsbook.request.userBets.livedata.EventsLiveDataRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class EventsLiveDataController: BaseController() {

    /**
     * PublishSubject only delivers to observers already subscribed when onNext runs, so observers
     * must subscribe before the fetch completes. Because this is a var, replacing it leaves
     * existing observers attached to the old subject.
     */
    var response: PublishSubject<Array<OpenBetsLiveDataModel>> = PublishSubject.create()

    private lateinit var request: EventsLiveDataRequest

    /**
     * Starts empty, so a fetchData call made before initRequest requests with no ids.
     */
    private var betContextIds: Set<Int> = emptySet()

    override fun fetchData() {
        super.fetchData()
        // Resets the inherited attempt counter each time a fresh fetch starts.
        fetchDataTries = 0
        // Rebuilt on every fetch so it picks up the latest ids; the subscribe callback later reads
        // this property for its path and base URL.
        request = EventsLiveDataRequest(betContextIds)
        val couponMarketViewsDisposable = doRequest(request)
            .subscribe { pair: Pair<Body, Response>?, error: Throwable? ->
                if (error != null) {
                    // Network errors go to the inherited handler, and nothing is emitted on the
                    // response subject.
                    handleException(error)
                    return@subscribe
                }
                // Reads the property once, so the type tested below and the instance used for
                // decoding are the same object.
                val deserializer = deserializer
                val (body, networkResponse) = pair!!
                var result: Result<Array<OpenBetsLiveDataModel>?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // kotlinx.serialization decodes from a String, so the whole body is
                            // materialised as UTF-8 text first.
                            val jsonString = String(body.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            // Any decode exception is captured as a failed Result rather than
                            // thrown, so the logging below handles it.
                            Result.success(json.decodeFromString<Array<OpenBetsLiveDataModel>>(jsonString))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream as UTF-8, without building
                            // a full string first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, Array<OpenBetsLiveDataModel>::class.java))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Server user responses also refresh the stored server IP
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
                        // A successful Result can still hold null, for example when Gson reads a
                        // JSON null or an empty body. Without this branch that case would reach
                        // the models step silently.
                        if (value == null) {
                            if (Array<OpenBetsLiveDataModel>::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as Array<OpenBetsLiveDataModel>)
                            } else {
                                log(
                                    "${Array<OpenBetsLiveDataModel>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${Array<OpenBetsLiveDataModel>::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                // Replaces the result so the models step below sees a failure and
                                // returns without emitting.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // Decode failures are logged twice: once to the general log with the
                        // original exception message, and once as a network warning with the
                        // deserialize error code.
                        log(
                            "${Array<OpenBetsLiveDataModel>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${Array<OpenBetsLiveDataModel>::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    log(
                        "${Array<OpenBetsLiveDataModel>::class.java.name} for: ${exception.message}",
                        request.path,
                        exception
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${Array<OpenBetsLiveDataModel>::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // On any failure the callback ends here, so observers get no error and no value
                // for this fetch.
                val models = result.getOrNull() ?: return@subscribe
                models.forEach { openBetsLiveDataModel ->
                    val sportName = openBetsLiveDataModel.eventSysname
                    // Each model is handed its own eventSysname before the array is published.
                    openBetsLiveDataModel.handleLiveData(sportName)
                }
                response.onNext(models)
            }
        // Keeps the subscription in the inherited disposable, so disposing that container also
        // drops this request's callback.
        disposable.add(couponMarketViewsDisposable)
    }

    fun initRequest(betContextIds: Set<Int>) {
        this.betContextIds = betContextIds
    }
}
