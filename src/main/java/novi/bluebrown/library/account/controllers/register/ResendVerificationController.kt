/*
 * Sends a resend-verification-code request and turns the reply into a RegistrationResponse, which
 * it pushes through the response subject. initRequest must run first, because it sets the lateinit
 * request that fetchData passes to doRequest. fetchData then decodes the body with kotlinx
 * serialization or Gson, depending on deserializer.type. If the result is a ServerUserModel, it
 * records the bound server, and it maps empty or undecodable bodies to a generic failure.
 * Subscribers get Pair(value, null) for a decoded reply and Pair(null, error) for a request error,
 * while a decoding failure is only logged and emits nothing.
 */
package novi.bluebrown.library.account.controllers.register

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
import novi.bluebrown.library.account.models.RegistrationResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.register.ResendVerificationCodeRequest
import novi.bluebrown.library.account.request.register.VerificationReason
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ResendVerificationController: BaseController() {
    /**
     * Only initRequest sets this, so reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: ResendVerificationCodeRequest
    /**
     * A PublishSubject does not replay, so observers must subscribe before fetchData is called or
     * they miss the emission.
     */
    var response: PublishSubject<Pair<RegistrationResponse?, Throwable?>> = PublishSubject.create()

    override fun fetchData() {
        // Base setup runs before the request is issued.
        super.fetchData()
        // Adding the subscription to disposable lets the base controller dispose of it together
        // with its other subscriptions.
        disposable.add(
            doRequest(request).subscribe { pair, err ->
                if (err != null) {
                    handleException(err)
                    // Request errors are forwarded with a null body so the caller can react, but
                    // the decoding errors below are not forwarded.
                    response.onNext(Pair(null, err))
                    return@subscribe
                }
                val (body, httpResponse) = pair
                // Both branches catch every Exception into Result.failure, so nothing thrown by a
                // decoder escapes the subscriber.
                var result: Result<RegistrationResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // Reads the whole body into memory and decodes it as UTF-8 text before
                            // parsing.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<RegistrationResponse>(), text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream through a UTF-8 reader
                            // instead of building a String first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, RegistrationResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Remember the server the user is bound to and report it for authenticated users
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                // serverIp and profileId are sent as strings, and a null baseUrl
                                // is reported as "empty".
                                Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                        // A success can still carry null, for example when Gson reads an empty
                        // body and returns null.
                        if (value == null) {
                            // A null body is accepted only when the target type's class name
                            // equals EmptyResponse's, and then it is replaced by an EmptyResponse
                            // holding null; otherwise it becomes a failure.
                            if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as RegistrationResponse)
                            } else {
                                log("${RegistrationResponse::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${RegistrationResponse::class.java.name}}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The original exception message goes only to the log, and the result
                        // keeps a generic Throwable.
                        log("${RegistrationResponse::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : ${RegistrationResponse::class.java.name}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${RegistrationResponse::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork("Deserialzed error at : ${RegistrationResponse::class.java.name}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null success reaches subscribers, so any failure at this point ends
                // without an emission.
                val data = result.getOrNull()
                data?.let {
                    response.onNext(Pair(it, null))
                }
            }
        )
    }
    /**
     * Must be called before fetchData; verificationReason defaults to null.
     */
    fun initRequest(codeType: String, verificationReason: VerificationReason? = null) {
        this.request = ResendVerificationCodeRequest(codeType, verificationReason)
    }
}
