/*
 * Saves stake amounts for a bet slip through an HTTP request and publishes the decoded
 * BetSlipSaveAmountsResponse on the response subject. initRequest must be called first to build
 * the request from the amount list and bet slip id. fetchData then sends it through the inherited
 * doRequest, decodes the body with the base controller's deserializer type, and logs any decode
 * problem. Unlike the remove-selection controller, only successful values reach the response
 * subject; failures are logged and produce no emission.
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
import novi.bluebrown.library.sportsbook.internal.models.betslip2.SaveAmountsModel
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipSaveAmountsResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2SaveAmountsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetSlip2SaveAmountController (betslipHttpExceptionHandler: BetslipHttpExceptionHandler) : BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    betslipHttpExceptionHandler
) {

    /**
     * Assigned only by initRequest; fetchData reads it, so calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2SaveAmountsRequest
    /**
     * Emits plain response values rather than Result, so observers never see a failure; for a
     * failed call they simply receive nothing.
     */
    var response: PublishSubject<BetSlipSaveAmountsResponse> = PublishSubject.create()
    override fun fetchData() {
        // This subscribe takes only the success value, and the pair is asserted non-null before
        // use; its first element is the body and its second goes to network logging.
        val singleDisposable = doRequest(request)
            .subscribe { pair ->
                val responsePair = pair!!
                // Either decoder's exception is caught and kept as a failed Result, so the steps
                // below branch on success or failure instead of on a thrown error.
                val dataResult: Result<BetSlipSaveAmountsResponse> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // kotlinx decoding needs the full body in memory as a UTF-8 string.
                            val body = String(responsePair.first.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<BetSlipSaveAmountsResponse>(), body))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            // Gson parses from a UTF-8 stream; for an empty body it returns null
                            // rather than throwing, which leads to the null branch below.
                            val reader = InputStreamReader(responsePair.first.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, BetSlipSaveAmountsResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                // A non-null decoded value passes through. A null or failed decode is logged and
                // replaced by a generic failure, which the final step then drops.
                val response: Result<BetSlipSaveAmountsResponse> = try {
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
                            // A success holding null is not emitted as a value; it is logged with
                            // the deserialize error code and turned into a failure.
                            if (value != null) {
                                dataResult
                            } else if (BetSlipSaveAmountsResponse::class.java.name == EmptyResponse::class.java.name) {
                                Result.success(EmptyResponse(null) as BetSlipSaveAmountsResponse)
                            } else {
                                log(
                                    BetSlipSaveAmountsResponse::class.java.name + " for: " + dataResult.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : "
                                            + BetSlipSaveAmountsResponse::class.java.name + "}",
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
                        // The original decode exception's message survives only in the log text,
                        // not in the failure that replaces it.
                        dataResult.isFailure -> {
                            log(
                                BetSlipSaveAmountsResponse::class.java.name + " for: " + dataResult.exceptionOrNull()?.message,
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : "
                                        + BetSlipSaveAmountsResponse::class.java.name,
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
                    // A JsonParseException raised while checking the result is logged the same two
                    // ways as a decode failure.
                    log(
                        BetSlipSaveAmountsResponse::class.java.name + " for: " + e.message,
                        request.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : "
                                + BetSlipSaveAmountsResponse::class.java.name,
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
                // Only a success with a value is emitted. For example, a failed decode is logged
                // above and observers get no event at all for that fetchData call.
                response.getOrNull()?.let { result ->
                    this.response.onNext(result)
                }
            }
        // Registered in the inherited disposable container alongside the controller's other
        // subscriptions.
        disposable.add(singleDisposable)
    }

    /**
     * The list and id are stored in the request as given; nothing is sent until fetchData runs,
     * and a later call replaces the stored request.
     */
    fun initRequest(saveAmountList: List<SaveAmountsModel>, betSlipId:String?) {
        this.request = BetSlip2SaveAmountsRequest(
            saveAmountList,
            betSlipId)
    }
}
