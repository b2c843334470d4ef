/*
 * Sends a TermsAndConditionsAcceptedRequest and publishes the decoded TermsAndConditionsAccepted
 * model to subscribers. initRequest must run before fetchData, and observers should subscribe to
 * response beforehand. The reply body is parsed by whichever parser the base controller's
 * deserializer selects, then checked. Null results and parse errors are logged to both the local
 * log and the network logger and reduced to a failure. Because response carries the bare model
 * rather than a Result, only a successful decode produces an event, and every failure ends
 * silently after logging.
 */
package novi.bluebrown.library.account.controllers.termsAndConditions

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
import novi.bluebrown.library.account.models.termsAndConditions.TermsAndConditionsAccepted
import novi.bluebrown.library.account.request.termsAndConditions.TermsAndConditionsAcceptedRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TermsAndConditionsAcceptedController : BaseController() {

    /**
     * initRequest creates this without arguments; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: TermsAndConditionsAcceptedRequest
    /**
     * This emits plain models, never errors, and replays nothing, so late subscribers and failed
     * fetches both see no event.
     */
    var response: PublishSubject<TermsAndConditionsAccepted> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Request errors stop here, so neither the logging below nor an emission on
                // response happens.
                handleException(error)
                return@subscribe
            }

            val (body, httpResponse) = pair!!

            // Exceptions from kotlinx.serialization or Gson are kept as a failure Result rather
            // than thrown.
            var decodedResponse: Result<TermsAndConditionsAccepted> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The JSON path decodes the whole body as a UTF-8 string, while the Gson
                        // path streams it instead.
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<TermsAndConditionsAccepted>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, TermsAndConditionsAccepted::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (decodedResponse.isSuccess) {
                    (decodedResponse.getOrNull() as? ServerUserModel)?.let {
                        NoviAccountStorage.shared.serverIP = it.serverIp
                        if (it.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                it.serverIp.toString(),
                                it.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }

                    // A null success is kept only if the model's class name matches EmptyResponse,
                    // in which case EmptyResponse(null) is cast to the model type; otherwise it is
                    // logged and made a failure.
                    if (decodedResponse.getOrNull() == null) {
                        decodedResponse = if (TermsAndConditionsAccepted::class.java.name == EmptyResponse::class.java.name) {
                            Result.success(EmptyResponse(null) as TermsAndConditionsAccepted)
                        } else {
                            log(
                                "${TermsAndConditionsAccepted::class.java.name} for: ${decodedResponse.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${TermsAndConditionsAccepted::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                logType = LogType.Warning,
                                logReason = LogReason.Network,
                                logBodyData = "".toByteArray()
                            )
                            Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (decodedResponse.isFailure) {
                    log(
                        "${TermsAndConditionsAccepted::class.java.name} for: ${decodedResponse.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${TermsAndConditionsAccepted::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = "".toByteArray()
                    )
                    // The parser's cause is replaced with a generic Throwable; since failures are
                    // not emitted below, the cause survives only in the logs.
                    decodedResponse = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException thrown during the checks is logged with its own exception
                // object, unlike the branches above, which log a fresh Exception.
                log(
                    "${TermsAndConditionsAccepted::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${TermsAndConditionsAccepted::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    logType = LogType.Warning,
                    logReason = LogReason.Network,
                    logBodyData = "".toByteArray()
                )
                decodedResponse = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null success is forwarded. For example, a body that fails to parse yields
            // a failure here, and subscribers receive no event at all.
            decodedResponse.getOrNull()?.let { response.onNext(it) }
        }.also { disposable.add(it) }
    }


    /**
     * Calling this again builds a fresh request for the next fetchData.
     */
    fun initRequest() {
        request = TermsAndConditionsAcceptedRequest()

    }

}
