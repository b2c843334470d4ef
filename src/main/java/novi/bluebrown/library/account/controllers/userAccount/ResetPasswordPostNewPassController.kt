/*
 * Sends a new password together with a password-reset token, decodes the reply into a
 * RequestPasswordResetPasswordResponse and pushes it to observers through the response subject.
 * initRequest has to run before fetchData because it is the only place the request is built.
 * fetchData sends the request through the base controller's doRequest and decodes the body with
 * kotlinx JSON or Gson, chosen by deserializer.type. It then turns decode failures and null bodies
 * into a generic failed Result after logging them. Only a successful non-null value is emitted,
 * and the subscription is kept in the base class's disposable container.
 */
package novi.bluebrown.library.account.controllers.userAccount

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.useraccount.RequestPasswordResetPasswordResponse
import novi.norbevel.library.account.request.userAccount.ResetPasswordPostNewPassRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ResetPasswordPostNewPassController: BaseController() {
    /**
     * Set only by initRequest; touching it in fetchData before that throws
     * UninitializedPropertyAccessException, since it is lateinit.
     */
    private lateinit var request: ResetPasswordPostNewPassRequest

    /**
     * A PublishSubject replays nothing, so observers must subscribe before fetchData for the
     * result to reach them.
     */
    var response: PublishSubject<RequestPasswordResetPasswordResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback receives either a pair or an error; a request error is handed to
        // handleException and nothing is emitted on response.
        val single = doRequest(request).subscribe { pair, error ->
            if(error != null) {
                handleException(error)
                return@subscribe
            }

            // Reaching here means error was null, so pair is expected to be set; body feeds
            // decoding and resp is used only in the network log calls.
            val (body, resp) = pair!!

            // Deserialize the body with the configured deserializer
            var result: Result<RequestPasswordResetPasswordResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The whole body is read into a UTF-8 string before kotlinx decoding,
                        // using the serializer looked up from the shared Json's module.
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(
                            json.decodeFromString(
                                json.serializersModule.serializer<RequestPasswordResetPasswordResponse>(),
                                text
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 stream instead of building the full
                        // string first.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(
                            deserializeGson.gson.fromJson(reader, RequestPasswordResetPasswordResponse::class.java)
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if(result.isSuccess) {
                    val deserialized: Any? = result.getOrNull()

                    // When the decoded object is a ServerUserModel, its server IP is saved in
                    // shared account storage; the tracker is told only for authenticated users,
                    // with "empty" standing in for a null baseUrl.
                    if(deserialized is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = deserialized.serverIp

                        if(deserialized.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                deserialized.serverIp.toString(),
                                deserialized.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }

                    // A null success becomes an EmptyResponse only when the target class name
                    // equals EmptyResponse's; otherwise it is logged and turned into a failure.
                    if(deserialized == null) {
                        if(RequestPasswordResetPasswordResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as RequestPasswordResetPasswordResponse)
                        } else {
                            log(
                                "${RequestPasswordResetPasswordResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )

                            Utils.logNetwork(
                                "Deserialzed error at : ${RequestPasswordResetPasswordResponse::class.java.name}}",
                                resp,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Replacing the result ensures getOrNull below returns null, so
                            // nothing is emitted.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if(result.isFailure) {
                    log(
                        "${RequestPasswordResetPasswordResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )

                    Utils.logNetwork(
                        "Deserialzed error at : ${RequestPasswordResetPasswordResponse::class.java.name}",
                        resp,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (jsonParseException: JsonParseException) {
                log(
                    "${RequestPasswordResetPasswordResponse::class.java.name} for: ${jsonParseException.message}",
                    request.path,
                    jsonParseException
                )

                Utils.logNetwork(
                    "Deserialzed error at : ${RequestPasswordResetPasswordResponse::class.java.name}",
                    resp,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null success reaches observers; failures send no onError, so the log
            // calls are their only trace.
            result.getOrNull()?.let {
                response.onNext(it)
            }

        }

        // Registering the subscription lets the base controller dispose of it along with its other
        // requests.
        disposable.add(single)
    }

    fun initRequest(
        password: String,
        passwordResetToken: String
    ) {
        // Each call replaces the previous request, so the next fetchData sends the most recent
        // password and token.
        request = ResetPasswordPostNewPassRequest(
            password = password,
            passwordResetToken = passwordResetToken
        )
    }

}
