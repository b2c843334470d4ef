/*
 * Sends a request carrying two flags, profile and cookies, and publishes the server's reply,
 * decoded as a UserGDPRSettingsPostModel, on the response subject. initRequest must run before
 * fetchData, because fetchData sends whatever request was stored last. The reply is decoded with
 * kotlinx.serialization or Gson, depending on the inherited deserializer's type. A null or failed
 * decode is logged with the deserialize error code and turned into a failure. Only a non-null
 * success is emitted, and transport errors go to handleException instead, so listeners get nothing
 * on any error.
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
import novi.bluebrown.library.account.models.UserGDPRSettingsPostModel
import novi.bluebrown.library.account.request.GdprSetSettingsRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SetGDPRSettingsController : BaseController() {

    /**
     * Set only by initRequest, and being lateinit, reading it in fetchData before initRequest has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var request: GdprSetSettingsRequest

    /**
     * A PublishSubject delivers only values emitted after an observer subscribes, so subscribe
     * before calling fetchData. Errors are never sent through it, so a failed call simply emits
     * nothing.
     */
    var response: PublishSubject<UserGDPRSettingsPostModel> = PublishSubject.create()

    /**
     * Replaces any earlier request, so calling it twice before fetchData sends only the second
     * pair of flags.
     */
    fun initRequest(profile: Boolean, cookies: Boolean) {
        request = GdprSetSettingsRequest(profile, cookies)
    }

    override fun fetchData() {
        super.fetchData()

        // The callback gets either a (body, response) pair or a throwable. A throwable is handed
        // to handleException and ends the callback, so the non-null assertion on the pair below
        // relies on the pair being present whenever the throwable is null. The subscription is
        // then added to the inherited disposable.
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

            // Both branches catch every Exception and wrap it in Result.failure, so malformed JSON
            // never escapes this block. The checks further down decide what, if anything, gets
            // published.
            var result: Result<UserGDPRSettingsPostModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The whole body is copied into memory and decoded as UTF-8 text before
                        // kotlinx.serialization parses it.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The serializer is looked up in the format's serializers module by the
                        // model's type, so the cast only restates that same type.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<UserGDPRSettingsPostModel>()) as KSerializer<UserGDPRSettingsPostModel>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads straight from the body stream and can return null, for
                        // example on an empty body, which is handled as its own case below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, UserGDPRSettingsPostModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                // A success holding null and a failure both end as Result.failure with the same
                // message, after being reported through log and Utils.logNetwork under the
                // deserialize error code.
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
                    if (value == null) {
                        // Null is accepted only when the target type's class name equals
                        // EmptyResponse's. In that case an EmptyResponse is substituted so
                        // listeners still receive a value.
                        if (UserGDPRSettingsPostModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as UserGDPRSettingsPostModel)
                        } else {
                            log(
                                "${UserGDPRSettingsPostModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${UserGDPRSettingsPostModel::class.java.name}}",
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
                    log(
                        "${UserGDPRSettingsPostModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${UserGDPRSettingsPostModel::class.java.name}",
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
                // A JsonParseException thrown during the checks above is logged the same way and
                // also yields a failure.
                log("${UserGDPRSettingsPostModel::class.java.name} for: ${e.message}", noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${UserGDPRSettingsPostModel::class.java.name}",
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

            // Only a non-null success reaches subscribers. Every failure path has already been
            // logged, so nothing more is signalled here.
            result.getOrNull()?.also {
                response.onNext(it)
            }
        }
            .also { disposable.add(it) }
    }
}
