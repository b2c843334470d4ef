/*
 * Subscribes to notifications about one bet slip and publishes the decoded server answer as a
 * Result on response. Callers set the request with initRequest, subscribe to response, then call
 * fetchData; fetchData reads the lateinit request and throws UninitializedPropertyAccessException
 * if initRequest was never called. The body is decoded with kotlinx.serialization or Gson,
 * depending on the deserializer's type. Decode failures and null values are logged, then turned
 * into one generic failure, so the subscribe callback ends each normal path with one emission on
 * response.
 */
package novi.bluebrown.library.account.controllers.betslipNotification

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.Result
import kotlin.text.Charsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.NotificationBetSlipUnSubscribeRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipTicketNotificationResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class NotificationBetSlipUnsubscribeController : BaseController() {

    /**
     * PublishSubject only delivers to observers already subscribed when onNext runs, so a listener
     * attached after the callback fires misses that result.
     */
    var response: PublishSubject<Result<BetSlipTicketNotificationResponse>> = PublishSubject.create()
    /**
     * Set only by initRequest and read on each fetchData, so one request can be resent by calling
     * fetchData again.
     */
    private lateinit var requestToggle: NotificationBetSlipUnSubscribeRequest
    override fun fetchData() {
        val single = doRequest(requestToggle)
        // The callback gets either a body-and-response pair or a throwable, and checks the
        // throwable first.
        val singleDisposable = single.subscribe { pair, throwable ->
            if (throwable != null) {
                // Network errors reach observers unchanged and are not passed through the
                // deserialize logging below.
                response.onNext(Result.failure(throwable))
                return@subscribe
            }
            val deserializer = deserializer
            // Relies on the pair being non-null whenever no throwable was given; the network
            // response is kept only for the log calls.
            val (body, networkResponse) = pair!!
            val noviRequest: NoviRequest = requestToggle
            // Each branch catches its own exceptions into Result.failure, so decoding never throws
            // out of the callback, and the when covers both deserializer types.
            var deserializedResponse: Result<BetSlipTicketNotificationResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // Copies the body bytes and decodes them as UTF-8 so kotlinx.serialization
                        // can parse the full text in one call.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<BetSlipTicketNotificationResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson parses straight from the body stream as UTF-8 and does not build a
                        // full string first.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipTicketNotificationResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (deserializedResponse.isSuccess) {
                    // Held as Any? so the type checks below can be written against the decoded
                    // response.
                    val value: Any? = deserializedResponse.getOrNull()
                    // Responses carrying user data also refresh the stored server IP
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        // Only authenticated users are reported to the tracker, and a null baseUrl
                        // is sent as "empty".
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A success can still hold null, for example when Gson's fromJson reads an
                    // empty body.
                    if (value == null) {
                        // Compares class names, so a null value only counts as success when the
                        // response type is EmptyResponse; otherwise it takes the error path.
                        if (BetSlipTicketNotificationResponse::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            deserializedResponse = Result.success(EmptyResponse(null) as BetSlipTicketNotificationResponse)
                        } else {
                            // Writes the error to the app log under the request path, then sends a
                            // warning to the network logger with the deserialize error code and an
                            // empty byte array in place of the body.
                            log("${BetSlipTicketNotificationResponse::class.java.name} for: ${deserializedResponse.exceptionOrNull()?.message}", noviRequest.path, Exception("Deserialzed error"))
                            val reason = "Deserialzed error at : ${BetSlipTicketNotificationResponse::class.java.name}}"
                            Utils.logNetwork(reason, networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, noviRequest, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            // Observers get a generic failure; the decoder's own exception only
                            // appears in the log message.
                            deserializedResponse = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializedResponse.isFailure) {
                    log("${BetSlipTicketNotificationResponse::class.java.name} for: ${deserializedResponse.exceptionOrNull()?.message}", noviRequest.path, Exception("Deserialzed error"))
                    val reason = "Deserialzed error at : ${BetSlipTicketNotificationResponse::class.java.name}"
                    Utils.logNetwork(reason, networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, noviRequest, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    deserializedResponse = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${BetSlipTicketNotificationResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                val reason = "Deserialzed error at : ${BetSlipTicketNotificationResponse::class.java.name}"
                Utils.logNetwork(reason, networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, noviRequest, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                deserializedResponse = Result.failure(Throwable("Deserialzed error"))
            }
            // One emission for every path that reaches the end: a decoded value, a replaced empty
            // response, or the generic failure.
            response.onNext(deserializedResponse)
        }
        // The subscription is kept in disposable with the controller's other subscriptions instead
        // of being dropped.
        disposable.add(singleDisposable)
    }

    // region Instance creator
    fun initRequest(token: String?, betSlipId: String?) {
        // Both arguments may be null and are passed on as given; a later call replaces the request
        // used by the next fetchData.
        requestToggle = NotificationBetSlipUnSubscribeRequest(token, betSlipId)
    }
}
