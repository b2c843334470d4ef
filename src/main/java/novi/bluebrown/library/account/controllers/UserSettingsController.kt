/*
 * Fetches the user's account settings with UserSettingsRequest and publishes the decoded
 * UserAccountModel on the response subject. fetchData sends the request through the inherited
 * doRequest and decodes the body with kotlinx.serialization or Gson, depending on
 * deserializer.type. It then post-processes the result: a decoded ServerUserModel updates the
 * stored server IP and, for authenticated users, is reported to Tracker, while a null or failed
 * decode is logged and turned into a generic failure. Only a non-null model reaches subscribers.
 * Transport errors go to handleException, and decode failures end without any emission.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

import kotlin.reflect.typeOf

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserAccountModel
import novi.bluebrown.library.account.request.UserSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class UserSettingsController : BaseController() {

    /**
     * Built once per controller, so every fetchData call sends the same request object, and its
     * path and baseUrl are reused for logging and tracking.
     */
    private val request = UserSettingsRequest()
    /**
     * Emits only successfully decoded models, so a missing emission is the only sign of a failure
     * that subscribers get.
     */
    var response: PublishSubject<UserAccountModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        doRequest(
            request
        ).subscribe { pair, error ->
            if (error != null) {
                // Transport errors stop here: nothing is emitted on response and no decoding is
                // attempted.
                handleException(error)
                return@subscribe
            }
            // The destructured response shadows the subject field of the same name, which is why
            // the final emission goes through this.response; pair is non-null whenever error is
            // null.
            val (data, response) = pair!!
            // Decode the body with the library the deserializer is configured for
            var result: Result<UserAccountModel> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The whole body is turned into one UTF-8 string because decodeFromString
                        // needs text, whereas the Gson branch reads from a stream.
                        val text = String(data.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<UserAccountModel>()) as KSerializer<UserAccountModel>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        // A decode exception becomes a failure instead of escaping the callback,
                        // and the isFailure branch below logs it.
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                        // Gson's fromJson can return null, for example on an empty body, which the
                        // null check below handles.
                        Result.success(deserializeGson.gson.fromJson(reader, UserAccountModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Only a decoded object that is also a ServerUserModel gets here; its serverIp
                    // is stored in the shared account storage even when the user is not
                    // authenticated.
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            // When request.baseUrl is null, the literal "empty" is sent in its
                            // place.
                            Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }
                    // A success holding null counts as a decode failure unless the target type is
                    // EmptyResponse.
                    if (value == null) {
                        // Compares class names rather than types, so this branch is taken only
                        // when the target type's name equals EmptyResponse's.
                        if (UserAccountModel::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as UserAccountModel)
                        } else {
                            // The result is a success here, so exceptionOrNull() is null and the
                            // message ends with "for: null".
                            log(
                                UserAccountModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + UserAccountModel::class.java.name + "}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Replaces the result with a generic failure; only the log entries
                            // keep the details.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Here the decode exception's message is included in the log text.
                    log(
                        UserAccountModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + UserAccountModel::class.java.name,
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Decode exceptions are already caught inside the when, so this handler only
                // covers a JsonParseException raised by the post-processing calls above.
                log(UserAccountModel::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + UserAccountModel::class.java.name,
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // getOrNull gives null for every failure, so only successful non-null models are
            // forwarded.
            val model = result.getOrNull()
            if (model != null) {
                this.response.onNext(model)
            }
        }.let {
            // Adds the subscription to the inherited disposable collection.
            disposable.add(it)
        }
    }
}
