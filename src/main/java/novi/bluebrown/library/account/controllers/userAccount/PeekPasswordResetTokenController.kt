/*
 * Sends a peek request for a password reset token and publishes the decoded
 * RequestPasswordResetGenericResponse to subscribers of response. initRequest must run before
 * fetchData, because fetchData reads the lateinit request and would otherwise throw
 * UninitializedPropertyAccessException. fetchData passes the request to the inherited doRequest
 * and decodes the body with whichever decoder the inherited deserializer selects. It then turns
 * every decode outcome into a Result and logs each failure. Only a successful, non-null model
 * reaches response: transport errors go to handleException, and decode failures emit nothing.
 */
package novi.bluebrown.library.account.controllers.userAccount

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.useraccount.RequestPasswordResetGenericResponse
import novi.bluebrown.library.account.request.userAccount.PeekPasswordResetTokenRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PeekPasswordResetTokenController : BaseController() {

    private lateinit var request: PeekPasswordResetTokenRequest
    /**
     * A PublishSubject keeps no replay, so a subscriber attached after onNext misses that model;
     * subscribe before calling fetchData.
     */
    var response: PublishSubject<RequestPasswordResetGenericResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(request).subscribe { pair, e ->
            if (e != null) {
                handleException(e)
                return@subscribe
            }
            val deserializer = deserializer
            // When no error is given, the pair is expected to be present. It holds the raw body
            // and the HTTP response, and the HTTP response is used only for network logging.
            val (body, httpResponse) = pair!!
            val noviRequest: NoviRequest = request
            // The deserializer type picks the decoder, and each branch catches its own exceptions.
            // The result is either a success holding a model or null, or a failure holding the
            // parse exception.
            var result: Result<RequestPasswordResetGenericResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    // Copies the body bytes and decodes them as UTF-8 text for
                    // kotlinx.serialization, which throws on empty or malformed JSON, so those
                    // cases land in the failure branch.
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    Result.success(DeserializeJson.json.decodeFromString<RequestPasswordResetGenericResponse>(text))
                } catch (exception: Exception) {
                    Result.failure(exception)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads straight from a UTF-8 stream. For an empty body, Gson's
                        // fromJson returns null instead of throwing, so that case reaches the null
                        // check below as a success.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, RequestPasswordResetGenericResponse::class.java))
                    } catch (exception: Exception) {
                        Result.failure(exception)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // This applies only when the decoded object is also a ServerUserModel. Its
                    // server IP is saved to shared account storage, and for an authenticated user
                    // it is also reported with the profile ID and the request's base URL, or
                    // "empty" when that URL is null.
                    if (value is ServerUserModel) {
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
                    if (value == null) {
                        // An empty body is only valid when no payload is expected
                        if (RequestPasswordResetGenericResponse::class.java.name == EmptyResponse::class.java.name) {
                            // The null is replaced by a success wrapping a new EmptyResponse, so
                            // subscribers still receive an event.
                            result = Result.success(EmptyResponse(null) as RequestPasswordResetGenericResponse)
                        } else {
                            // A success holding null counts as a decode error. It is logged
                            // locally and to the network log with the deserialize error code, and
                            // then the result is replaced with a generic failure, so nothing is
                            // emitted.
                            log(
                                "${RequestPasswordResetGenericResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${RequestPasswordResetGenericResponse::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // A parser exception is logged with its message and then swapped for a generic
                    // "Deserialzed error" failure, so the original exception is not kept in
                    // result.
                    log(
                        "${RequestPasswordResetGenericResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${RequestPasswordResetGenericResponse::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (exception: JsonParseException) {
                // Catches a Gson JsonParseException raised while handling the result in the block
                // above and treats it like any other decode failure.
                log(
                    "${RequestPasswordResetGenericResponse::class.java.name} for: ${exception.message}",
                    noviRequest.path,
                    exception
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${RequestPasswordResetGenericResponse::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray()
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // getOrNull yields null for every failure, so only a real model is pushed to response
            // and subscribers are never told about decode errors.
            val model = result.getOrNull()
            if (model != null) {
                response.onNext(model)
            }
        }
        // Registers the subscription with the inherited disposable collection, alongside the other
        // subscriptions it holds.
        disposable.add(singleDisposable)
    }

    /**
     * Must be called before fetchData. Calling it again replaces the token used by the next fetch.
     */
    fun initRequest(passwordresettoken: String) {
        this.request = PeekPasswordResetTokenRequest(passwordresettoken)
    }
}
