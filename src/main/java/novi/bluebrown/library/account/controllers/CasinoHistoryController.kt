/*
 * Fetches casino history for a search query and publishes the decoded result on the response
 * subject. initRequest must run before fetchData, because fetchData reads the lateinit request
 * straight away. fetchData sends the request and decodes the body with kotlinx.serialization or
 * Gson, depending on the deserializer's type. Decode failures and null models are logged and
 * turned into a generic failure, and only a non-null model is emitted. Network errors go to
 * handleException instead, and nothing is emitted for them.
 */
package novi.bluebrown.library.account.controllers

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
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.CasinoHistoryResponse
import novi.norbevel.library.account.models.CasinoHistorySearchQuery
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.CasinoHistoryRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoHistoryController : BaseController() {

    /**
     * Subscribers get one CasinoHistoryResponse for each successful fetch. A PublishSubject
     * replays nothing, so subscribe before calling fetchData. Failures never reach subscribers as
     * onError.
     */
    var response: PublishSubject<CasinoHistoryResponse> = PublishSubject.create()

    /**
     * Only initRequest assigns this, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoHistoryRequest
    private var query: CasinoHistorySearchQuery? = null


    override fun fetchData() {
        super.fetchData()
        // An error from the request returns early through handleException, so the rest of the
        // callback runs with a value, which is unwrapped with value!! below.
        disposable.add(doRequest(request).subscribe { value, error ->
            error?.let { return@subscribe handleException(it) }
            val conformer = deserializer
            val currentRequest: NoviRequest = request
            // The pair is split into the raw body and the response object, and the response object
            // is passed on to each network log call.
            val (body, resp) = value!!
            // Deserialize the body with the configured deserializer
            var result: Result<CasinoHistoryResponse?> = when (conformer.type) {
                // On the kotlinx.serialization path, the whole body is read into bytes and decoded
                // as UTF-8 text. Any exception, such as malformed or mismatched JSON, becomes a
                // failed Result instead of escaping the callback.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<CasinoHistoryResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // The Gson path streams the body through a UTF-8 reader instead of building a
                // string. Gson can return null here, for example for an empty body, and that case
                // is handled as a null model below.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoHistoryResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val deserializedModel: Any? = result.getOrNull()
                    // This applies only when the decoded model is also a ServerUserModel. Its
                    // server IP is stored in shared account storage, and for an authenticated user
                    // it is reported to the tracker with the request's base URL, or "empty" when
                    // there is none.
                    if (deserializedModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = deserializedModel.serverIp
                        if (deserializedModel.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                deserializedModel.serverIp.toString(),
                                deserializedModel.profileId.toString(),
                                currentRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A successful decode that yields null is treated as an error. A placeholder
                    // EmptyResponse is substituted only when the target class name matches
                    // EmptyResponse; otherwise the null is logged and replaced by a generic
                    // failure.
                    if (deserializedModel == null) {
                        if (CasinoHistoryResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as CasinoHistoryResponse)
                        } else {
                            log(
                                "${CasinoHistoryResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                currentRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + CasinoHistoryResponse::class.java.name + "}",
                                resp,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                currentRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // When the decode threw, the original exception's message is logged, then the
                    // Result is replaced by a generic failure.
                    log(
                        "${CasinoHistoryResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        currentRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + CasinoHistoryResponse::class.java.name,
                        resp,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        currentRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // This runs only for a JsonParseException thrown inside the post-processing block,
                // because decode exceptions were already captured as Result values above.
                log(
                    "${CasinoHistoryResponse::class.java.name} for: ${e.message}",
                    currentRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : " + CasinoHistoryResponse::class.java.name,
                    resp,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    currentRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Only a non-null model is emitted. Every failure path has already been logged and is
            // dropped here without notifying subscribers.
            val casinoHistoryResponse = result.getOrNull()
            if (casinoHistoryResponse != null) {
                response.onNext(casinoHistoryResponse)
            }
        })
    }

//================================================================================
// Init
//================================================================================

    fun initRequest(query: CasinoHistorySearchQuery) {
        // This replaces the request, so the next fetchData uses this query, and calling it between
        // fetches switches the query.
        request = CasinoHistoryRequest(query)
        this.query = query
    }

}
