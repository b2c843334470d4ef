/*
 * Sends a request to unsubscribe bet notifications for a list of bet ids and pushes the outcome
 * onto a subject as a Result. initRequest must run before fetchData, because the request is
 * lateinit and is read inside fetchData. fetchData runs the request and decodes the body with
 * whichever library the shared deserializer selects. It then checks the decoded value: transport
 * errors go through handleException and are emitted unchanged, while decoding failures and null
 * bodies are logged and emitted as a generic failure. Both the error path and the decoding path
 * end by calling onNext on response.
 */
package novi.bluebrown.library.account.controllers.betslipNotification

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.NotificationSubscribeResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.NotificationUnSubscribeRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class NotificationUnSubscribeController : BaseController() {

    /**
     * Set only by initRequest; calling fetchData before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: NotificationUnSubscribeRequest

    /**
     * This class only ever calls onNext on the subject, so failures arrive as Result values and a
     * failed request never terminates the stream.
     */
    var response: PublishSubject<Result<NotificationSubscribeResponse>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback gets either an error or a pair of body and HTTP response; the error case
        // returns early, so the pair is only unpacked when no error was given.
        val singleDisposable = doRequest(request)
            .subscribe { pair, error ->
                if (error != null) {
                    handleException(error)
                    // The transport error is passed on as it is, unlike decoding problems below,
                    // which are replaced by a generic failure.
                    response.onNext(Result.failure(error))
                    return@subscribe
                }
                val deserializer = deserializer
                // Held as the base request type so its path and baseUrl can be used for logging
                // and tracking.
                val noviRequest: NoviRequest = request
                val (body, httpResponse) = pair!!
                // Both branches catch any exception thrown while decoding and store it as
                // Result.failure, so the checks below decide how a failure is reported.
                var result: Result<NotificationSubscribeResponse> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // kotlinx.serialization decodes the whole body, read as UTF-8 text
                            // from its byte array.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<NotificationSubscribeResponse>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads the body as a UTF-8 stream; on an empty body Gson returns
                            // null instead of throwing, and the null check below handles that
                            // case.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, NotificationSubscribeResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Remember the server the user is routed to
                        if (value is ServerUserModel) {
                            // The server IP is stored whether or not the user is authenticated;
                            // only authenticated users are reported to the tracker, with "empty"
                            // sent when the request has no base URL.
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
                        // A missing body is only accepted when an empty response is expected
                        if (value == null) {
                            // A null value becomes a success only when the expected type's class
                            // name equals EmptyResponse's; otherwise it is logged and turned into
                            // a failure.
                            if (NotificationSubscribeResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as NotificationSubscribeResponse)
                            } else {
                                // Writes to both the general log and the network log with the
                                // deserialization error code and an empty payload, then replaces
                                // the result with a generic failure.
                                log(
                                    "${NotificationSubscribeResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${NotificationSubscribeResponse::class.java.name}}",
                                    httpResponse,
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
                        // The decoding exception's message goes only into the log; the Result
                        // emitted afterwards carries the generic error, so subscribers cannot see
                        // the original cause.
                        log(
                            "${NotificationSubscribeResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${NotificationSubscribeResponse::class.java.name}",
                            httpResponse,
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
                    // Covers the checks above; a JsonParseException thrown there is reported the
                    // same way as a decoding failure.
                    log(
                        "${NotificationSubscribeResponse::class.java.name} for: ${e.message}",
                        noviRequest.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${NotificationSubscribeResponse::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Emits the final Result: the decoded model, the EmptyResponse success or the
                // generic failure.
                response.onNext(result)
            }
        // Registers the subscription with the controller's disposable container alongside its
        // other subscriptions.
        disposable.add(singleDisposable)
    }

    /**
     * Each call replaces the stored request, so the next fetchData sends the most recently given
     * list of bet ids.
     */
    fun initRequest(subscribeBetsIds: List<Int>) {
        request = NotificationUnSubscribeRequest(subscribeBetsIds)
    }
}
