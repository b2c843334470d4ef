/*
 * Sends a request to toggle keeping betslip selections through the base controller and republishes
 * the outcome on the response subject as a Result of BetSlipResponse. fetchData subscribes to the
 * single from doRequest. A transport error is forwarded as it is. A reply body is decoded with
 * kotlinx.serialization or Gson, depending on the deserializer type, and is then checked, logged
 * if it failed, and emitted. The base class gets a conformer built with the DeserializeJson type.
 * Because response is a PublishSubject, callers must subscribe to it before fetchData runs, or the
 * result is lost.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip2

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2ToggleKeepSelectionsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class BetSlip2ToggleKeepSelectionController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) :
    BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Built once per controller from its default arguments and reused by every fetchData call; it
     * also supplies the baseUrl and path used for tracking and logging.
     */
    private var request: BetSlip2ToggleKeepSelectionsRequest = BetSlip2ToggleKeepSelectionsRequest()
    /**
     * Emits one Result for each completed request, whether success or failure; it keeps no last
     * value, so a subscriber that joins late misses earlier emissions.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create<Result<BetSlipResponse>>()

    /**
     * Each call issues a new request and adds a new subscription to disposable, so repeated calls
     * each emit their own result on response.
     */
    override fun fetchData() {
        val single = doRequest(request)

        disposable.add(
            single.subscribe { result, error ->
                if (error != null) {
                    // Errors from the request itself skip decoding and logging here and reach
                    // subscribers unchanged.
                    response.onNext(Result.failure(error))
                    return@subscribe
                }
                // The first component of the reply holds the body to decode; the second is passed
                // on to the network logger.
                result!!.let {
                    var deserialized: Result<BetSlipResponse> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The body bytes are copied and read as UTF-8 text, then parsed by
                                // the shared DeserializeJson format; any exception becomes a
                                // failure instead of escaping the callback.
                                val string = String(it.first.toByteArray().clone(), Charsets.UTF_8)
                                val json: StringFormat = DeserializeJson.json
                                Result.success(json.decodeFromString<BetSlipResponse>(string))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // The Gson path streams the body through a UTF-8 reader instead of
                                // building a string; exceptions are captured as failures in the
                                // same way.
                                val reader = InputStreamReader(it.first.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, BetSlipResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (deserialized.isSuccess) {
                            val am = deserialized.getOrNull()
                            // Only a decoded value that is a ServerUserModel updates the stored
                            // server IP. If it reports an authenticated user, the IP and profile
                            // id also go to Tracker. String templates turn a null serverIp or
                            // profileId into the text null, and a missing baseUrl is sent as
                            // empty.
                            if (am is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = am.serverIp
                                if (am.isAuthenticated)
                                    Tracker.sendServerIPForUser(
                                        true,
                                        "${am.serverIp}",
                                        "${am.profileId}",
                                        request.baseUrl ?: "empty"
                                    )
                            }
                            // A success holding null is not passed on as it is: when the two class
                            // names match, it becomes an EmptyResponse success; otherwise it is
                            // logged and turned into a failure.
                            if (am == null) {
                                if (BetSlipResponse::class.java.name == EmptyResponse::class.java.name) {
                                    deserialized = Result.success(EmptyResponse(null) as BetSlipResponse)
                                } else {
                                    log(
                                        "${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : ${BetSlipResponse::class.java.name}}",
                                        it.second,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    deserialized = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (deserialized.isFailure) {
                            // A decoding failure is logged with its original message, both to log
                            // and to the network logger with the deserialize error code. It is
                            // then replaced by a generic Throwable, so subscribers only ever see
                            // the message Deserialzed error.
                            log(
                                "${BetSlipResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                                it.second,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            deserialized = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        // A JsonParseException thrown inside the checks above is logged the same
                        // way and also ends as the generic failure.
                        log(
                            "${BetSlipResponse::class.java.name} for: ${e.message}",
                            request.path,
                            e
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${BetSlipResponse::class.java.name}",
                            it.second,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserialized = Result.failure(Throwable("Deserialzed error"))
                    }
                    // Exactly one value is emitted per reply, whichever branch ran above.
                    response.onNext(deserialized)
                }
            }
        )
    }
}
