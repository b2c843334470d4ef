/*
 * Submits a registration built from a field map and publishes each outcome on response as a pair
 * of model and error. initRequest must run before fetchData, because the request is a lateinit
 * that is set only there. fetchData decodes and normalises the body the same way
 * RecoverSecureQuestionController does, then splits the outcome. A model whose success flag is
 * true goes out as the first element. Anything else goes out as an Exception whose message is
 * either a JSON object of per-field errors or the server's message. Transport errors go to
 * handleException and emit nothing.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.Gson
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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.RegisterModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.RegisterRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class RegisterController() :
    BaseController() {

    /**
     * Set only by initRequest; reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: RegisterRequest

    /**
     * Every body that reaches the end of fetchData emits exactly one pair. On success the model is
     * first and the error null; otherwise the model is null and an Exception is second, and that
     * includes decode failures.
     */
    var response: PublishSubject<Pair<RegisterModel?, Throwable?>> =
        PublishSubject.create<Pair<RegisterModel?, Throwable?>>()


    override fun fetchData() {
        super.fetchData()

        disposable.add(
            doRequest(request).subscribe { pair, throwable ->
                throwable?.let { error ->
                    handleException(error)
                    // A transport error ends the callback here, so no pair is emitted for it.
                    return@subscribe
                }
                val (body, httpResponse) = pair
                // Each branch wraps any parsing exception into a failure, so result holds a model,
                // a null value, or the decode error.
                var result: Result<RegisterModel?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            val text = String(body.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule
                                .serializer(typeOf<RegisterModel>()) as KSerializer<RegisterModel>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson returns null rather than throwing for an empty body, which the
                            // null check below turns into a failure.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, RegisterModel::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        (value as? ServerUserModel)?.let { serverUserModel ->
                            NoviAccountStorage.shared.serverIP = serverUserModel.serverIp

                            if (serverUserModel.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    sendToFireBase = true,
                                    serverIP = serverUserModel.serverIp.toString(),
                                    userId = serverUserModel.profileId.toString(),
                                    endPoint = request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A null value is accepted only when RegisterModel's class name matches
                        // EmptyResponse's; otherwise it is logged and becomes a failure.
                        if (value == null) {
                            if (RegisterModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as RegisterModel)
                            } else {
                                log(
                                    RegisterModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + RegisterModel::class.java.name + "}",
                                    httpResponse,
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
                        log(
                            RegisterModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + RegisterModel::class.java.name,
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        // The original exception is logged and then replaced by a generic failure,
                        // so subscribers never see the decode cause.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log(
                        RegisterModel::class.java.name + " for: " + e.message,
                        request.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + RegisterModel::class.java.name,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // This local shadows the response subject, which is why the subject is reached
                // below through this.response.
                val response = result.getOrNull()

                // Comparing with true sends a null model, a false flag and a null flag alike to
                // the error branch.
                if (response?.success == true) {
                    this.response.onNext(Pair(response, null))
                } else {
                    // Collects the "message" of each field error, keyed by field name
                    val pairResponse = mutableMapOf<String, String>()
                    // fieldErrors is a Gson JSON tree. Non-object trees are skipped, as are fields
                    // whose value is not an object with a message entry; for example
                    // {"email":{"message":"taken"},"age":3} yields {email=taken}.
                    response?.fieldErrors?.let { jsonElement ->
                        if (jsonElement.isJsonObject) {
                            jsonElement.asJsonObject.entrySet().forEach { entry ->
                                val key = entry.key
                                val value = entry.value
                                if (value.isJsonObject) {
                                    value.asJsonObject.entrySet().find { it.key == "message" }
                                        ?.let { errorMessageEntry ->
                                            val errorMessage =
                                                errorMessageEntry.value.asString
                                            pairResponse[key] = errorMessage
                                        }
                                }
                            }
                        }
                    }
                    // The collected map is serialised back to JSON as the exception message, e.g.
                    // {"email":"taken"}, so subscribers must parse it to show per-field errors.
                    if (pairResponse.isNotEmpty()) {
                        this.response.onNext(
                            Pair(
                                null,
                                Exception(Gson().toJson(pairResponse))
                            )
                        )
                    } else {
                        // With no field messages the server's message is used; after a decode
                        // failure response is null, so this Exception carries a null message.
                        this.response.onNext(
                            Pair(null, Exception(response?.message))
                        )
                    }
                }
            }
        )
    }

    /**
     * Must be called before fetchData; calling it again replaces the request used by the next
     * fetch.
     */
    fun initRequest(data: Map<String, Any>) {
        this.request = RegisterRequest(data)
    }
}
