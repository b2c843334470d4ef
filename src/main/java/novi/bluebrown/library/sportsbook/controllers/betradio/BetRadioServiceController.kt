/*
 * Fetches BetRadio service information and pushes each decoded BetRadioServiceInfo on the response
 * subject. The request is built eagerly with no arguments, so fetchData can be called right away.
 * Each fetch subscribes to the inherited doRequest and decodes the body through
 * kotlinx.serialization or Gson, chosen by the inherited deserializer's type. A failed decode, or
 * a null result for any type other than EmptyResponse, is logged to both the general and network
 * logs and becomes a generic failure. Only non-null successes are emitted, so a failed fetch
 * produces no event at all.
 */
package novi.bluebrown.library.sportsbook.controllers.betradio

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
import novi.bluebrown.library.sportsbook.internal.models.betRadio.BetRadioServiceInfo
import novi.bluebrown.library.sportsbook.request.betRadio.BetRadioServiceRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BetRadioServiceController: BaseController() {

    /**
     * The request is created at construction, so unlike the playing-now controller this needs no
     * setup call before fetchData.
     */
    private var request = BetRadioServiceRequest()

    override fun fetchData() {
        val singleDisposable = doRequest(request).subscribe { pair ->
            val conformer = deserializer
            val (body, response) = pair
            // The value is mutable because the validation block below can overwrite it with a
            // generic failure.
            var result: Result<BetRadioServiceInfo?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The kotlinx path needs the whole body as a string, so the bytes are
                        // copied and decoded as UTF-8 before parsing.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<BetRadioServiceInfo>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads straight from the body stream as UTF-8, and any exception it
                        // throws is turned into a failed Result.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetRadioServiceInfo::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Server user payloads also refresh the stored server IP
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        // The tracker hears only about authenticated users, with "empty" sent when
                        // the request has no base URL.
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A null value after a successful parse, for example an empty body read by
                    // Gson, is rejected unless the expected type's qualified name equals
                    // EmptyResponse's.
                    if (value == null) {
                        if (BetRadioServiceInfo::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as BetRadioServiceInfo)
                        } else {
                            log(
                                "${BetRadioServiceInfo::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BetRadioServiceInfo::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // The null case ends here as a failure with a fixed message, so it is
                            // never emitted.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // For example, a body whose fields do not match BetRadioServiceInfo fails
                    // decoding. The failure's message is logged here before result is replaced
                    // with the generic failure.
                    log(
                        "${BetRadioServiceInfo::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${BetRadioServiceInfo::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Gson's JsonParseException thrown during the checks above is handled like any
                // other decode failure.
                log("${BetRadioServiceInfo::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${BetRadioServiceInfo::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Subscribers receive only a non-null success, and PublishSubject gives it only to
            // observers subscribed right now.
            result.getOrNull()?.let {
                this@BetRadioServiceController.response.onNext(it)
            }
        }

        // The subscription is stored with the controller's other subscriptions in the inherited
        // disposable.
        disposable.add(singleDisposable)
    }

    /**
     * This subject never errors or completes from this class, so a failed fetch is silent to
     * subscribers.
     */
    val response: PublishSubject<novi.bluebrown.library.sportsbook.internal.models.betRadio.BetRadioServiceInfo> = PublishSubject.create()
}
