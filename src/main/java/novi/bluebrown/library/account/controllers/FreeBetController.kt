/*
 * Fetches free-bet data through the BaseController request pipeline and publishes each
 * successfully parsed FreeBetResponse on the response subject. initRequest must run before
 * fetchData, because fetchData reads the lateinit request both when sending and later inside the
 * callback. The raw body is turned into a Result with either kotlinx.serialization or Gson, chosen
 * by the type of the inherited deserializer. Parse failures and unexpected null values are logged
 * twice, through log and through Utils.logNetwork, and end as a failure that emits nothing. The
 * subscription is added to the inherited disposable container.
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
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.FreeBetResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.FreeBetRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class FreeBetController : BaseController() {

    /**
     * Set only by initRequest; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var request: FreeBetRequest
    /**
     * Hot subject: only observers subscribed when a response arrives receive it, and failures are
     * never pushed here, so an observer sees nothing on error.
     */
    var response: PublishSubject<FreeBetResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val single = doRequest(request)
        // The callback receives either the body-and-response pair or a Throwable, never used
        // together.
        val disposable = single.subscribe { pair: Pair<Body, Response>?, e: Throwable? ->
            if (e != null) {
                // Request errors go to the inherited handler and skip parsing and logging
                // entirely.
                handleException(e)
                return@subscribe
            }
            val deserializer = this.deserializer
            // The pair is asserted non-null because this point is only reached when e is null.
            val (body, networkResponse) = pair!!
            // Parse the body with whichever deserializer is configured
            var result: Result<FreeBetResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The whole body is read into memory and decoded as UTF-8; any exception,
                        // such as malformed JSON or a missing field, becomes a failed Result
                        // instead of escaping the callback.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<FreeBetResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a stream and returns null for empty input, which
                        // yields a successful Result holding null, handled below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, FreeBetResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // For a ServerUserModel value, its server IP is stored in shared account
                    // storage, and for an authenticated user it is also sent to the Tracker, with
                    // "empty" passed when the request has no base URL.
                    if (value is ServerUserModel) {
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
                    // A successful null is accepted only when the target type is EmptyResponse,
                    // compared by class name; otherwise it is logged and replaced by a failure.
                    if (value == null) {
                        if (FreeBetResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as FreeBetResponse)
                        } else {
                            log(
                                "${FreeBetResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${FreeBetResponse::class.java.name}}",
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
                    }
                } else if (result.isFailure) {
                    // The parse exception's message goes into the log, but result is then replaced
                    // by a generic failure, so the original cause is not kept.
                    log(
                        "${FreeBetResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${FreeBetResponse::class.java.name}",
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
            } catch (e: JsonParseException) {
                // Catches a JsonParseException thrown while handling the result above; the same
                // two log calls run and the result becomes a failure.
                log("${FreeBetResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${FreeBetResponse::class.java.name}",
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
            // Only a non-null success reaches subscribers; every failure path above ends here
            // without an emission.
            val requestResponse = result.getOrNull()
            requestResponse?.let {
                response.onNext(it)
            }
        }

        disposable.let {
            // Registering the subscription lets the owner dispose it, so a callback that has not
            // yet run is cancelled.
            this.disposable.add(it)
        }
    }

    fun initRequest() {
        // Creates a fresh request each call; fetchData needs this to have run at least once.
        request = FreeBetRequest()
    }
}
