/*
 * Subscribes to notifications for a bet slip and publishes each outcome on response as a Result.
 * initRequest builds a NotificationBetSlipSubscribeRequest from a token and a bet slip id. It must
 * run before fetchData, because the request is a lateinit property and reading it uninitialized
 * throws. fetchData sends the request and decodes the body with kotlinx.serialization or Gson,
 * according to deserializer.type. The same post-processing follows: a ServerUserModel updates the
 * stored server IP and tracking, and null or failed decodes are logged and replaced by a generic
 * failure. Every outcome is emitted, transport errors included, so subscribers must check the
 * Result.
 */
package novi.bluebrown.library.account.controllers.betslipNotification

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

import kotlin.reflect.typeOf

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.NotificationBetSlipSubscribeRequest
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipTicketNotificationResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class NotificationBetSlipSubscribeController: BaseController() {

    /**
     * Set only by initRequest; each call replaces it, and fetchData sends whichever request is
     * current at the time.
     */
    private lateinit var requestToggle: NotificationBetSlipSubscribeRequest
    /**
     * Carries successes and failures alike, one Result per completed fetch.
     */
    var response: PublishSubject<Result<BetSlipTicketNotificationResponse>> = PublishSubject.create()

    override fun fetchData() {
        doRequest(
            requestToggle
        ).subscribe { pair, error ->
            if (error != null) {
                // Transport errors are forwarded with their original throwable, unlike decode
                // errors, which are replaced with a generic one below.
                response.onNext(Result.failure(error))
                return@subscribe
            }
            // r is the network response, used only for logging; pair is non-null whenever error is
            // null.
            val (data, r) = pair!!
            // Read when the callback runs, so if initRequest was called in between, logging and
            // tracking use the newer request rather than the one sent.
            val request = requestToggle
            // Decode the body with the library the deserializer is configured for
            var result: Result<BetSlipTicketNotificationResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body is turned into one UTF-8 string because decodeFromString needs
                        // text, whereas the Gson branch reads from a stream.
                        val text = String(data.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<BetSlipTicketNotificationResponse>()) as KSerializer<BetSlipTicketNotificationResponse>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        // A decode exception becomes a failure instead of escaping the callback,
                        // and is logged in the isFailure branch below.
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                        // Gson's fromJson can return null, for example on an empty body, which the
                        // null check below handles.
                        Result.success(deserializeGson.gson.fromJson(reader, BetSlipTicketNotificationResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val dataModel: Any? = result.getOrNull()
                    // Only a decoded object that is also a ServerUserModel gets here; its serverIp
                    // is stored even for an unauthenticated user.
                    if (dataModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = dataModel.serverIp
                        if (dataModel.isAuthenticated) {
                            // When request.baseUrl is null, the literal "empty" is sent as the
                            // base URL.
                            Tracker.sendServerIPForUser(
                                true,
                                dataModel.serverIp.toString(),
                                dataModel.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A success holding null counts as a decode failure unless the target type is
                    // EmptyResponse.
                    if (dataModel == null) {
                        // Compares class names rather than types, so this branch is taken only
                        // when the target type's name equals EmptyResponse's.
                        if (BetSlipTicketNotificationResponse::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as BetSlipTicketNotificationResponse)
                        } else {
                            // The result is a success here, so exceptionOrNull() is null and the
                            // logged message ends with "for: null".
                            log(
                                BetSlipTicketNotificationResponse::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + BetSlipTicketNotificationResponse::class.java.name + "}",
                                r,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Replaces the null success with a generic failure; the details
                            // survive only in the two log entries.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Here the message of the decode exception is included in the log text.
                    log(
                        BetSlipTicketNotificationResponse::class.java.name + " for: " + result.exceptionOrNull()?.message,
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + BetSlipTicketNotificationResponse::class.java.name,
                        r,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    // Subscribers receive this generic failure, not the original decode exception.
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Decode exceptions are already caught inside the when, so this handler only
                // covers a JsonParseException raised by the post-processing calls above.
                log(BetSlipTicketNotificationResponse::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + BetSlipTicketNotificationResponse::class.java.name,
                    r,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Emits exactly once per completed request, whether the result is the decoded model,
            // an EmptyResponse success or a generic failure.
            response.onNext(result)
        }.let {
            // Adds the subscription to the inherited disposable collection.
            disposable.add(it)
        }
    }


    /**
     * Must be called before fetchData; calling it again replaces the request used by later
     * fetches.
     */
    fun initRequest(token: String, betSlipId: String) {
        requestToggle = NotificationBetSlipSubscribeRequest(token, betSlipId)
    }
}
