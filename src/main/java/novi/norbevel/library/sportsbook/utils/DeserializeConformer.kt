/*
 * Turns a network response body into a typed Result using one of two JSON back ends, chosen when
 * the object is built, and logs every failure. The constructor creates only the deserializer that
 * matches type, so the other lateinit property stays unset. deserialize calls onDeserialize and
 * then checks the value. A ServerUserModel also updates the stored server IP and, when the user is
 * authenticated, is reported to Tracker. Any failure or unexpected null is logged through both log
 * and Utils.logNetwork and then replaced by a generic failure, so callers get only the text
 * Deserialzed error and never the original exception.
 */
package novi.norbevel.library.sportsbook.utils

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * type is fixed for the life of the instance, and only the matching deserializer property is ever
 * assigned, so reading the other one throws UninitializedPropertyAccessException.
 */
open class DeserializeConformer(val type: Type) {
    lateinit var deserializeGson: DeserializeGson
        private set
    lateinit var deserializeJson: DeserializeJson
        private set

    init {
        when (type) {
            Type.DeserializeJson -> deserializeJson = DeserializeJson()
            Type.DeserializeGson -> deserializeGson = DeserializeGson()
        }
    }

     /**
      * Returns one of three outcomes: a failed parse, a parsed null, or a parsed value. Because
      * the function is inline and reified, T::class can name the target type in log text. Example:
      * an empty body under Gson parses to null, so for T = EmptyResponse this returns
      * success(EmptyResponse(null)), and for any other T it logs and returns a failure.
      */
     inline fun <reified T : Any> deserialize(response: Pair<Body, Response>, request: NoviRequest): Result<T> {

        val body = response.first
        val resp = response.second
        val result: Result<T> = onDeserialize<T>(body)
        try {
            return when {
                result.isSuccess -> {
                    val value = result.getOrNull()
                    // Every successful parse of a user model writes its server IP to shared
                    // account storage, but Tracker hears only about authenticated users. A null
                    // baseUrl is sent as the text empty.
                    if (value is ServerUserModel) {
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
                    if (value == null) {
                        // Types are compared by Java class name, so only EmptyResponse itself may
                        // come back null. The cast to T is unchecked and depends on T being
                        // EmptyResponse at this point.
                        if (T::class.java.name != EmptyResponse::class.java.name) {
                            log("${T::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${T::class.java.name}}", resp, LoggingGeneralCodes.deserializeErrorCode.code,request,null, LogType.Warning, LogReason.Network, "".toByteArray())
                            Result.failure(Throwable("Deserialzed error"))
                        } else
                            Result.success(EmptyResponse(null) as T)
                    } else
                        result
                }
                // The parse exception's message survives only in the log line; the returned
                // Throwable carries just the generic text.
                result.isFailure -> {
                    log("${T::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${T::class.java.name}", resp, LoggingGeneralCodes.deserializeErrorCode.code,request,null, LogType.Warning, LogReason.Network, "".toByteArray())
                    Result.failure(Throwable("Deserialzed error"))
                }
                else -> result
            }
        } catch (ex: JsonParseException) {
            // Logs the same way as the failure branch, except that the caught exception is passed
            // to log instead of a new one.
            log("${T::class.java.name} for: ${ex?.message}", request.path, ex)
            Utils.logNetwork("Deserialzed error at : ${T::class.java.name}", resp, LoggingGeneralCodes.deserializeErrorCode.code,request,null, LogType.Warning, LogReason.Network, "".toByteArray())
            return Result.failure(Throwable("Deserialzed error"))
        }
    }

    /**
     * Parses without logging, and every exception becomes Result.failure, so parse errors never
     * escape this function. It is public because the public inline deserialize calls it.
     */
    inline fun <reified T : Any> onDeserialize(body: Body): Result<T> {
        return when (type) {
            Type.DeserializeJson -> {
                // fails early when the JSON deserializer was not created for this instance
                deserializeJson
                try {
                    // Reads the whole body into a UTF-8 string and decodes it with the shared
                    // DeserializeJson.json, not with the per-instance property.
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    Result.success(DeserializeJson.json.decodeFromString<T>(text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            Type.DeserializeGson -> {
                val deserializer = deserializeGson
                try {
                    // Streams the body through a UTF-8 reader instead of building a string.
                    // T::class.java drops generic arguments, so a List<X> target is read with raw
                    // element types.
                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                    Result.success(deserializer.gson.fromJson(reader, T::class.java))
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        }
    }

    /**
     * Any new value needs a matching branch in init and in onDeserialize, because both when
     * expressions must be exhaustive.
     */
    enum class Type {
        DeserializeJson,
        DeserializeGson,
    }
}
