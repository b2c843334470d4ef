/*
 * Sends a rebet request for a ticket and betslip pair and publishes one parsed BetSlipResponse
 * result per completed request on the response subject. initRequest builds the request that
 * fetchData later passes to BaseController's doRequest. The subscription decodes the body with the
 * JSON or Gson path chosen by deserializer.type, which this class constructs with the JSON type.
 * It then checks the decoded value, logs decoding problems and swaps them for a generic failure
 * before emitting. The subscription is added to the inherited disposable container.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip.RebetRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import kotlin.text.Charsets

class RebetController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) :
    BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler){

    /**
     * Set only by initRequest; reading it in fetchData before any initRequest call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestRebet: RebetRequest
    /**
     * A PublishSubject replays nothing, so observers must subscribe before fetchData or they miss
     * that request's result.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {

        // The success value is destructured below into a body and an HTTP response, which are used
        // for decoding and network logging.
        val single = doRequest((requestRebet))

        val singleDisposable = single
            .subscribe { requestResult , error ->
                if(error != null){
                    // Transport and HTTP errors are forwarded unchanged, without the
                    // deserialization logging applied further down.
                    response.onNext(Result.failure(error))
                } else {
                    val noviRequest: NoviRequest = requestRebet
                    // RxJava's BiConsumer subscribe passes a non-null value whenever the error is
                    // null, so this non-null assertion holds on this branch.
                    val (body, httpResponse) = requestResult!!
                    var deserialized: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                // The body bytes are decoded as UTF-8 into a copied array before
                                // parsing.
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                                val json = DeserializeJson.json
                                @Suppress("UNCHECKED_CAST")
                                val serializer = json.serializersModule.serializer(typeOf<BetSlipResponse>()) as KSerializer<BetSlipResponse>
                                Result.success(json.decodeFromString(serializer, text))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // The Gson path streams from the body instead of building a
                                // string, and it also turns exceptions into a failed Result.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        // Post-processing of the decoded Result; a JsonParseException thrown here
                        // is caught below and logged like a decode failure.
                        if (deserialized.isSuccess) {
                            val value: Any? = deserialized.getOrNull()
                            // When the decoded object is a ServerUserModel, its server IP is
                            // stored globally, and for authenticated users it is reported with the
                            // profile id and base URL, using "empty" if no base URL is set.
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
                                // A null value becomes success only when the target class name
                                // equals EmptyResponse's; otherwise a null body is treated as a
                                // deserialization error.
                                if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                    deserialized = Result.success(EmptyResponse(null) as BetSlipResponse)
                                } else {
                                    // On this success branch exceptionOrNull() is null, so the
                                    // logged text ends in "for: null".
                                    log(
                                        "${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                                        noviRequest.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                        httpResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        noviRequest,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // The generic Throwable replaces the result so subscribers see
                                    // one fixed message; the specific cause reaches only the logs.
                                    deserialized = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (deserialized.isFailure) {
                            // Here the original decode exception's message is included in the log
                            // text before it is discarded.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            deserialized = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        log("${BetSlipResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserialized = Result.failure(Throwable("Deserialzed error"))
                    }
                    // Exactly one Result is emitted for each request that completes without a
                    // transport error, whichever branch produced it.
                    response.onNext(deserialized)
                }
            }

        // Registering the subscription lets the base controller's container dispose of it together
        // with other work.
        disposable.add(singleDisposable)
    }

    /**
     * Each call replaces the previous request; both ids may be null and are passed to RebetRequest
     * as given.
     */
    fun initRequest(ticketId: String?, betSlipId: String?){
        requestRebet = RebetRequest(ticketId, betSlipId)
    }
}
