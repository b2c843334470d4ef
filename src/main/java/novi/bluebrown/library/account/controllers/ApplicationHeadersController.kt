/*
 * Fetches the application headers, decodes them into a HeadersResponse, stores them through
 * ConnectionStorage.updateHeaders and then publishes them on the response subject. fetchData runs
 * the controller's single GetApplicationHeadersRequest with doRequest. Its subscription decodes
 * with Kotlin serialization or Gson according to deserializer.type and records the server IP if
 * the decoded value is a ServerUserModel. Null or failed decodes become a logged failure that
 * emits nothing. A request error, unlike a decode failure, goes both to handleException and to the
 * subject as onError.
 */
package novi.bluebrown.library.account.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.HeadersResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.GetApplicationHeadersRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ApplicationHeadersController: BaseController() {

    /**
     * Created once per controller and reused by every fetchData call, so its path and baseUrl are
     * the same in every log entry.
     */
    private val request = GetApplicationHeadersRequest()
    /**
     * Once onError has been sent, RxJava treats this subject as terminated and ignores later
     * onNext calls. After a request error, subscribers therefore get no headers from later fetches
     * on the same controller.
     */
    var response: PublishSubject<HeadersResponse> = PublishSubject.create()
    override fun fetchData() {
        super.fetchData()


        // The local named disposable is the Single. The subscription is stored later in the
        // inherited this.disposable, which this local would shadow without the qualifier.
        val disposable: Single<Pair<Body, Response>> = this.doRequest(request)
        // Exactly one of t and u is non-null for each Single result, so t!! in the else branch
        // holds.
        val subscribe = disposable.subscribe { t, u ->

            if (u != null) {
                handleException(u)
                response.onError(u)
            } else {
                val (body, httpResponse) = t!!
                // Decoding exceptions are kept as a failed Result rather than thrown. The type is
                // nullable because a decoder can return null.
                var responseMappedData: Result<HeadersResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val json = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<HeadersResponse>(json))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        try {
                            // Gson's fromJson returns null when the stream is already at its end,
                            // so an empty body leads to the null-value branch below rather than to
                            // the catch.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializer.deserializeGson.gson.fromJson(reader, HeadersResponse::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (responseMappedData.isSuccess) {
                        val value: Any? = responseMappedData.getOrNull()
                        // get the new server ip
                        val isAnonymous = true
                        // Storing and tracking the server IP happens only if the decoded value is
                        // a ServerUserModel; otherwise this block is skipped. The tracker always
                        // receives true as isAnonymous.
                        if(value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if(value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    isAnonymous,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // end user ip
                        if (value == null) {
                            // A null decode is replaced by an EmptyResponse only when the two
                            // class names match; otherwise it is logged and made a failure.
                            if (HeadersResponse::class.java.name == EmptyResponse::class.java.name) {
                                responseMappedData = Result.success(EmptyResponse(null) as HeadersResponse)
                            } else {
                                log(
                                    "${HeadersResponse::class.java.name} for: ${responseMappedData.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                val errorMessage =
                                    "Deserialzed error at : ${HeadersResponse::class.java.name}}"
                                Utils.logNetwork(
                                    errorMessage,
                                    httpResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                responseMappedData = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (responseMappedData.isFailure) {
                        // For example, a body Gson cannot parse yields a failed Result. It is
                        // logged once with its own message and once through Utils.logNetwork with
                        // the HTTP response, then replaced by a generic failure.
                        log(
                            "${HeadersResponse::class.java.name} for: ${responseMappedData.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        val errorMessage =
                            "Deserialzed error at : ${HeadersResponse::class.java.name}"
                        Utils.logNetwork(
                            errorMessage,
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        responseMappedData = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Reached only by a JsonParseException thrown in the post-processing above,
                    // because both decoders already catch every exception.
                    log(
                        "${HeadersResponse::class.java.name} for: ${e.message}",
                        request.path,
                        e
                    )
                    val errorMessage =
                        "Deserialzed error at : ${HeadersResponse::class.java.name}"
                    Utils.logNetwork(
                        errorMessage,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    responseMappedData = Result.failure(Throwable("Deserialzed error"))
                }
                // Headers are stored before emission, so an observer reacting to onNext already
                // finds them in ConnectionStorage. On any failure updateHeaders is not called and
                // nothing is emitted.
                val data: HeadersResponse? = responseMappedData.getOrNull()
                if(data != null) {
                    ConnectionStorage.updateHeaders(data)
                    response.onNext(data)
                }
            }
        }

        // Adds the subscription to the inherited container so the base controller can dispose it
        // together with its other subscriptions.
        this.disposable.add(subscribe)
    }

}
