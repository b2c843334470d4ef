/*
 * Runs a LogoutRequest and decodes its reply into a Gson JsonElement, which is pushed to
 * subscribers of response. fetchData subscribes to doRequest, picks a decoder by the
 * deserializer's type, and wraps the parse in a Result. A second pass stores server details for a
 * ServerUserModel, and logs and replaces failed or null results. Only a non-null success is
 * emitted, so subscribers never receive an error event.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonElement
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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.LogoutRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class LogoutController : BaseController() {

    private val request = LogoutRequest()

    /**
     * A PublishSubject hands each value only to observers already subscribed, so subscribe before
     * calling fetchData.
     */
    var response: PublishSubject<JsonElement> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // The subscription is tied to the base class's disposable. A request error goes to
        // handleException and nothing is emitted.
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            val conformer = deserializer
            // The pair is non-null once error is null. This local response shadows the subject
            // field, which is why emission below goes through this.response.
            val (body, response) = pair!!
            // Each branch turns its own decoding exception into Result.failure, so decoding errors
            // never reach the outer try.
            var json: Result<JsonElement> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val format: StringFormat = DeserializeJson.json
                        // serializer(KType) returns an untyped serializer, so the cast to the
                        // JsonElement serializer is unchecked.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = format.serializersModule.serializer(typeOf<JsonElement>()) as KSerializer<JsonElement>
                        Result.success(format.decodeFromString(serializer, string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson returns null for an empty document, so a success here may still
                        // hold null, which is handled further down.
                        Result.success(deserializeGson.gson.fromJson(reader, JsonElement::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (json.isSuccess) {
                    val value: Any? = json.getOrNull()
                    // we set the user ip, so we know which server serve this user
                    if (value is ServerUserModel) {
                        // Any ServerUserModel updates the stored server IP, but only an
                        // authenticated one is reported to Tracker, with "empty" passed when
                        // baseUrl is null.
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            val serverIPName = value.serverIp.toString()
                            val profileId = value.profileId.toString()
                            Tracker.sendServerIPForUser(true, serverIPName, profileId, request.baseUrl ?: "empty")
                        }
                    }
                    if (value == null) {
                        // Class names are compared here. Only when the target type's name equals
                        // EmptyResponse's is a null value replaced by an EmptyResponse success;
                        // otherwise it is logged as a deserialize error and becomes a failure.
                        if (JsonElement::class.java.name == EmptyResponse::class.java.name) {
                            json = Result.success(EmptyResponse(null) as JsonElement)
                        } else {
                            log(
                                "${JsonElement::class.java.name} for: ${json.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${JsonElement::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            json = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (json.isFailure) {
                    // A Result is either success or failure, so this runs for every decoding
                    // failure. The original message goes into the log text, while a new generic
                    // exception is passed as the error.
                    log(
                        "${JsonElement::class.java.name} for: ${json.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${JsonElement::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    // The generic failure drops the original cause, which survives only in the
                    // log.
                    json = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // This catch covers only the post-processing block above, since parse errors were
                // already caught inside the when.
                log("${JsonElement::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${JsonElement::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                // At this point json holds either a non-null value, which the next statement
                // emits, or a failure, which is dropped.
                json = Result.failure(Throwable("Deserialzed error"))
            }

            // we can emit with non null value only
            json.getOrNull()?.let { this.response.onNext(it) }
        })
    }

}
