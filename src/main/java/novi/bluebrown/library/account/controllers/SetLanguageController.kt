/*
 * Updates the user's language on the server. initRequest stores a request built from a language
 * string, and fetchData sends it, decodes the reply into a SetLanguageModel and pushes it into the
 * response subject. The decoder is either kotlinx.serialization or Gson, chosen by the inherited
 * deserializer's type. Replies that decode to null or fail to decode are logged with the
 * deserialize error code and dropped. Network errors are passed to handleException, end processing
 * early, and never reach the subject.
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
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.SetLanguageModel
import novi.bluebrown.library.account.request.SetLanguageRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SetLanguageController : BaseController() {

    /**
     * Holds the language to send. fetchData reads it without a check, so it throws if initRequest
     * was never called.
     */
    private lateinit var request: SetLanguageRequest

    /**
     * Subscribers attached after the reply arrives miss it, since a PublishSubject does not
     * replay. Failures produce no emission at all.
     */
    var response: PublishSubject<SetLanguageModel> = PublishSubject.create()

    /**
     * The language string is passed through unchanged. Calling this again overwrites the pending
     * request.
     */
    fun initRequest(lang: String) {
        request = SetLanguageRequest(lang)
    }

    override fun fetchData() {
        super.fetchData()

        // Runs once per fetchData call. A throwable short-circuits to handleException, otherwise
        // the pair of body and HTTP response is unpacked below. The resulting subscription is
        // registered with the inherited disposable.
        doRequest(request).subscribe { it, throwable ->

            throwable?.also {
                handleException(it)
                return@subscribe
            }

            val deserializer = deserializer
            val pair = it!!
            val noviRequest: NoviRequest = request
            val body: Body = pair.first
            val httpResponse: Response = pair.second

            // Either way the decode never throws out of this expression: any Exception becomes
            // Result.failure and is handled by the logging block below.
            var result: Result<SetLanguageModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body bytes are turned into a UTF-8 string so the shared
                        // DeserializeJson format can decode them.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<SetLanguageModel>()) as KSerializer<SetLanguageModel>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Streaming the body through a UTF-8 reader lets Gson parse without
                        // building a string first. A null result from Gson is treated like a
                        // failed decode unless the model is EmptyResponse.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, SetLanguageModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Keep the server IP of the user up to date whenever a user model comes back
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
                    // A null success is not passed on as null. It either becomes an EmptyResponse,
                    // when the model's class name matches EmptyResponse, or a logged failure.
                    if (value == null) {
                        if (SetLanguageModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as SetLanguageModel)
                        } else {
                            log(
                                "${SetLanguageModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${SetLanguageModel::class.java.name}}",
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
                    // A decode exception is recorded twice, once via log with the request path and
                    // once via Utils.logNetwork with the HTTP response, before the result is
                    // replaced with a generic failure.
                    log(
                        "${SetLanguageModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${SetLanguageModel::class.java.name}",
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
                // Covers a JsonParseException raised while the result is being checked, logging it
                // like the other decode errors.
                log("${SetLanguageModel::class.java.name} for: ${e.message}", noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${SetLanguageModel::class.java.name}",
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

            // Emits only when a non-null model survived all checks. In every other case the call
            // ends silently after logging.
            result.getOrNull()?.also {
                response.onNext(it)
            }
        }
            .also { disposable.add(it) }
    }

}
