/*
 * Sends a request to update the betslip's accept-odds-change setting and republishes the outcome
 * on the response subject as a Result of BetSlipResponse. initRequest must set the request before
 * fetchData runs; otherwise reading the lateinit property throws. fetchData subscribes to the
 * single from doRequest and forwards transport errors directly. Reply bodies are decoded with
 * kotlinx.serialization or Gson, depending on the deserializer type, and are then checked, logged
 * on failure, and emitted. Since response is a PublishSubject, subscribe to it before fetching.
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
import novi.bluebrown.library.sportsbook.request.betslip2.BetSlip2UpdateAcceptOddsChangeRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class BetSlip2UpdateAcceptOddChangeController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler) :
    BaseController(DeserializeConformer(DeserializeConformer.Type.DeserializeJson), betslipHttpExceptionHandler) {

    /**
     * Has no value until initRequest runs; each call to initRequest replaces it, and later
     * fetchData calls use the newest value.
     */
    private lateinit var request: BetSlip2UpdateAcceptOddsChangeRequest
    /**
     * Emits one Result per completed request; it keeps no last value, so only subscribers already
     * present receive each emission.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create<Result<BetSlipResponse>>()

    /**
     * Each call issues a new request and a new subscription, so repeated calls each emit their own
     * result.
     */
    override fun fetchData() {
        val single = doRequest(request)

        disposable.add(
            single.subscribe { result, error ->
                if (error != null) {
                    // Errors from the request itself skip decoding and logging and reach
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
                                // The body is copied and read as UTF-8 text, then parsed by the
                                // shared DeserializeJson format; any exception is kept as a
                                // failure.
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
                                // The Gson path streams the body through a UTF-8 reader;
                                // exceptions are captured as failures in the same way.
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
                            // Only a decoded ServerUserModel updates the stored server IP; an
                            // authenticated one is also reported to Tracker. For example, a null
                            // profileId is sent as the text null, and a null baseUrl as empty.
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
                            // A success holding null becomes an EmptyResponse success only when
                            // the class names match; otherwise it is logged and replaced by a
                            // failure.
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
                            // A decoding failure is logged with its original message to both
                            // loggers under the deserialize error code, then swapped for a generic
                            // Throwable, so subscribers never see the underlying exception.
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
                        // A JsonParseException from the checks above is logged the same way and
                        // also becomes the generic failure.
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
                    // Exactly one value is emitted per reply, whichever branch produced it.
                    response.onNext(deserialized)
                }
            }
        )
    }

    /**
     * Must be called before fetchData. Both arguments are passed through as given, nulls included,
     * and are not checked here.
     */
    fun initRequest(oddChangeStrategy: String?, betSlipId: String?) {
        request = BetSlip2UpdateAcceptOddsChangeRequest(oddChangeStrategy, betSlipId)
    }
}
