/*
 * Submits the registration data wrapped by `initRequest` and publishes the parsed
 * `RegistrationResponse` as a pair on `response`. `fetchData` parses the body with
 * kotlinx.serialization or Gson, depending on the inherited `deserializer` type. A parsed
 * `ServerUserModel` updates the stored server address and, when authenticated, is reported to the
 * tracker. Transport errors are published as a pair holding a null value and the error. A body
 * that fails to parse, or parses to null, is only logged and produces no emission, so a subscriber
 * waiting on `response` hears nothing in that case.
 */
package novi.bluebrown.library.account.controllers.register

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.reflect.typeOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.RegistrationResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.RegisterStepFiveRequestData
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

import novi.bluebrown.library.account.request.register.PostRegistrationSubmitModelRequest

class PostRegistrationController : BaseController() {

    /**
     * Only `initRequest` sets this, so `fetchData` must not run before it or the lateinit access
     * throws.
     */
    private lateinit var request: PostRegistrationSubmitModelRequest
    /**
     * A pair emitted here holds either a response with a null error or a null response with the
     * transport error, and a deserialization failure emits nothing at all.
     */
    var response = PublishSubject.create<Pair<RegistrationResponse?, Throwable?>?>()

    /**
     * The step-five data is wrapped as it is, and a later call replaces the request that
     * `fetchData` sends.
     */
    fun initRequest(data: RegisterStepFiveRequestData) {
        this.request = PostRegistrationSubmitModelRequest(data)
    }

    override fun fetchData() {
        super.fetchData()
        doRequest(request).subscribe { it, error ->
            if (error != null) {
                // Only transport errors reach subscribers as errors, as Pair(null, error), after
                // the inherited handler has run.
                handleException(error)
                this.response.onNext(Pair(null, error))
            } else {
                val noviRequest: NoviRequest = request
                val body: Body = it.first
                val networkResponse: Response = it.second
                // Both branches catch every Exception, so a malformed registration body ends up as
                // a failed Result instead of being thrown from the callback.
                var deserilizeResponse: Result<RegistrationResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The body bytes are decoded as UTF-8 text in full before
                            // kotlinx.serialization parses them.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // The serializer comes from the shared Json instance's module by
                            // reified type, and the cast to `KSerializer<RegistrationResponse>` is
                            // unchecked.
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule
                                .serializer(typeOf<RegistrationResponse>()) as KSerializer<RegistrationResponse>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson streams the body, and an empty body yields null instead of an
                            // exception, which leads to the null handling below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, RegistrationResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (deserilizeResponse.isSuccess) {
                        val value = deserilizeResponse.getOrNull()
                        // Remember which server the user is on
                        if (value is ServerUserModel) {
                            // The server address is stored whenever the result is a
                            // `ServerUserModel`, and the tracker is called only for authenticated
                            // users, with "empty" sent in place of a null base URL.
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
                        // A null value from a successful parse is turned into a failure unless the
                        // target type's name matches `EmptyResponse`.
                        if (value == null) {
                            if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {
                                deserilizeResponse = Result.success(EmptyResponse(null) as RegistrationResponse)
                            } else {
                                // `exceptionOrNull()` is null on this path, so the logged text
                                // reads "<class name> for: null".
                                log(
                                    "${RegistrationResponse::class.java.name} for: ${deserilizeResponse.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${RegistrationResponse::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // The emission step below forwards only non-null values, so this
                                // failure never reaches subscribers; replacing the Result only
                                // stops the pair from being sent.
                                deserilizeResponse = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserilizeResponse.isFailure) {
                        // A parser exception's message appears in the log text, while the attached
                        // exception is a fresh generic one.
                        log(
                            "${RegistrationResponse::class.java.name} for: ${deserilizeResponse.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${RegistrationResponse::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserilizeResponse = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // A JsonParseException thrown while handling the parsed value is logged with
                    // the real exception and mapped to the same generic failure.
                    log("${RegistrationResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${RegistrationResponse::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    // As with the other failures, this one is dropped by the emission step, so the
                    // only trace of it is in the logs.
                    deserilizeResponse = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a successfully parsed response is emitted
                deserilizeResponse.getOrNull()?.let { registrationResponse ->
                    this.response.onNext(Pair(registrationResponse, null))
                }
            }
        }.let {
            // The subscription is kept in the inherited `disposable` so it can be disposed along
            // with the controller's other subscriptions.
            disposable.add(it)
        }
    }
}
