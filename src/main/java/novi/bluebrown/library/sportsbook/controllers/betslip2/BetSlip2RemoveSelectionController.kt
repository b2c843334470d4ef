/*
 * Removes a selection from a bet slip through an HTTP request and publishes the decoded
 * BetSlipResponse, wrapped in a Result, on the response subject. initRequest must run first with a
 * non-null marketId, because it sets both lateinit fields that fetchData later reads; with a null
 * marketId neither is set, and fetchData would throw on access. fetchData sends the request
 * through the inherited doRequest and decodes the body with the base controller's deserializer
 * type. It turns decode problems into a logged generic failure, pushes the outcome to response,
 * and then leaves the socket subscriber on the cacheSBCore hub.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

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
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SingalRSBNotificationType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2RemoveSelectionRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2RemoveSelectionController internal constructor(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) : BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    betslipHttpExceptionHandler
) {
    /**
     * Set only by initRequest when marketId is non-null; reading it in fetchData before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2RemoveSelectionRequest

    private val betSlipMarketViewType: String = "MARKET"
    override fun fetchData() {
        // The callback gets either an error or a response pair. A transport error is forwarded
        // unchanged as a failed Result, and on that path the socket subscriber is not left.
        val singleDisposable = doRequest(request)
            .subscribe { pair, error ->
                when {
                    error != null -> {
                        this.response.onNext(Result.failure(error))
                    }
                    else -> {
                        // On the non-error path the pair is asserted non-null; its first element
                        // holds the raw body and its second is passed through to Utils.logNetwork.
                        val responsePair = pair!!
                        // Each decoder's exception is caught and kept as a failed Result, so the
                        // next step branches on success or failure rather than on a thrown decode
                        // error.
                        val dataResult: Result<BetSlipResponse> = when (deserializer.type) {
                            DeserializeConformer.Type.DeserializeJson -> {
                                try {
                                    // The kotlinx path reads the whole body into memory and
                                    // decodes it as UTF-8 text before parsing.
                                    val body = String(responsePair.first.toByteArray(), Charsets.UTF_8)
                                    val json: StringFormat = DeserializeJson.json
                                    Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipResponse>(), body))
                                } catch (e: Exception) {
                                    Result.failure(e)
                                }
                            }
                            DeserializeConformer.Type.DeserializeGson -> {
                                val deserializeGson: DeserializeGson = deserializer.deserializeGson
                                try {
                                    // Gson parses from a UTF-8 stream instead of a full string;
                                    // for an empty body it returns null rather than throwing.
                                    val reader = InputStreamReader(responsePair.first.toStream(), StandardCharsets.UTF_8)
                                    Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                                } catch (e: Exception) {
                                    Result.failure(e)
                                }
                            }
                        }
                        // A non-null decoded value passes through unchanged. A null success or any
                        // decode failure is logged and replaced by a generic failure, so the
                        // original exception text reaches only the logs, not observers.
                        val response: Result<BetSlipResponse> = try {
                            when {
                                dataResult.isSuccess -> {
                                    val value: Any? = dataResult.getOrNull()
                                    when(value) {
                                        is ServerUserModel -> {
                                            NoviAccountStorage.shared.serverIP = value.serverIp
                                            if(value.isAuthenticated) { Tracker.sendServerIPForUser(true,
                                                value.serverIp.toString(),
                                                value.profileId.toString(), request.baseUrl ?: "empty") }
                                        }
                                    }
                                    // A successful decode can still hold null, for example Gson
                                    // reading an empty body, and that case falls to the branches
                                    // below.
                                    if (value != null) {
                                        dataResult
                                    } else if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                        Result.success(EmptyResponse(null) as BetSlipResponse)
                                    } else {
                                        log(
                                            BetSlipResponse::class.java.name + " for: " + dataResult.exceptionOrNull()?.message,
                                            request.path,
                                            Exception("Deserialzed error")
                                        )
                                        Utils.logNetwork(
                                            "Deserialzed error at : "
                                                    + BetSlipResponse::class.java.name + "}",
                                            responsePair.second,
                                            LoggingGeneralCodes.deserializeErrorCode.code,
                                            request,
                                            null,
                                            LogType.Warning,
                                            LogReason.Network,
                                            "".toByteArray()
                                        )
                                        Result.failure(Throwable("Deserialzed error"))
                                    }
                                }
                                // A decode failure is logged twice: through log with the request
                                // path, and through Utils.logNetwork with the deserialize error
                                // code as a warning.
                                dataResult.isFailure -> {
                                    log(
                                        BetSlipResponse::class.java.name + " for: " + dataResult.exceptionOrNull()?.message,
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : "
                                                + BetSlipResponse::class.java.name,
                                        responsePair.second,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray()
                                    )
                                    Result.failure(Throwable("Deserialzed error"))
                                }
                                else -> dataResult
                            }
                        } catch (e: JsonParseException) {
                            // Only a Gson JsonParseException thrown while examining the result is
                            // handled here; it gets the same two log calls and the same generic
                            // failure.
                            log(
                                BetSlipResponse::class.java.name + " for: " + e.message,
                                request.path,
                                e
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : "
                                        + BetSlipResponse::class.java.name,
                                responsePair.second,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            Result.failure(Throwable("Deserialzed error"))
                        }
                        // Only observers subscribed to the PublishSubject at this moment receive
                        // the result; later subscribers get no replay.
                        this.response.onNext(response)
                        // The subscriber built in initRequest is left after every decoded
                        // response, whether decoding succeeded or failed.
                        WebSocketManager.shared(HubType.cacheSBCore).leaveSubscriber(subscriber)
                    }
                }
            }
        // Registered in the inherited disposable container alongside the controller's other
        // subscriptions.
        disposable.add(singleDisposable)
    }

    private lateinit var subscriber: SocketSubscriber

    /**
     * Failures travel as Result values rather than onError, so the subject is never terminated and
     * stays usable for later fetchData calls.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    /**
     * Both lateinit fields are assigned only when marketId is non-null. selectionId and betSlipId
     * may be null and go into the request as given. A repeated call replaces both the request and
     * the subscriber.
     */
    fun initRequest(selectionId: String?, marketId: Int?, betSlipId: String?) {
        if (marketId != null) {
            // The market id's decimal text, for example 42 becoming "42", is passed as the
            // subscriber's second argument alongside the numeric id itself.
            marketId.toString()?.let { marketHeaderId ->

                subscriber = SocketSubscriber(
                        "Bet-Slip",
                        marketHeaderId,
                        SingalRSBNotificationType.MarketOfferChange.toString(),
                        HubType.cacheSBCore,
                        marketId,
                        2000L
                    )

                request = BetSlip2RemoveSelectionRequest(selectionId, betSlipId)
            }
        }
    }
}
