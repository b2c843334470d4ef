/*
 * Sends the limit-session update request on every fetchData call and publishes the parsed
 * GenericApiResponse on response. The body is parsed by the base controller's selected
 * deserializer. A null or failed parse is logged as a deserialize error, and transport errors go
 * to handleException. There is no throttle, so repeated calls each start their own request.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.UpdateLimitSessionRequest
import novi.bluebrown.library.account.response.GenericApiResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class UpdateUserLimitsController : BaseController() {

    /**
     * Receives only successful responses emitted after subscription; failures never reach it as
     * errors.
     */
    var response = PublishSubject.create<GenericApiResponse>()

    override fun fetchData() {
        super.fetchData()

        val request = UpdateLimitSessionRequest()
        val disposable = this.doRequest(request).subscribe { pair, error ->
            if (error != null) {
                this.handleException(error)
                return@subscribe
            }
            val deserializer = deserializer
            // No error means the success pair is present, so the non-null assertion holds.
            val (body, httpResponse) = pair!!
            val res: Result<GenericApiResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // kotlinx.serialization reads the whole body as UTF-8 text and decodes it
                        // with the shared Json instance; any exception becomes a failed Result.
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<GenericApiResponse>(), text))
                    } catch (ex: Exception) {
                        Result.failure(ex)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 stream; an empty body yields null rather
                        // than an exception, which the null check below catches.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, GenericApiResponse::class.java))
                    } catch (ex: Exception) {
                        Result.failure(ex)
                    }
                }
            }
            val result: Result<GenericApiResponse> = try {
                if (res.isSuccess) {
                    val innerRes: Any? = res.getOrNull()
                    // User models carry the server IP, which is stored and reported for signed-in users
                    if (innerRes is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = innerRes.serverIp
                        if (innerRes.isAuthenticated) {
                            // Falls back to the literal "empty" when the request has no base URL.
                            Tracker.sendServerIPForUser(true, innerRes.serverIp.toString(), innerRes.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }
                    if (innerRes == null) {
                        // Because names are compared, a null body is accepted as an EmptyResponse
                        // only when GenericApiResponse is that very class; otherwise it is logged
                        // as a deserialize error.
                        if (GenericApiResponse::class.java.name == EmptyResponse::class.java.name) {
                            Result.success(EmptyResponse(null) as GenericApiResponse)
                        } else {
                            log(GenericApiResponse::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : " + GenericApiResponse::class.java.name + "}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            Result.failure(Throwable("Deserialzed error"))
                        }
                    } else {
                        res
                    }
                } else {
                    log(GenericApiResponse::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                    // Each failure path writes both the app log and a warning-level network log
                    // with the deserialize error code and an empty byte array as body, then
                    // returns the same generic failure.
                    Utils.logNetwork("Deserialzed error at : " + GenericApiResponse::class.java.name, httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                    Result.failure(Throwable("Deserialzed error"))
                }
            } catch (ex: JsonParseException) {
                log(GenericApiResponse::class.java.name + " for: " + ex.message, request.path, ex)
                Utils.logNetwork("Deserialzed error at : " + GenericApiResponse::class.java.name, httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                Result.failure(Throwable("Deserialzed error"))
            }
            // Failed results are dropped here after logging; only a value is emitted.
            result.getOrNull()?.let { response.onNext(it) }
        }
        // Kept in the inherited disposable collection so the subscription can be cleared along
        // with the controller's others.
        this.disposable.add(disposable)
    }
}
