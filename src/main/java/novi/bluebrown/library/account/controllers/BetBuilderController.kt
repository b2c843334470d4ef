/*
 * Fetches a bet-builder betslip and publishes it as a Result<BetSlipResponse> on a subject.
 * initRequest must run before fetchData, because the request is lateinit and fetchData reads it at
 * once. The base class receives a JSON-type DeserializeConformer and the betslip HTTP exception
 * handler. The callback passes every transport error through handleException and emits it as a
 * failure. It decodes the body and replaces decode exceptions and null data with one logged
 * generic failure. Unlike the login controller, it takes no connection lock.
 */
package novi.bluebrown.library.account.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.BetBuilderRequest
import novi.bluebrown.library.managers.BetslipHttpExceptionHandler
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The handler is handed straight to the base class and is not used anywhere else in this class.
 */
class BetBuilderController(betslipHttpExceptionHandler: BetslipHttpExceptionHandler): BaseController(
    DeserializeConformer(DeserializeConformer.Type.DeserializeJson),
    betslipHttpExceptionHandler
) {

    /**
     * Calling fetchData before initRequest throws UninitializedPropertyAccessException.
     */
    private lateinit var request: BetBuilderRequest
    /**
     * There is no replay, so observers must subscribe before fetchData to receive the emitted
     * Result.
     */
    var response: PublishSubject<Result<BetSlipResponse>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback gets a (pair, error) pair of which one is set. The pair holds the body and
        // the Response used for logging.
        val single = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Every error, NeedAutoLogin included, goes through handleException here before it
                // is emitted.
                handleException(error)
                response.onNext(Result.failure(error))
            } else {
                val body: Body = pair!!.first
                val networkResponse: Response = pair.second
                // Decode the body with the configured deserializer; any exception becomes a failed Result
                var result: Result<BetSlipResponse> = when (deserializer.type) {
                    // Decodes a copy of the body bytes as UTF-8 text with the shared kotlinx Json
                    // instance. Any exception becomes a failed Result.
                    DeserializeConformer.Type.DeserializeJson -> try {
                        Result.success(
                            DeserializeJson.json.decodeFromString<BetSlipResponse>(
                                String(body.toByteArray().clone(), Charsets.UTF_8)
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        // Gson reads the body stream as UTF-8 and returns null at end of input.
                        // The null check below handles that case.
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            Result.success(
                                deserializeGson.gson.fromJson(
                                    InputStreamReader(body.toStream(), StandardCharsets.UTF_8),
                                    BetSlipResponse::class.java
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                // A JsonParseException raised in this block is logged and also becomes the generic
                // failure.
                try {
                    if (result.isSuccess){
                        val data = result.getOrNull()
                        // Acts only when the decoded BetSlipResponse is also a ServerUserModel. In
                        // that case the server IP is stored, and it is reported when the user is
                        // authenticated.
                        if (data is ServerUserModel){
                            NoviAccountStorage.shared.serverIP = data.serverIp
                            if (data.isAuthenticated){
                                Tracker.sendServerIPForUser(true, "${data.serverIp}", "${data.profileId}", request.baseUrl ?: "empty")
                            }
                        }

                        // A success holding null becomes EmptyResponse(null) only if the class
                        // names match. Otherwise it is logged and failed.
                        if (data == null) {
                            val type = BetSlipResponse::class.java
                            if (type.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as BetSlipResponse)
                            } else {
                                log(
                                    "${type.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${type.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    }else if (result.isFailure){
                        // The decode exception's message goes only to the log. Subscribers receive
                        // a fresh Throwable without the cause.
                        val type = BetSlipResponse::class.java
                        log(
                            "${type.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${type.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                }catch (e: JsonParseException){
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
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Exactly one emission follows each successful transport response.
                response.onNext(result)
            }
        }
        // Kept in the inherited disposable so that the subscription can be disposed along with the
        // controller.
        disposable.add(single)
    }

    /**
     * Each call replaces the request, so the next fetchData uses the latest ids. Either id may be
     * null.
     */
    fun initRequest(betContextId: Int?, betSlipId: String?) {
        request = BetBuilderRequest(betContextId, betSlipId)
    }
}
