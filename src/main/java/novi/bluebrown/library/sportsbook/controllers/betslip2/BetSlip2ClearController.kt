/*
 * Sends a request that clears the bet slip with a given id and publishes the decoded
 * BetSlipResponse as a Result on response. The order of use is initRequest, then subscribing to
 * response, then fetchData. The callback either forwards a network error or decodes the body,
 * copies server details into account storage when present, and turns decode problems into a logged
 * generic failure. One Result is emitted for each callback it receives.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ClearRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * BaseController receives a conformer constructed with type DeserializeJson, along with the bet
 * slip exception handler.
 */
class BetSlip2ClearController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) :
    BaseController(
        DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
        betslipHttpExceptionHandler,
    ) {

    /**
     * This field is lateinit and set by initRequest. fetchData reads it, so calling fetchData
     * first throws UninitializedPropertyAccessException.
     */
    private lateinit var request: BetSlip2ClearRequest
    /**
     * Subscribers attached after an emission miss it, because a PublishSubject does not replay
     * earlier values.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        // The request's subscription is kept in disposable, and the callback gets either a
        // throwable or a data/response pair.
        disposable.add(doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                // Request errors are forwarded as-is, with no deserialization logging.
                response.onNext(Result.failure(throwable))
                return@subscribe
            }

            // The pair is assumed present whenever throwable is null, and the !! throws if it is
            // missing.
            val (data, networkResponse) = pair!!

            // Both branches convert any decoding exception into Result.failure instead of letting
            // it leave the callback.
            var deserializeResult: Result<BetSlipResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body is turned into a UTF-8 string first, and kotlinx.serialization
                        // decodes from that string.
                        val jsonString = String(data.toByteArray(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<BetSlipResponse>(jsonString))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads directly from the body stream through a UTF-8 reader.
                        val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Example: if Gson throws on a truncated body, the branch above yields a failure. The
            // else-if below then logs its message and emits Throwable("Deserialzed error") instead
            // of the original error.
            try {
                if (deserializeResult.isSuccess) {
                    val result = if (deserializeResult.isFailure) null else deserializeResult.getOrNull()
                    (result as? ServerUserModel)?.let {
                        // Runs only when the decoded value is also a ServerUserModel, and stores
                        // its server IP for every such user.
                        NoviAccountStorage.shared.serverIP = it.serverIp

                        // Tracker is told about the server IP and profile id only for
                        // authenticated users, using "empty" when baseUrl is null.
                        if (it.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                "${it.serverIp}",
                                "${it.profileId}",
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (result == null) {
                        // A null result becomes an EmptyResponse success only if the two class
                        // names match. Any other null is logged and reported as a deserialization
                        // failure.
                        if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                            deserializeResult = Result.success(EmptyResponse(null) as BetSlipResponse)
                        } else {
                            // Two log records are written, one by request path and one network
                            // record with the deserialize error code, before the result is
                            // overwritten.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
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
                            deserializeResult = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializeResult.isFailure) {
                    log(
                        "${BetSlipResponse::class.java.name} for: ${deserializeResult.exceptionOrNull()?.message}",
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
                    deserializeResult = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // This handler catches only a JsonParseException thrown while post-processing,
                // because decoding exceptions were already wrapped above.
                log(
                    "${BetSlipResponse::class.java.name} for: ${e.message}",
                    request.path,
                    e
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
                deserializeResult = Result.failure(Throwable("Deserialzed error"))
            }
            // Each path ends here, so one Result is published for every successful network
            // callback.
            response.onNext(deserializeResult)
        })
    }

    /**
     * Must be called before fetchData. Calling it again replaces the stored request with one for
     * the new bet slip id.
     */
    fun initRequest(betSlipId: String?) {
        request = BetSlip2ClearRequest(betSlipId)
    }
}
