/*
 * Sends the user's chosen odds representation to the server, parses the reply as a ServerUserModel
 * and emits it on response. The call order is initRequest with an OddTypesEnum, then fetchData,
 * with observers subscribed to response beforehand. fetchData routes request errors to
 * handleException and parses the body with kotlinx JSON or Gson, depending on the deserializer
 * type. Every parsed user then writes its server IP to shared account storage and may report it to
 * the tracker. Parse failures and null results are logged and are not emitted.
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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.SetUserOddsRepresentationRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Sets the odds representation of the user.
 */
internal class SetUserOddsController : BaseController() {

    /**
     * This lateinit field is filled by initRequest, and reading it before that in fetchData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: SetUserOddsRepresentationRequest
    /**
     * As a PublishSubject it replays nothing, so only observers attached before the reply receive
     * the parsed user.
     */
    var response: PublishSubject<ServerUserModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // When err is non-null, the callback hands it to handleException and returns; otherwise
        // bodyResult is forced non-null with !!.
        val dis = doRequest(request).subscribe { bodyResult: Pair<Body, Response>?, err: Throwable? ->
            if (err != null) {
                handleException(err)
                return@subscribe
            }
            val deserializer = deserializer
            val body = bodyResult!!.first
            // Holds the request as a NoviRequest, and its path and baseUrl label the logs and the
            // tracker call.
            val request: NoviRequest = request
            val httpResponse = bodyResult.second
            // Chooses the parser from the deserializer type, and each branch wraps any exception
            // in Result.failure.
            var result: Result<ServerUserModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // Copies the body bytes and decodes them as one UTF-8 string before
                        // kotlinx parses it.
                        val text = String(body.toByteArray().copyOf(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<ServerUserModel>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Streams the body through a UTF-8 reader straight into Gson.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, ServerUserModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value = result.getOrNull()
                    // Any non-null success here is a ServerUserModel, so every parsed reply stores
                    // its server IP; the tracker call happens only when isAuthenticated is true,
                    // and a null baseUrl is sent as "empty".
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                    sendToFireBase = true,
                                    serverIP = value.serverIp.toString(),
                                    userId = value.profileId.toString(),
                                    endPoint = request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A null success, such as Gson's result for an empty body, becomes
                    // EmptyResponse only when the class names match; otherwise it is logged and
                    // turned into a failure.
                    if (value == null) {
                        if (ServerUserModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as ServerUserModel)
                        } else {
                            // Because result is still a success, exceptionOrNull() yields null and
                            // the message ends in "for: null".
                            log("${ServerUserModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${ServerUserModel::class.java.name}}",
                                    httpResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    error = null,
                                    logType = LogType.Warning,
                                    logReason = LogReason.Network,
                                    logBodyData = "".toByteArray())
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Logs the parser's own exception message, then swaps the result for a generic
                    // failure.
                    log("${ServerUserModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${ServerUserModel::class.java.name}",
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            error = null,
                            logType = LogType.Warning,
                            logReason = LogReason.Network,
                            logBodyData = "".toByteArray())
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (jsonException: JsonParseException) {
                // A Gson JsonParseException raised while the result is handled is logged the same
                // way as a parse failure.
                log("${ServerUserModel::class.java.name} for: ${jsonException.message}", request.path, jsonException)
                Utils.logNetwork("Deserialzed error at : ${ServerUserModel::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        error = null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = "".toByteArray())
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Only a non-null success is pushed to response; every failure path ends here without
            // an emission.
            result.getOrNull()?.let { response.onNext(it) }
        }

        // Keeps the subscription in the controller's disposable container so it can be disposed
        // together with the others.
        disposable.add(dis)
    }

    /**
     * Sends the enum's serverValue; calling this again replaces the request used by the next
     * fetchData.
     */
    fun initRequest(oddType: OddTypesEnum) {
        request = SetUserOddsRepresentationRequest(oddType.serverValue)
    }
}
