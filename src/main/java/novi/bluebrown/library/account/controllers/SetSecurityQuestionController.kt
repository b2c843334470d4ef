/*
 * Sends the user's password together with a new security question and answer, then turns the reply
 * body into a GeneralApiModel and pushes it to subscribers of response. Callers must call
 * initRequest before fetchData, and should subscribe to response before the reply arrives. Inside
 * fetchData, request errors go to handleException, and the body is parsed by kotlinx JSON or by
 * Gson, depending on the controller's deserializer. A parsed ServerUserModel also updates the
 * shared account storage and the tracker. Parse failures and null results are logged and are never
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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.SetSecurityQuestionRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Sets the security question and its answer for the user.
 */
internal class SetSecurityQuestionController : BaseController() {

    /**
     * Only initRequest sets this, so calling fetchData first throws
     * UninitializedPropertyAccessException when the lateinit field is read.
     */
    private lateinit var request: SetSecurityQuestionRequest
    /**
     * A PublishSubject delivers only to observers that are already subscribed, so a subscription
     * made after the reply is emitted misses it.
     */
    var response: PublishSubject<GeneralApiModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // When err is set, the callback stops after handleException; otherwise part is taken as
        // non-null and is unpacked with !!.
        val dis = doRequest(request).subscribe { part: Pair<Body, Response>?, err: Throwable? ->
            if (err != null) {
                handleException(err)
                return@subscribe
            }
            val deserializer = deserializer
            val body = part!!.first
            // This local copy of the field, typed as NoviRequest, supplies the path and baseUrl
            // used by the logs and the tracker below.
            val request: NoviRequest = request
            val httpResponse = part.second
            // The deserializer's type picks the parser, and both branches wrap any thrown
            // exception in Result.failure so that it does not escape the callback.
            var result: Result<GeneralApiModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The kotlinx path first decodes a copy of all body bytes into one UTF-8
                        // string.
                        val text = String(body.toByteArray().copyOf(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<GeneralApiModel>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson path reads the body stream directly through a UTF-8 reader and
                        // builds no intermediate string.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, GeneralApiModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value = result.getOrNull()
                    // Only a ServerUserModel value stores its server IP in shared storage, even
                    // when the user is not authenticated; it reports the IP with the profile id
                    // only for authenticated users, and a null baseUrl is reported as "empty".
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
                    // A parse can succeed with a null value, since Gson returns null for an empty
                    // body; EmptyResponse replaces it only when the target class name equals
                    // EmptyResponse's, and otherwise the result becomes a logged failure.
                    if (value == null) {
                        if (GeneralApiModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as GeneralApiModel)
                        } else {
                            // Result is still a success at this point, so exceptionOrNull() is
                            // null and the logged text ends in "for: null".
                            log("${GeneralApiModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${GeneralApiModel::class.java.name}}",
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
                    // The original parse exception's message goes into the log, and the result is
                    // then replaced by a generic failure.
                    log("${GeneralApiModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${GeneralApiModel::class.java.name}",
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
                // This catches a Gson JsonParseException thrown while handling the result and logs
                // it in the same way as a parse failure.
                log("${GeneralApiModel::class.java.name} for: ${jsonException.message}", request.path, jsonException)
                Utils.logNetwork("Deserialzed error at : ${GeneralApiModel::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        error = null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = "".toByteArray())
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Failures are logged but never emitted, so response observers see nothing for them;
            // only a non-null success reaches onNext.
            result.getOrNull()?.let { response.onNext(it) }
        }

        // Registers the subscription in the controller's disposable container, together with its
        // other subscriptions.
        disposable.add(dis)
    }

    /**
     * Each call replaces the stored request, so the next fetchData sends the most recent password,
     * question and answer.
     */
    fun initRequest(password: String, question: String, answer: String) {
        request = SetSecurityQuestionRequest(password, question, answer)
    }
}
