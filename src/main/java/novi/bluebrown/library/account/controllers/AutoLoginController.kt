/*
 * Runs a login by refresh token and publishes the outcome as a Result<UserLoginModel> on a subject
 * that callers observe. fetchData takes the login lock and sends the request, which is built once
 * in the constructor, through the inherited doRequest. In the callback it calls
 * ConnectionStorage.unlockSession, turns transport errors into failures, and decodes the body with
 * the deserializer type the base class holds. A decoded ServerUserModel also stores its server IP
 * in NoviAccountStorage and, when authenticated, reports it to Tracker. Decode exceptions and null
 * data are logged, then replaced by one generic "Deserialzed error" failure before the value is
 * emitted.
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
import kotlin.text.Charsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.NeedAutoLogin
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.LocationInfos
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserLoginModel
import novi.bluebrown.library.account.request.AutoLoginRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * The constructor arguments are used only to build the request and are not kept as separate
 * fields.
 */
class AutoLoginController(
    refreshToken: String,
    deviceId: String,
    deviceInfos: DeviceInfos,
    locationInfos: LocationInfos?
): BaseController() {

    /**
     * Built once per controller, so repeated fetchData calls resend the same refresh token, device
     * and location data.
     */
    private val request = AutoLoginRequest(
        refreshToken,
        deviceId,deviceInfos,locationInfos
    )
    /**
     * A PublishSubject replays nothing, so subscribers must attach before fetchData or they miss
     * the result. The callback only calls onNext, so every failure arrives as a Result value
     * rather than as a stream error.
     */
    var response: PublishSubject<Result<UserLoginModel>> = PublishSubject.create()

    override fun fetchData() {
        // The callback below calls ConnectionStorage.unlockSession as its first step, before it
        // branches on error or success.
        ConnectionStorage.lockLogin()
        super.fetchData()
        // The callback gets a (pair, error) pair of which one is set. The pair holds the raw body
        // and the Response, and the Response is kept for network logging.
        val single = doRequest(request).subscribe { pair, error ->
            ConnectionStorage.unlockSession()
            if (error != null) {
                // NeedAutoLogin is forwarded as a failure without going through handleException,
                // unlike every other error.
                if (error is NeedAutoLogin) {
                    response.onNext(Result.failure(error))
                    return@subscribe
                }
                handleException(error)
                response.onNext(Result.failure(error))
            } else {
                // In this branch error is null, so the success pair is expected to be present.
                val body: Body = pair!!.first
                val networkResponse: Response = pair.second
                // Decode the body with the configured deserializer; any exception becomes a failed Result
                var result: Result<UserLoginModel> = when (deserializer.type) {
                    // With the kotlinx.serialization path, a copy of the body bytes is read as
                    // UTF-8 text before decoding.
                    DeserializeConformer.Type.DeserializeJson -> try {
                        Result.success(
                            DeserializeJson.json.decodeFromString<UserLoginModel>(
                                String(body.toByteArray().clone(), Charsets.UTF_8)
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        // The Gson path reads the body as a UTF-8 stream. Gson returns null at end
                        // of input, so an empty body reaches the null check below as a success
                        // holding null.
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            Result.success(
                                deserializeGson.gson.fromJson(
                                    InputStreamReader(body.toStream(), StandardCharsets.UTF_8),
                                    UserLoginModel::class.java
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                // A JsonParseException thrown during this post-processing is logged the same way
                // and also ends as the generic failure.
                try {
                    if (result.isSuccess){
                        val data = result.getOrNull()
                        // The server IP is stored even for unauthenticated users, but only
                        // authenticated ones are reported to Tracker, with "empty" sent when the
                        // request has no base URL.
                        if (data is ServerUserModel){
                            NoviAccountStorage.shared.serverIP = data.serverIp
                            if (data.isAuthenticated){
                                Tracker.sendServerIPForUser(true, "${data.serverIp}", "${data.profileId}", request.baseUrl ?: "empty")
                            }
                        }

                        // A success holding null becomes EmptyResponse(null) only when the target
                        // class name equals EmptyResponse's. Otherwise it is logged and turned
                        // into a failure.
                        if (data == null) {
                            val type = UserLoginModel::class.java
                            if (type.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as UserLoginModel)
                            } else {
                                log(
                                    "${type.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                // The network log entry carries the Response, the
                                // deserialize-error code, Warning level and an empty byte payload.
                                Utils.logNetwork(
                                    "Deserialzed error at : ${type.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    }else if (result.isFailure){
                        // The original exception's message is written only to the log. The caller
                        // receives a new Throwable, so the cause is not passed on.
                        val type = UserLoginModel::class.java
                        log(
                            "${type.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${type.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                }catch (e: JsonParseException){
                    log(
                        "${UserLoginModel::class.java.name} for: ${e.message}",
                        request.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${UserLoginModel::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Emits one value per successful transport response, whether that value is the
                // decoded model or the generic failure.
                response.onNext(result)
            }
        }
        // Kept in the inherited disposable so that the subscription can be disposed along with the
        // controller.
        disposable.add(single)
    }
}
