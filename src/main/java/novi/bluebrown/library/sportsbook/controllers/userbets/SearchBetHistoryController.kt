/*
 * Searches the user's bet history and publishes each successfully decoded result to subscribers. A
 * call to initRequest stores the query, and fetchData then sends it. Each response body is decoded
 * with kotlinx serialization or Gson, depending on the deserializer type. Any failure, including
 * an empty decode, is logged through both the general logger and the network logger and then
 * dropped. Only a non-null result reaches the response subject.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.text.Charsets

import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.bets.BetHistoryResults
import novi.bluebrown.library.sportsbook.internal.models.bets.BetHistorySearchQuery
import novi.bluebrown.library.sportsbook.request.userBets.SearchBetHistoryRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SearchBetHistoryController : BaseController() {
    /**
     * Hot subject: only subscribers attached before a response arrives receive it, and nothing is
     * replayed later.
     */
    var response: PublishSubject<BetHistoryResults> = PublishSubject.create()

    /**
     * initRequest must run before fetchData, or reading this property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: SearchBetHistoryRequest

    fun initRequest(query: BetHistorySearchQuery) {
        request =
            SearchBetHistoryRequest(query)
    }

    override fun fetchData() {
        val singleDisposable = doRequest(request)
            .subscribe({ data ->

                val requestData: NoviRequest = this.request
                val (body, networkResponse) = data

                // Both branches catch every exception into a Result, so a decode error becomes a
                // failure value and never reaches the Rx error callback.
                var deserializedData: Result<BetHistoryResults> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // Reads the full body into bytes and decodes it as UTF-8 text before
                            // parsing it with the shared Json instance.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(json.serializersModule.serializer<BetHistoryResults>(), text)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson parses straight from the body stream; it returns null rather
                            // than throwing when the input is empty, which leads to the null-value
                            // branch below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, BetHistoryResults::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (deserializedData.isSuccess) {
                        val value: Any? = deserializedData.getOrNull()
                        // Server user responses also carry the server IP to store and report
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    requestData.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A success that holds null is handled apart from the other successes.
                        if (value == null) {
                            // Only when the two class names match does a null value turn into an
                            // empty response; otherwise it is logged and turned into a failure,
                            // like any other decode error.
                            if (BetHistoryResults::class.java.name == EmptyResponse::class.java.name) {
                                deserializedData = Result.success(EmptyResponse(null) as BetHistoryResults)
                            } else {
                                log(
                                    "${BetHistoryResults::class.java.name} for: ${deserializedData.exceptionOrNull()?.message}",
                                    requestData.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${BetHistoryResults::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    requestData,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                deserializedData = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserializedData.isFailure) {
                        log(
                            "${BetHistoryResults::class.java.name} for: ${deserializedData.exceptionOrNull()?.message}",
                            requestData.path,
                            Exception("Deserialzed error")
                        )
                        // Network logging uses the deserialize error code and passes an empty byte
                        // array as the body.
                        Utils.logNetwork(
                            "Deserialzed error at : ${BetHistoryResults::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            requestData,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserializedData = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${BetHistoryResults::class.java.name} for: ${e.message}", requestData.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${BetHistoryResults::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        requestData,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserializedData = Result.failure(Throwable("Deserialzed error"))
                }

                // Failures end here silently: subscribers get no error event and simply receive
                // nothing for this request.
                deserializedData.getOrNull()?.let {
                    response.onNext(it)
                }
            }, {
                // Transport errors are only printed, so the subject is never terminated and stays
                // usable for later fetches.
                it.printStackTrace()
            })
        // Keeps the subscription in the inherited disposable container so it can be released along
        // with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }
}
