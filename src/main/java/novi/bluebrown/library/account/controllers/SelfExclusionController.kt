/*
 * Sends a self-exclusion request built from the user's chosen option, password and optional value,
 * then publishes the decoded `GeneralApiModel` on `response`. `initRequest` must run before
 * `fetchData`, because the request is only assigned there. `fetchData` sends it through the base
 * controller's `doRequest` and routes transport errors to `handleException`. It decodes the body
 * with kotlinx.serialization or Gson and logs decode problems as a generic failure. It emits only
 * when a non-null model results.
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
import kotlin.text.Charsets
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.SelfExclusionRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SelfExclusionController  : BaseController(){

    /**
     * `lateinit`: reading it in `fetchData` before `initRequest` has assigned it throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var request: SelfExclusionRequest
    /**
     * A `PublishSubject`, so only observers already subscribed receive the result; failures
     * produce no event at all here.
     */
    var response: PublishSubject<GeneralApiModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The request is read when `fetchData` runs, so the most recent `initRequest` arguments
        // are the ones sent.
        this.disposable.add(doRequest(request).subscribe { x, ex ->
            if (ex != null) {
                handleException(ex)
            } else {
                // `x` is non-null whenever `ex` is null; the network response is kept for the
                // logging calls below.
                val (body: Body, networkResponse: Response) = x!!

                // Decode the body with whichever deserializer is configured
                var res: Result<GeneralApiModel?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<GeneralApiModel>()) as KSerializer<GeneralApiModel>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            // Gson reads the body as a UTF-8 stream directly into
                            // `GeneralApiModel`.
                            Result.success(deserializeGson.gson.fromJson(reader, GeneralApiModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (res.isSuccess) {
                        val value: Any? = res.getOrNull()
                        // Remember the server IP reported for the user
                        if (value is ServerUserModel) {
                            // The server IP is written to shared account storage, and tracking
                            // fires only for authenticated users, with a null `baseUrl` reported
                            // as "empty".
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
                        // A null decoded value becomes a failure unless the target type's name
                        // matches `EmptyResponse`.
                        if (value == null) {
                            if (GeneralApiModel::class.java.name == EmptyResponse::class.java.name) {
                                res = Result.success(EmptyResponse(null) as GeneralApiModel)
                            } else {
                                log(
                                    GeneralApiModel::class.java.name + " for: " + res.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + GeneralApiModel::class.java.name + "}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // A generic failure replaces the null result after both logs are
                                // written.
                                res = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (res.isFailure) {
                        // The original exception message is logged first, because `res` is
                        // overwritten right after.
                        log(
                            GeneralApiModel::class.java.name + " for: " + res.exceptionOrNull()?.message,
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + GeneralApiModel::class.java.name,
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
                    // Catches a `JsonParseException` thrown during normalisation and converts it
                    // to the same generic failure.
                    log(GeneralApiModel::class.java.name + " for: " + e.message, request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + GeneralApiModel::class.java.name,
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

                // Only a successful, non-null model is emitted; every failure path ends silently
                // for `response` subscribers after logging.
                res.onSuccess {
                    if (it != null) {
                        response.onNext(it)
                    }
                }

            }
        })
    }

    /**
     * Replaces any previous request; `selectedValue` may be null and is passed to the request
     * unchanged.
     */
    fun initRequest(option: String, password: String, selectedValue: Int?) {
        this.request = SelfExclusionRequest(option, password, selectedValue)
    }
}
