/*
 * Fetches a session access token response, decodes it with whichever deserializer the base
 * controller is set to use, and pushes each successful result to subscribers of response.
 * initRequest must run before fetchData, because request is lateinit and fetchData reads it. In
 * the request callback, a transport error goes to handleException and then terminates response
 * with onError. Otherwise the body is decoded, a decoded ServerUserModel updates the stored server
 * IP, and decode problems are logged through log and Utils.logNetwork. The subscription joins the
 * inherited disposable container so the base controller can dispose it.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.SessionAccessTokenRequest
import novi.bluebrown.library.account.response.SessionAccessTokenResponse
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SessionAccessTokenConfigController : BaseController() {
    /**
     * Assigned only by initRequest; reading it before that throws
     * UninitializedPropertyAccessException, so fetchData cannot be the first call.
     */
    private lateinit var request: SessionAccessTokenRequest

    /**
     * Subscribers get a value only for a non-null decoded body; decode failures emit nothing, and
     * a transport error ends the stream.
     */
    var response: PublishSubject<SessionAccessTokenResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val single = doRequest(request)

        val singleDisposable =
            single.subscribe { data, throwable ->
                if (throwable != null) {
                    handleException(throwable)
                    // An RxJava PublishSubject is terminal after onError, so onNext calls from
                    // later fetches on this same instance reach no subscriber.
                    response.onError(throwable)
                    return@subscribe
                }

                // A null throwable means the request succeeded, so data holds the raw body and the
                // network response, which is kept for the failure logs.
                val (body, networkResponse) = data!!
                // deserialize the body with the configured deserializer
                var result: Result<SessionAccessTokenResponse> = when (deserializer.type) {
                    // Reads the whole body into memory as a UTF-8 string first; any parse or read
                    // exception becomes a failed Result instead of escaping the callback.
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val json = String(body.toByteArray(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<SessionAccessTokenResponse>(json))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Streams the body through a UTF-8 reader instead of building a
                            // string. Gson can return null for an empty body, so a success here
                            // may carry null, which the null check below handles.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, SessionAccessTokenResponse::class.java)
                            )
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                }
                // Decoding exceptions were already turned into Result failures above, so this
                // catch covers only a JsonParseException raised by the handling steps that follow.
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        //update server ip
                        if (value is ServerUserModel) {
                            // The IP is stored for every decoded ServerUserModel, whether
                            // authenticated or not, and before the null check runs.
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                // Tracking happens only for authenticated users; a missing base
                                // URL is reported as the literal "empty".
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A successful but null decode is resolved by comparing class names. A
                        // match substitutes an EmptyResponse so that something is emitted;
                        // otherwise it is logged and turned into a failure.
                        if (value == null) {
                            if (SessionAccessTokenResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as SessionAccessTokenResponse)
                            } else {
                                log(
                                    "${SessionAccessTokenResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${SessionAccessTokenResponse::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // The replacement carries only a generic message; the type name
                                // and request path survive only in the logs above.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        log(
                            "${SessionAccessTokenResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${SessionAccessTokenResponse::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        // The original exception message is logged first, because this replacement
                        // failure drops it.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    log(
                        "${SessionAccessTokenResponse::class.java.name} for: ${exception.message}",
                        request.path,
                        exception
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${SessionAccessTokenResponse::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null success is emitted; failures end here silently, since onError is
                // not called for decode problems.
                result.getOrNull()?.let { response.onNext(it) }
            }

        // Keeps the subscription in the base controller's container so it can be disposed with the
        // controller.
        disposable.add(singleDisposable)
    }

    fun initRequest(lang: String) {
        // Must be called before fetchData; calling it again replaces the request that later
        // fetches use.
        request = SessionAccessTokenRequest(lang)
    }
}
