/*
 * Performs a login: builds a LoginRequest from credentials, device data and optional location,
 * then sends it when fetchData runs. Before sending, a login lock is taken in ConnectionStorage,
 * and it is released through unlockSession as soon as the reply callback runs, whether or not it
 * carries an error. The body is decoded into UserLoginModel with the JSON or Gson deserializer
 * selected by the inherited deserializer. If the decoded value is a ServerUserModel, its server IP
 * is stored and, for authenticated users, reported to Tracker. Decode failures are logged and
 * dropped, so response emits only successfully decoded, non-null models.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.LocationInfos
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserLoginModel
import novi.bluebrown.library.account.request.LoginRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Constructor parameters are handed to the request and not kept as fields.
 */
class LoginController(
    userName: String,
    password: String,
    deviceId: String,
    deviceInfos: DeviceInfos,
    locationInfos: LocationInfos?
) : BaseController() {
    /**
     * locationInfos may be null and is passed to the request unchanged.
     */
    private val request = LoginRequest(userName, password, deviceId, deviceInfos, locationInfos)
    /**
     * A hot subject: observers subscribed after a reply arrives do not receive that model.
     */
    var response: PublishSubject<UserLoginModel> = PublishSubject.create()

    override fun fetchData() {
        // The lock is taken before the base setup and the request, so it is held for the whole
        // round trip.
        ConnectionStorage.lockLogin()
        super.fetchData()
        // The callback first calls unlockSession, before checking for an error, so both error and
        // success replies release the lock; if the callback never runs, it stays held.
        val singleDisposable = doRequest(
            request
        ).subscribe { parts, error ->
            ConnectionStorage.unlockSession()
            if (error != null) {
                // Errors go to the base handler after the unlock, and no model is decoded or
                // emitted.
                handleException(error)
                return@subscribe
            }

            val conformer = deserializer
            // This assumes parts is non-null whenever error is null; otherwise the !! throws
            // inside the callback.
            val (body, fuelResponse) = parts!!

            // Decode the body with whichever deserializer is configured
            var result: Result<UserLoginModel> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The body bytes are copied and read as UTF-8 text before
                        // kotlinx.serialization decodes them.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<UserLoginModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson reads the body as a UTF-8 stream, and any parse exception becomes a
                        // failure Result.
                        Result.success(deserializeGson.gson.fromJson(reader, UserLoginModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val dataResult: Any? = result.getOrNull()

                    // serverIP is stored whether or not the user is authenticated; only the
                    // tracker call depends on that flag.
                    if (dataResult is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = dataResult.serverIp

                        if (dataResult.isAuthenticated) {
                            // A null baseUrl is reported as the literal text "empty".
                            Tracker.sendServerIPForUser(true, dataResult.serverIp.toString(),
                                    dataResult.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }

                    // A null decode is treated as an error unless the target type name matches
                    // EmptyResponse.
                    if (dataResult == null) {
                        if (UserLoginModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as UserLoginModel)
                        } else {
                            log(UserLoginModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                    request.path, Exception("Deserialzed error"))
                            // The failure is recorded twice: log gets the request path, and
                            // Utils.logNetwork gets the raw response with the deserialize error
                            // code and a Warning/Network classification.
                            Utils.logNetwork("Deserialzed error at : " + UserLoginModel::class.java.name + "}",
                                    fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null,
                                    LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The original decode message is kept only in this log line, because the
                    // result is replaced with a generic error below.
                    log(UserLoginModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : " + UserLoginModel::class.java.name, fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code, request, null,
                            LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Only JsonParseException is handled here; other exceptions thrown during
                // post-processing escape the callback.
                log(UserLoginModel::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork("Deserialzed error at : " + UserLoginModel::class.java.name, fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code, request, null,
                        LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Any failure result is dropped here, so observers get no signal that a login reply
            // could not be decoded.
            val model = result.getOrNull()
            if (model != null) {
                response.onNext(model)
            }
        }
        // Adds the subscription to the inherited container so it is disposed with the controller.
        disposable.add(singleDisposable)
    }

}
