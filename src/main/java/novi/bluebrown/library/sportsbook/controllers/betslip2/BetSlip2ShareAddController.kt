/*
 * Posts share data for a bet slip, decodes the reply into a SharedBetSlipResponse and pushes only
 * successful results to subscribers of response. initRequest must run before fetchData, because
 * request is a lateinit property. fetchData passes request to the inherited doRequest, picks a
 * kotlinx JSON or Gson decoder from deserializer.type, logs any decode problem and then drops it.
 * Decode failures are not emitted, so a subscriber waiting on response receives nothing when a
 * reply cannot be decoded.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.Result
import kotlin.text.Charsets

import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipShareDataModel
import novi.bluebrown.library.sportsbook.internal.models.events.SharedBetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ShareAddRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Calls BaseController with no arguments, so the decoder type read in fetchData is whatever the
 * base class sets up by default.
 */
class BetSlip2ShareAddController : BaseController() {

    /**
     * Assigned only by initRequest; a later call replaces the request that the next fetchData
     * sends.
     */
    private lateinit var request: BetSlip2ShareAddRequest
    /**
     * Carries bare SharedBetSlipResponse values rather than Result, so errors have no way to reach
     * subscribers, and as a PublishSubject it does not replay earlier values to late subscribers.
     */
    var response: PublishSubject<SharedBetSlipResponse> = PublishSubject.create()

    override fun fetchData() {
        disposable.add(
            doRequest(request).subscribe { pair ->

                val noviRequest: NoviRequest = request
                // The !! relies on doRequest always passing a non-null pair to this
                // single-argument callback.
                val (body, serverResult) = pair!!

                var result: Result<SharedBetSlipResponse> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> try {
                        // Copies the body bytes and decodes them as UTF-8 text for the
                        // String-based kotlinx decoder.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // Decoding exceptions, such as malformed JSON or missing fields, are
                        // turned into Result.failure so they stay inside the callback.
                        Result.success(json.decodeFromString(json.serializersModule.serializer<SharedBetSlipResponse>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // The Gson branch streams the body through a UTF-8 reader instead of
                            // building a String.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, SharedBetSlipResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        // A ServerUserModel value updates the stored server IP, and the tracker is
                        // told only when the user is authenticated, with "empty" sent if baseUrl
                        // is null.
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
                            // A null body is only acceptable when an empty response is expected
                            if (SharedBetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as SharedBetSlipResponse)
                            } else {
                                // A null value is written to the library log and to the network
                                // log with the deserialize error code, then becomes a generic
                                // failure.
                                log(
                                    "${SharedBetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${SharedBetSlipResponse::class.java.name}}",
                                    serverResult,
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
                        // The decoder's own exception message appears only in this log line,
                        // because the result is replaced below with a fixed-message Throwable.
                        log(
                            "${SharedBetSlipResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${SharedBetSlipResponse::class.java.name}",
                            serverResult,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Handles a Gson JsonParseException thrown during the checks above with the
                    // same logging and generic failure.
                    log("${SharedBetSlipResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${SharedBetSlipResponse::class.java.name}",
                        serverResult,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // Any failure, including the generic decode error set above, ends the callback
                // here without emitting, so the logs are the only trace of it.
                val sharedResponse = result.getOrNull() ?: return@subscribe
                this@BetSlip2ShareAddController.response.onNext(sharedResponse)
            }
        )
    }

    /**
     * Wraps the share data and an optional betSlipId into the request that fetchData will send.
     */
    fun initRequest(shareDataModel: BetSlipShareDataModel, betSlipId: String?) {
        request = BetSlip2ShareAddRequest(
            postObject = shareDataModel, betSlipId = betSlipId
        )
    }
}
