/*
 * Sends the first registration step, built from optional RegisterStepOneRequestData, and reports
 * the outcome as a pair of parsed response and error. initRequest has to be called before
 * fetchData, because fetchData sends the lateinit request that initRequest sets. A network error
 * goes to handleException and is also emitted as (null, error). A successful reply is parsed by
 * the JSON or Gson path that the inherited deserializer selects, and the server address of a
 * ServerUserModel is recorded; the value is then emitted as (value, null). Parse failures are
 * logged through log and Utils.logNetwork but produce no emission.
 */
package novi.bluebrown.library.account.controllers.register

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.RegistrationResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.RegisterStepOneRequestData
import novi.bluebrown.library.account.request.register.RegistrationStepOneRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class RegisterStepOneController : BaseController() {

    /**
     * Assigned only by initRequest; fetchData reading it earlier throws
     * UninitializedPropertyAccessException, and a second initRequest replaces the request used by
     * later fetches.
     */
    private lateinit var request: RegistrationStepOneRequest

    /**
     * The data may be null and is passed unchanged to the request.
     */
    fun initRequest(jsonObject: RegisterStepOneRequestData?) {
        request = RegistrationStepOneRequest(jsonObject)
    }

    /**
     * Each emission has one non-null side: the response on success or the throwable on a network
     * error. As a PublishSubject it reaches only the observers subscribed at emission time.
     */
    var response: PublishSubject<Pair<RegistrationResponse?, Throwable?>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback receives either the reply or the error, never both.
        val singleDisposable = doRequest(request).subscribe { data, error ->
                            if (error != null) {
                                handleException(error)
                                // Emitted after handleException, so observers get the raw error
                                // alongside the controller's own handling of it.
                                response.onNext(Pair(null, error))
                            } else {
                                val deserializer = deserializer
                                // Non-null here because error was null; the pair holds the body
                                // and the network response, and the network response is used only
                                // for logging.
                                val pair = data!!
                                val noviRequest: NoviRequest = request
                                val (body, networkResponse) = pair

                                // Parse the body with whichever deserializer is configured
                                var result: Result<RegistrationResponse> = when (deserializer.type) {
                                    DeserializeConformer.Type.DeserializeJson -> {
                                        deserializer.deserializeJson
                                        try {
                                            // Copies the body bytes and reads them as UTF-8 text
                                            // before decoding with the shared kotlinx Json
                                            // instance.
                                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                                            val value = DeserializeJson.json.decodeFromString<RegistrationResponse>(string)
                                            Result.success(value)
                                        } catch (e: Exception) {
                                            Result.failure(e)
                                        }
                                    }
                                    DeserializeConformer.Type.DeserializeGson -> {
                                        val deserializeGson = deserializer.deserializeGson
                                        try {
                                            // The Gson path reads the body as a UTF-8 stream
                                            // instead of a string; a null returned here is still
                                            // wrapped as a success and is dealt with further down.
                                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                            Result.success(deserializeGson.gson.fromJson(reader, RegistrationResponse::class.java))
                                        } catch (e: Exception) {
                                            Result.failure(e)
                                        }
                                    }
                                }

                                try {
                                    if (result.isSuccess) {
                                        // Typed as Any? so the following checks can test the
                                        // runtime type of the object and whether it is null.
                                        val value: Any? = result.getOrNull()
                                        // Remember the server the user is bound to
                                        if (value is ServerUserModel) {
                                            // The address is stored for any ServerUserModel,
                                            // whether authenticated or not.
                                            NoviAccountStorage.shared.serverIP = value.serverIp
                                            if (value.isAuthenticated) {
                                                // Only authenticated users are reported; with a null
                                                // baseUrl the literal "empty" is sent as the last
                                                // argument.
                                                Tracker.sendServerIPForUser(
                                                        true,
                                                        value.serverIp.toString(),
                                                        value.profileId.toString(),
                                                        noviRequest.baseUrl ?: "empty"
                                                )
                                            }
                                        }
                                        // Example: if the parser yields success(null), the class
                                        // name of RegistrationResponse differs from that of
                                        // EmptyResponse, so the else branch logs it and sets a
                                        // failure, and nothing is emitted below.
                                        if (value == null) {
                                            if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {
                                                result = Result.success(EmptyResponse(null) as RegistrationResponse)
                                            } else {
                                                log(
                                                        "${RegistrationResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                                        noviRequest.path,
                                                        Exception("Deserialzed error")
                                                )
                                                Utils.logNetwork(
                                                        "Deserialzed error at : " + RegistrationResponse::class.java.name + "}",
                                                        networkResponse,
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
                                        // The message of the original parse exception is written
                                        // into the log text, and the exception is then replaced by
                                        // a generic failure with no cause attached.
                                        log(
                                                "${RegistrationResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                                noviRequest.path,
                                                Exception("Deserialzed error")
                                        )
                                        Utils.logNetwork(
                                                "Deserialzed error at : " + RegistrationResponse::class.java.name,
                                                networkResponse,
                                                LoggingGeneralCodes.deserializeErrorCode.code,
                                                noviRequest,
                                                null,
                                                LogType.Warning,
                                                LogReason.Network,
                                                "".toByteArray()
                                        )
                                        result = Result.failure(Throwable("Deserialzed error"))
                                    }
                                } catch (e: JsonParseException) {
                                    // A JsonParseException thrown during the post-processing above
                                    // is logged together with the exception itself and turned into
                                    // the same generic failure.
                                    log(RegistrationResponse::class.java.name + " for: " + e.message, noviRequest.path, e)
                                    Utils.logNetwork(
                                            "Deserialzed error at : " + RegistrationResponse::class.java.name,
                                            networkResponse,
                                            LoggingGeneralCodes.deserializeErrorCode.code,
                                            noviRequest,
                                            null,
                                            LogType.Warning,
                                            LogReason.Network,
                                            "".toByteArray()
                                    )
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }

                                // Only a non-null value is emitted. After a parse failure
                                // observers receive nothing, unlike a network error, which they
                                // see as (null, error).
                                val postData = result.getOrNull()

                                if (postData != null) {
                                    response.onNext(Pair(postData, null))
                                }
                            }
                        }
        // Registers the subscription with the controller's inherited disposable so it is disposed
        // along with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

}
