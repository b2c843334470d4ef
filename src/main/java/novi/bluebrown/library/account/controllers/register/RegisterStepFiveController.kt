/*
 * Sends the fifth registration request and pushes the parsed PostRegisterData to subscribers of
 * response. initRequest must run before fetchData, because fetchData sends the lateinit request
 * that initRequest sets. The inherited deserializer picks a JSON or Gson path, and each path wraps
 * parse errors in a Result. The result is then post-processed: the server address of a
 * ServerUserModel is stored, and any failure is logged. Only a non-null parsed value reaches
 * response; network errors go to handleException and parse failures are only logged.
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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.PostRegisterData
import novi.bluebrown.library.account.request.register.RegistrationStepFiveRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class RegisterStepFiveController : BaseController() {
    /**
     * Set only by initRequest; reading it in fetchData before that throws
     * UninitializedPropertyAccessException, and calling initRequest again replaces the request
     * sent by later fetches.
     */
    private lateinit var request: RegistrationStepFiveRequest

    fun initRequest(affiliateId: String?, affiliateType: String?) {
        request = RegistrationStepFiveRequest(affiliateId, affiliateType)
    }

    /**
     * A PublishSubject delivers only to observers already subscribed when onNext runs, so callers
     * must subscribe before the reply arrives or they miss the value.
     */
    var response: PublishSubject<PostRegisterData> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback receives either the reply or the error, never both, so the else branch can
        // treat data as non-null.
        val singleDisposable = doRequest(request).subscribe { data, error ->
            if (error != null) {
                handleException(error)
            } else {
                val deserializer = deserializer
                // Holds the response body and the network response; the second is used only by the
                // logging calls below.
                val pair = data!!
                val noviRequest: NoviRequest = request
                val (body, networkResponse) = pair

                // Parse the body with whichever deserializer is configured
                var result: Result<PostRegisterData> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // Decodes a copy of the body bytes as UTF-8 text and hands it to the
                            // shared kotlinx Json instance; any Exception becomes a failed Result
                            // instead of escaping the callback.
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val value = DeserializeJson.json.decodeFromString<PostRegisterData>(string)
                            Result.success(value)
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Reads the body through a UTF-8 stream reader instead of building a
                            // string; a null from Gson still counts as a success here and is
                            // handled below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, PostRegisterData::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        // Typed as Any? so the checks below can test the runtime type of whatever
                        // the parser produced, including null.
                        val value: Any? = result.getOrNull()
                        // Remember the server the user is bound to
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            // Example: a ServerUserModel with isAuthenticated false still has its
                            // serverIp stored above, but no tracking call is made; when baseUrl is
                            // null the literal "empty" is sent instead.
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    noviRequest.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A success can still carry null. It is accepted only when the target type
                        // is EmptyResponse itself, compared by class name; otherwise it is logged
                        // and turned into a failure.
                        if (value == null) {
                            if (PostRegisterData::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as PostRegisterData)
                            } else {
                                log(
                                    "${PostRegisterData::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + PostRegisterData::class.java.name + "}",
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
                        // A parse exception from either branch is logged with its message and the
                        // request path, then replaced by a generic failure that does not keep the
                        // original exception as its cause.
                        log(
                            "${PostRegisterData::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + PostRegisterData::class.java.name,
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
                    // Any JsonParseException thrown during the post-processing above gets the same
                    // logging and the same generic failure.
                    log(PostRegisterData::class.java.name + " for: " + e.message, noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + PostRegisterData::class.java.name,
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

                // A failure gives null here and is not emitted, so subscribers only ever see
                // successful values.
                val postData = result.getOrNull()

                if (postData != null) {
                    response.onNext(postData)
                }
            }
        }
        // Registers the subscription with the controller's inherited disposable so it can be
        // disposed along with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

}
