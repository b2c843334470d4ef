/*
 * Fetches the security question for one user name and publishes the decoded RecoverQuestionModel
 * to subscribers of response. fetchData sends the request built at construction through
 * BaseController's doRequest and decodes the body with whichever library deserializer.type
 * selects. It then normalises the outcome into a Result: decode errors and unexpected null values
 * are logged both locally and to the network logger and become failures. Only a non-null model
 * reaches response. Transport errors bypass all of this and go to handleException, so subscribers
 * get no event for them.
 */
package novi.bluebrown.library.account.controllers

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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.RecoverQuestionModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.RecoverSecurityQuestionRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class RecoverSecureQuestionController(userName: String) :
    BaseController() {

    /**
     * Built once from the constructor's user name, so every fetchData call repeats the same
     * request.
     */
    private val request = RecoverSecurityQuestionRequest(userName)

    /**
     * Hot subject: a subscriber attached after a fetch completes misses that value, so subscribe
     * before calling fetchData; errors are never sent through it.
     */
    var response: PublishSubject<RecoverQuestionModel> =
        PublishSubject.create<RecoverQuestionModel>()

    override fun fetchData() {
        // The base setup runs first, and the subscription is registered in disposable so it can be
        // disposed along with the controller's other work.
        super.fetchData()
        disposable.add(
            doRequest(request).subscribe { pair, throwable ->
                throwable?.let { error ->
                    handleException(error)
                    // A transport error ends the callback here, so the decoding and logging below
                    // only ever see a received body.
                    return@subscribe
                }
                val (body, httpResponse) = pair
                // Both branches catch every Exception and wrap it, so parsing cannot throw out of
                // this when; result holds a model, a null value, or the decode error.
                var result: Result<RecoverQuestionModel?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The whole body is read as a UTF-8 string, and the serializer is
                            // looked up by reified type from the shared format's module.
                            val text = String(body.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule
                                .serializer(typeOf<RecoverQuestionModel>()) as KSerializer<RecoverQuestionModel>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads from a stream rather than a string; for an empty body
                            // Gson returns null instead of throwing, which the null check below
                            // handles.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, RecoverQuestionModel::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        // A successful value that is a ServerUserModel also stores its server IP.
                        // The tracker call is made only for authenticated users and sends "empty"
                        // when the request has no base URL.
                        val value = result.getOrNull()
                        (value as? ServerUserModel)?.let { serverUserModel ->
                            NoviAccountStorage.shared.serverIP = serverUserModel.serverIp
                            if (serverUserModel.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    sendToFireBase = true,
                                    serverIP = serverUserModel.serverIp.toString(),
                                    userId = serverUserModel.profileId.toString(),
                                    endPoint = request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A successful decode can still yield null. It is accepted only when the
                        // model class name equals EmptyResponse's, in which case an EmptyResponse
                        // placeholder is substituted; otherwise it is logged and turned into a
                        // failure.
                        if (value == null) {
                            if (RecoverQuestionModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as RecoverQuestionModel)
                            } else {
                                log(
                                    RecoverQuestionModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + RecoverQuestionModel::class.java.name + "}",
                                    httpResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // Replaces the null success with a generic failure so the publish
                                // step below skips it.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // Decode exceptions are logged with their message and then replaced by the
                        // same generic failure, so result no longer carries the original cause.
                        log(
                            RecoverQuestionModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + RecoverQuestionModel::class.java.name,
                            httpResponse,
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
                    // A Gson parse error thrown while handling the decoded value is treated like
                    // any other decode failure.
                    log(
                        RecoverQuestionModel::class.java.name + " for: " + e.message,
                        request.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + RecoverQuestionModel::class.java.name,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // getOrNull yields null for every failure, so only a decoded, non-null model is
                // emitted and failures produce no event at all.
                val pairResponse = result.getOrNull()
                pairResponse?.let { model ->
                    response.onNext(model)
                }
            }
        )
    }
}
