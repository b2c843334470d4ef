/*
 * Sends a bet-builder toggle request for one bet context and publishes the decoded bet slip.
 * initRequest stores the request. fetchData then runs it through the inherited doRequest and
 * decodes the body with kotlinx.serialization or Gson, depending on the deserializer type. A null
 * or failed decode becomes a logged generic failure. Only successful results reach response
 * subscribers, while failures are logged and dropped. The subscription goes into the inherited
 * disposable container, so its lifetime follows that container.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ToggleBetBuilderRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Built with the JSON deserializer type, which selects the kotlinx.serialization branch in
 * fetchData.
 */
class BetSlip2ToggleBBController: BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson)) {
    /**
     * Set by initRequest; calling fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2ToggleBetBuilderRequest
    /**
     * Emits each successfully decoded bet slip; subscribers get no signal when a fetch ends in
     * failure.
     */
    var response: PublishSubject<BetSlipResponse> = PublishSubject.create()

    override fun fetchData() {
        doRequest(request).subscribe { resultPair ->
            val body: Body = resultPair.first
            val httpResponse: Response = resultPair.second
            // Decode the body with the configured deserializer
            var result: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    // The byte array is cloned before being read as UTF-8 text, so decoding works
                    // on its own copy of the bytes.
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    val json: StringFormat = DeserializeJson.json
                    // Any decoding exception, such as malformed JSON or a missing field, is
                    // captured as a failure Result instead of escaping the subscriber.
                    Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 stream and returns null for an empty
                        // body, which the null check below handles.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val serverModel: Any? = result.getOrNull()
                    // When the decoded object is also a ServerUserModel, its server IP is stored
                    // in shared account storage. For authenticated users it is also reported to
                    // Tracker, with the request base URL or "empty" when that is null.
                    if (serverModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = serverModel.serverIp
                        if (serverModel.isAuthenticated) {
                            Tracker.sendServerIPForUser(true,
                                "${serverModel.serverIp}",
                                "${serverModel.profileId}",
                                request.baseUrl ?: "empty")
                        }
                    }
                    // A success that carries null is not kept. It becomes an EmptyResponse success
                    // only when BetSlipResponse's class name equals EmptyResponse's, and otherwise
                    // a logged failure.
                    if (serverModel == null) {
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            log("${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The decode exception's message appears only in this log line; the Result
                    // itself is replaced by a generic deserialize-error failure, and the network
                    // log gets an empty payload.
                    log("${BetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException raised while handling the result is logged and turned into
                // the same generic failure as the other error paths.
                log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork("Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Failures stop here: only a non-null success is pushed to response.
            result.getOrNull()?.let { response.onNext(it) }
        }.let { disposable.add(it) }
    }

    /**
     * Must run before fetchData; calling it again replaces the request used by the next fetch.
     */
    fun initRequest(betContextId: Int) {
        request = BetSlip2ToggleBetBuilderRequest(betContextId)
    }
}
