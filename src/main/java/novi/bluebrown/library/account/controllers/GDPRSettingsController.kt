/*
 * Fetches the user's GDPR settings through the BaseController request pipeline and publishes each
 * successfully parsed UserGDPRSettingsModel on the response subject. The request is built with the
 * controller, so fetchData can be called at once and every call reuses that same request. The body
 * is decoded with kotlinx.serialization or Gson, depending on the inherited deserializer's type,
 * and wrapped in a Result. Decode failures and unexpected null values are logged through both log
 * and Utils.logNetwork and end as a failure that emits nothing. Each subscription is added to the
 * inherited disposable container.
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
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserGDPRSettingsModel
import novi.bluebrown.library.account.request.GdprSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GDPRSettingsController : BaseController() {

    /**
     * Created once per controller, so the same request object, path and base URL serve every
     * fetchData call.
     */
    private val request = GdprSettingsRequest()
    /**
     * Hot subject: only current observers get a value, and a failed fetch emits neither a value
     * nor an error here.
     */
    var response: PublishSubject<UserGDPRSettingsModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The request is sent first; parsing happens later inside the callback, once the body or a
        // Throwable arrives.
        val single = doRequest(request)
        val disposable = single.subscribe { pair: Pair<Body, Response>?, e: Throwable? ->
            if (e != null) {
                // Request errors are handed to the inherited handler and nothing is parsed or
                // published.
                handleException(e)
                return@subscribe
            }
            val deserializer = this.deserializer
            // Safe to unwrap here only because the error branch above has already returned when e
            // was set.
            val (body, networkResponse) = pair!!
            // Parse the body with whichever deserializer is configured
            var result: Result<UserGDPRSettingsModel> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body bytes are decoded as UTF-8 text and parsed in one step; any
                        // thrown exception is kept as a failed Result.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<UserGDPRSettingsModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson parses straight from the body stream; an empty body yields null
                        // rather than an exception, which the null check below handles.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, UserGDPRSettingsModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // For a ServerUserModel value, its server IP is saved in shared account
                    // storage and, for an authenticated user, also reported to the Tracker, using
                    // "empty" when no base URL is set.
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
                    // A null success stands only when the target type is EmptyResponse, matched by
                    // class name; for any other type it is logged and turned into a failure.
                    if (value == null) {
                        if (UserGDPRSettingsModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as UserGDPRSettingsModel)
                        } else {
                            log(
                                "${UserGDPRSettingsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${UserGDPRSettingsModel::class.java.name}}",
                                networkResponse,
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
                    // The parse error's message is logged, then result is replaced with a generic
                    // failure, dropping the original exception.
                    log(
                        "${UserGDPRSettingsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${UserGDPRSettingsModel::class.java.name}",
                        networkResponse,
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
                // Handles a JsonParseException raised while processing the result above, with the
                // same logging and a generic failure.
                log("${UserGDPRSettingsModel::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${UserGDPRSettingsModel::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Subscribers receive a value only on success with a non-null model; failures end
            // silently here.
            val requestResponse = result.getOrNull()
            requestResponse?.let {
                response.onNext(it)
            }
        }
        disposable.let {
            // Adding the subscription to the container lets the owner dispose it before the
            // callback runs.
            this.disposable.add(it)
        }

    }

}
