/*
 * Fetches the notification list for one event and bet context and pushes the parsed array to
 * subscribers of response. A caller calls initRequest, subscribes to response, then calls
 * fetchData. fetchData sends the request through the inherited doRequest and decodes the body with
 * whichever deserializer the base controller is set to use. It emits only a non-null parse result:
 * request errors go to handleException, while parse failures are logged and dropped without any
 * emission. The subscription handle is kept in the inherited disposable container.
 */
package novi.bluebrown.library.sportsbook.controllers.notification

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
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.EventNotification
import novi.bluebrown.library.sportsbook.request.notifications.NotificationsListRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class NotificationListController : BaseController() {

    /**
     * Set only by initRequest and read by fetchData, so calling fetchData before initRequest
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: NotificationsListRequest
    /**
     * A hot subject with no replay: a subscriber that attaches after onNext misses that array, so
     * subscribe before calling fetchData; outside code can read it, but only reset replaces it.
     */
    var response: PublishSubject<Array<EventNotification>> = PublishSubject.create()
        private set

    fun initRequest(
        eventsysname: String,
        betContextID: Int,
        token: String,
        deviceId: String
    ) {
        // Overwrites any earlier request, so the next fetchData sends the latest event, bet
        // context and credentials.
        request = NotificationsListRequest(eventsysname, betContextID, token, deviceId)
    }

    fun reset() {
        // Anyone still subscribed to the old subject receives no further arrays and must read
        // response again to resubscribe.
        response = PublishSubject.create()
    }

    override fun fetchData() {
        // The base controller's own fetch step runs before this request is issued.
        super.fetchData()
        // The callback receives either a (body, response) pair or an error, never both handled;
        // the returned disposable is added to disposable at the end.
        doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Only request or transport errors reach handleException; decoding problems below
                // are logged instead and never reported here.
                handleException(error)
            } else {
                val conformer = deserializer
                // Destructuring shadows the response subject field with the network response,
                // which is why the final emit has to use this.response.
                val (body, response) = pair!!
                val request1: NoviRequest = this.request

                // Parse the body with the configured deserializer
                var result: Result<Array<EventNotification>?> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        try {
                            // Decodes a UTF-8 string from a copy of the body bytes; for example a
                            // body of [] becomes an empty array, which is non-null and is still
                            // emitted.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer<Array<EventNotification>>(), text
                                )
                            )
                        } catch (e: Exception) {
                            // Any decoding exception is wrapped in a failed Result instead of
                            // escaping the callback.
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = conformer.deserializeGson
                        try {
                            // Gson reads straight from the body stream; an empty body can make
                            // Gson return null, which the null branch below turns into a failure.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, Array<EventNotification>::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // When the parsed value is a ServerUserModel, its server IP is stored and,
                        // for authenticated users, reported along with the profile id and base
                        // URL.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request1.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A successful parse that produced null becomes a failure, except when the
                        // target class name equals EmptyResponse's, where an EmptyResponse is used
                        // as the value.
                        if (value == null) {
                            if (Array<EventNotification>::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("UNCHECKED_CAST")
                                result = Result.success(EmptyResponse(null) as Array<EventNotification>)
                            } else {
                                log(
                                    "${Array<EventNotification>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request1.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${Array<EventNotification>::class.java.name}}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request1,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // Turning the result into a failure makes getOrNull below return
                                // null, so nothing is emitted.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The original exception message survives only in the log text; the Result
                        // is replaced with a generic Throwable.
                        log(
                            "${Array<EventNotification>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request1.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${Array<EventNotification>::class.java.name}",
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request1,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${Array<EventNotification>::class.java.name} for: ${e.message}", request1.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${Array<EventNotification>::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request1,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                val data = result.getOrNull()

                // Failed or null results end the callback quietly, so subscribers see neither an
                // item nor an error.
                data ?: return@subscribe

                // Emits on the subject field, not on the shadowed network response.
                this.response.onNext(data)
            }
        }.let { disposable.add(it) }
    }

}
