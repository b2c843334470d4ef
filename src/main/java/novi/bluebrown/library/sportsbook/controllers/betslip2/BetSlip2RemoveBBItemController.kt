/*
 * Asks the server to remove one item, identified by a selection id and a bet instance id, from a
 * bet slip, and publishes the resulting BetSlipResponse. initRequest must run first because
 * request is lateinit. fetchData then sends the request through doRequest, decodes the body with
 * the decoder picked by deserializer.type and logs decoding problems. Only a successfully decoded
 * model reaches the response subject; a decoding failure is logged and then dropped.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2RemoveBBItemRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import kotlinx.serialization.serializer

/**
 * Only the deserializer is passed to BaseController; this controller supplies no
 * BetslipHttpExceptionHandler.
 */
class BetSlip2RemoveBBItemController : BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson)) {

    private lateinit var request: BetSlip2RemoveBBItemRequest
    /**
     * The subject carries plain models rather than Result values, so subscribers get no event at
     * all for a failed call. Being a PublishSubject, it reaches only observers that are already
     * subscribed.
     */
    var response: PublishSubject<BetSlipResponse> = PublishSubject.create()


    override fun fetchData() {
        // This lambda takes only the body and has no error parameter, so transport errors are not
        // turned into emissions here.
        disposable.add(doRequest(request).subscribe { body ->
            val (responseBody, networkResponse) = body
            // Each branch converts a thrown Exception into Result.failure, so decoding errors
            // continue to the logging below.
            var models: Result<BetSlipResponse> = when (this.deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The copied bytes are read as UTF-8 before the kotlinx decoder runs. An
                        // empty or malformed body throws here.
                        val text = String(responseBody.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = this.deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(responseBody.toStream(), StandardCharsets.UTF_8)
                        // Gson yields null for an empty body instead of throwing, which leads to
                        // the null-value handling below.
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (models.isSuccess) {
                    val value: Any? = models.getOrNull()
                    // Remember the server the user is served from
                    if (value is ServerUserModel) {
                        // The server address is always saved for a ServerUserModel value. The
                        // tracker call happens only when the user is authenticated.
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
                    // For a null success value, EmptyResponse is substituted only when the class
                    // names match. Otherwise the null is logged and replaced by a failure.
                    if (value == null) {
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                            models = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            log(
                                "${BetSlipResponse::class.java.name} for: ${models.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            models = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (models.isFailure) {
                    // The original failure message is logged before models is replaced with the
                    // generic "Deserialzed error" failure.
                    log(
                        "${BetSlipResponse::class.java.name} for: ${models.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    models = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException thrown during the checks above is logged with its own
                // message and cause.
                log("${BetSlipResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                models = Result.failure(Throwable("Deserialzed error"))
            }

            // Example: an empty body under kotlinx decoding throws, becomes a failure, is logged,
            // and then getOrNull() returns null, so the subscriber receives nothing.
            val model = models.getOrNull() ?: return@subscribe
            response.onNext(model)
        })
    }


    /**
     * Both ids are non-null. Calling this again replaces the request used by the next fetchData.
     */
    fun initRequest(selectionId: String,betInstanceId: String) {
        request = BetSlip2RemoveBBItemRequest(selectionId, betInstanceId)
    }

}
