/*
 * Subscribes a device to notifications: initRequest builds the request from a token and a device
 * id, and fetchData sends it, decodes the reply into a NotificationSubscription and pushes it on
 * the response subject. Decoding uses either kotlinx.serialization or Gson, as chosen by
 * deserializer.type, and both branches wrap their outcome in a Result. Null or failed decodes are
 * logged through log and Utils.logNetwork and then dropped, so subscribers only see decoded
 * values. initRequest must run before fetchData, because request is lateinit.
 */
package novi.bluebrown.library.sportsbook.controllers.notification

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.NotificationSubscription
import novi.bluebrown.library.sportsbook.request.notifications.NotificationsSubscribeRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class NotificationSubscribeController : BaseController() {
    /**
     * Set only by initRequest; reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: NotificationsSubscribeRequest
    /**
     * An observer receives only values emitted after it subscribes, and it never gets onError,
     * because failed fetches emit nothing.
     */
    var response: PublishSubject<NotificationSubscription> = PublishSubject.create()

    /**
     * Calling this again replaces the request, so the next fetchData sends the newest token and
     * device id.
     */
    fun initRequest(token: String, deviceId: String) {
        request = NotificationsSubscribeRequest(token, deviceId)
    }

    override fun fetchData() {
        // The base controller's fetch step runs before this request is issued.
        super.fetchData()
        disposable.add(doRequest(request)
            .subscribe { resp, error ->

                if (error != null &&
                    canRetryFetch()
                ) {
                    // On an error that still has retries left, a retry is scheduled and the
                    // callback returns before the body is touched.
                    addRetryJob()
                    return@subscribe
                }
                // The body feeds decoding; fuelResponse is passed only to the network log calls
                // below.
                val (body, fuelResponse) = resp

                // Decode the body with whichever deserializer is configured
                var result: Result<NotificationSubscription?> = when (deserializer.type) {
                    // kotlinx path: the whole body is read as UTF-8 text and parsed with the
                    // serializer the module resolves for NotificationSubscription. Any exception
                    // becomes a failed Result instead of escaping the callback.
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer<NotificationSubscription>(),
                                    text
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            // Gson path: the body is streamed through a UTF-8 reader. Gson returns
                            // null for an empty stream, which shows up as a success holding null
                            // and is handled below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, NotificationSubscription::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                // Decode exceptions were already captured into result, so this catch only handles
                // a JsonParseException thrown while the result is being checked here.
                try {
                    if (result.isSuccess) {
                        // The value is typed as Any?, so the ServerUserModel check can be made
                        // against the decoded value whatever its declared type.
                        val value: Any? = result.getOrNull()
                        if (value is ServerUserModel) {
                            // The server IP of a decoded ServerUserModel is kept in shared account
                            // storage. For authenticated users it is also sent to Tracker with the
                            // profile id and the request base URL, or "empty" when the base URL is
                            // null.
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A success that carries null becomes an EmptyResponse only when the
                        // target class name equals EmptyResponse's name. Otherwise it is logged
                        // and turned into a failure.
                        if (value == null) {
                            if (NotificationSubscription::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as NotificationSubscription)
                            } else {
                                // On this branch result is a success, so exceptionOrNull() is null
                                // and the logged text reads "...NotificationSubscription for:
                                // null".
                                log(
                                    "${NotificationSubscription::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + NotificationSubscription::class.java.name + "}",
                                    fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // A failed decode is logged with the underlying exception message and then
                        // replaced by a generic failure, so result no longer holds the original
                        // cause.
                        log(
                            "${NotificationSubscription::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + NotificationSubscription::class.java.name,
                            fuelResponse,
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
                    log(
                        NotificationSubscription::class.java.name + " for: " + e.message,
                        request.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + NotificationSubscription::class.java.name,
                        fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // getOrNull() is null for every failure, so failed or empty decodes emit nothing
                // and the subject stays open for the next fetch.
                val response = result.getOrNull()

                if (response != null) {
                    this.response.onNext(response)
                }

            })
    }
}
