/*
 * Fetches the user's security questions and publishes them as a list on `response`. `fetchData`
 * sends the fixed request through the base controller's `doRequest`. A transport error goes to
 * `handleException`. Otherwise the body is decoded into a generic `JsonElement`, using either
 * kotlinx.serialization or Gson depending on `deserializer.type`. Decode problems are logged and
 * turned into a failed `Result`. Each JSON object in a top-level array is then mapped to
 * `UserSecurityQuestionModel`, and the collected list is pushed to subscribers.
 */
package novi.bluebrown.library.account.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlin.text.Charsets
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserSecurityQuestionModel
import novi.bluebrown.library.account.request.SecurityQuestionsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SecurityQuestionController  : BaseController(){

    /**
     * Built once with no arguments, so every `fetchData` call sends the same request object.
     */
    private val request = SecurityQuestionsRequest()
    /**
     * As a `PublishSubject`, it only delivers to observers subscribed before `onNext` runs, and
     * nothing is replayed to later subscribers.
     */
    var response: PublishSubject<List<UserSecurityQuestionModel>> = PublishSubject.create()

    /**
     * The subscription is added to the base class's `disposable` container, so its lifetime
     * follows whatever disposes that container.
     */
    override fun fetchData() {
        super.fetchData()
        this.disposable.add(doRequest(request).subscribe { x, ex ->
            if (ex != null) {
                handleException(ex)
            } else {
                // When `ex` is null the callback carries a value, so `x!!` holds here; it is
                // destructured into the raw body and the network response that the logging calls
                // below need.
                val (body: Body, networkResponse: Response) = x!!

                // Decode the body with whichever deserializer is configured
                var res: Result<JsonElement?> = when (deserializer.type) {
                    // kotlinx path: the body bytes are copied, read as UTF-8 text and decoded with
                    // the serializer the module resolves for `JsonElement`; any thrown exception
                    // is captured as `Result.failure` instead of escaping the callback.
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<JsonElement>()) as KSerializer<JsonElement>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    // Gson path: the body is streamed through a UTF-8 reader straight into
                    // `JsonElement`, and exceptions are captured in the same way.
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, JsonElement::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                // This block normalises `res` so that anything other than a non-null decoded value
                // ends up as one generic failure.
                try {
                    if (res.isSuccess) {
                        val value: Any? = res.getOrNull()
                        // Remember the server IP reported for the user
                        if (value is ServerUserModel) {
                            // The reported server IP is stored on the shared account storage;
                            // tracking happens only for authenticated users, and a null `baseUrl`
                            // is sent as the literal "empty".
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
                        // A successful decode that yields null is treated as a failure unless the
                        // target type is `EmptyResponse`, in which case it becomes an
                        // `EmptyResponse(null)` value.
                        if (value == null) {
                            // Fully qualified class names are compared as strings rather than the
                            // class objects themselves.
                            if (JsonElement::class.java.name == EmptyResponse::class.java.name) {
                                res = Result.success(EmptyResponse(null) as JsonElement)
                            } else {
                                log(
                                    JsonElement::class.java.name + " for: " + res.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + JsonElement::class.java.name + "}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // The original cause is replaced by a generic failure, so later
                                // code sees only this message.
                                res = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (res.isFailure) {
                        // On a failed decode, the original exception's message goes into the log
                        // before `res` is overwritten.
                        log(
                            JsonElement::class.java.name + " for: " + res.exceptionOrNull()?.message,
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + JsonElement::class.java.name,
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        res = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Catches a `JsonParseException` raised anywhere in the normalising block and
                    // handles it like a decode failure.
                    log(JsonElement::class.java.name + " for: " + e.message, request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + JsonElement::class.java.name,
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    res = Result.failure(Throwable("Deserialzed error"))
                }

                // This is null whenever `res` ended as a failure.
                val datas = res.getOrNull()

                var responses: MutableList<UserSecurityQuestionModel> = mutableListOf()

                // Only a top-level JSON array yields items; an object, a primitive or a failure
                // leaves the list empty.
                if (datas != null && datas.isJsonArray) {
                    // Example: the array `[{q1}, 5, {bad}]` adds `q1`, skips `5` because it is not
                    // an object, and reports `{bad}` if Gson throws, giving a list of size 1.
                    for (i in 0 until datas.getAsJsonArray().size()) {
                        val obj: com.google.gson.JsonElement = datas.getAsJsonArray().get(i)
                        if (obj.isJsonObject) {
                            val m: JsonObject = obj.asJsonObject
                            try {
                                val item = Gson().fromJson(m, UserSecurityQuestionModel::class.java)
                                responses.add(item)
                            } catch (e: java.lang.Exception) {
                                // A per-item mapping error goes to RxJava's global error handler,
                                // and the loop continues with the next element.
                                RxJavaPlugins.onError(e)
                            }
                        }
                    }
                }
                // The list is emitted even when empty, so subscribers cannot tell a failed fetch
                // from a user with no questions.
                this.response.onNext(responses)
            }
        })
    }

}
