/*
 * Fetches the terms and conditions with a TermsAndConditionsRequest and publishes the decoded
 * model on a subject. fetchData runs the request through doRequest and decodes the body with
 * either kotlinx.serialization or Gson, depending on the type of the inherited deserializer.
 * Decode errors and null models are recorded in both log and Utils.logNetwork, then replaced by a
 * generic failure. Only a non-null decoded value reaches response, while transport errors go to
 * handleException. initRequest must run before fetchData because the request field is lateinit.
 */
package novi.bluebrown.library.account.controllers.termsAndConditions

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.termsAndConditions.TermsAndConditions
import novi.bluebrown.library.account.request.termsAndConditions.TermsAndConditionsRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TermsAndConditionsController: BaseController() {

    /**
     * Assigned only by initRequest, so reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: TermsAndConditionsRequest

    /**
     * PublishSubject replays nothing, so only observers subscribed before a fetch completes get
     * its value.
     */
    var response = PublishSubject.create<TermsAndConditions?>()

    /**
     *  Fetches the terms and conditions and emits them on [response]
     */
    override fun fetchData() {
        super.fetchData()
        // The callback receives a (value, error) pair. It treats a null throwable as success, so
        // res is force-unwrapped there.
        disposable.add(
            doRequest(request).subscribe { res, throwable ->
                if (throwable != null) {
                    // Request errors end here and response emits nothing for them.
                    handleException(throwable)
                } else {
                    val deserializer = deserializer
                    // networkResponse is used only for the Utils.logNetwork entries below.
                    val (body, networkResponse) = res!!
                    // Kept as var because the checks below may turn a successful decode into a
                    // failure, when the value is null, or swap the decoder's failure for a generic
                    // one.
                    var result: Result<TermsAndConditions?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The whole body is copied into a UTF-8 string and parsed with the
                                // shared DeserializeJson.json instance, using the
                                // TermsAndConditions serializer from its serializers module. Any
                                // exception becomes Result.failure instead of escaping the
                                // callback.
                                val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                                val json = DeserializeJson.json
                                Result.success(json.decodeFromString(json.serializersModule.serializer<TermsAndConditions>(), jsonString))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads straight from the body stream as UTF-8. It can yield
                                // null, for example on an empty body, which the null check below
                                // handles.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, TermsAndConditions::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            // Remember the server the user is bound to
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
                            // A successful decode that produced null counts as an error. The
                            // exception is a target type whose class name equals EmptyResponse's,
                            // where an EmptyResponse built with null is substituted.
                            if (value == null) {
                                if (TermsAndConditions::class.java.name == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as TermsAndConditions)
                                } else {
                                    // On this success path exceptionOrNull is null, so the message
                                    // part of the log reads "null".
                                    log(
                                        TermsAndConditions::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : " + TermsAndConditions::class.java.name + "}",
                                        networkResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // getOrNull below discards failures, so this only ends the
                                    // path without any emission.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // Here the decoder threw and its message goes into the log. The
                            // Warning network entry is given an empty byte array rather than the
                            // body.
                            log(
                                TermsAndConditions::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + TermsAndConditions::class.java.name,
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
                        log(TermsAndConditions::class.java.name + " for: " + e.message, request.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : " + TermsAndConditions::class.java.name,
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
                    val data = result.getOrNull()
                    // The Elvis with return@subscribe leaves the lambda when the value is null, so
                    // a failure or null result emits nothing instead of passing null to onNext.
                    response.onNext(data ?: return@subscribe)
                }
            })
    }

    fun initRequest() {
        // Builds a fresh request on every call, and it must be called before fetchData.
        request = TermsAndConditionsRequest()
    }
}
