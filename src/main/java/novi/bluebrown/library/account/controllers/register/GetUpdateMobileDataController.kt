/*
 * Requests the update-mobile data through BaseController's doRequest and emits the decoded
 * UpdateMobileModel, wrapped in a Result, on response. The configured deserializer's type selects
 * between a kotlinx.serialization string decode and a Gson stream decode. The decoded value is
 * then checked: a model that is also a ServerUserModel writes its server IP to shared account
 * storage, and a failed or null decode is logged through log and Utils.logNetwork and turned into
 * a generic failure. A request error is routed to handleException without emitting. Subscribers
 * attached after the emission miss it, because a PublishSubject does not replay.
 */
package novi.bluebrown.library.account.controllers.register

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UpdateMobileModel
import novi.bluebrown.library.account.request.register.GetUpdateMobileDataRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GetUpdateMobileDataController : BaseController() {
    private val request = GetUpdateMobileDataRequest()

    /**
     * A successful Result holds the model. Every failure that reaches this subject holds a
     * Throwable with the message "Deserialzed error", not the original decoding exception.
     */
    var response = PublishSubject.create<Result<UpdateMobileModel>>()

    override fun fetchData() {
        super.fetchData()
        val subscription = this.doRequest(request)
            .subscribe { data, error ->

                if (error != null) {
                    // No Result is emitted for a transport error; handling it is left entirely to
                    // handleException.
                    handleException(error)
                    return@subscribe
                }

                val conformer = deserializer
                // This assumes that data is non-null when error is null, or the !! throws. The
                // destructured networkResponse is kept only for the log calls below.
                val (body, networkResponse) = data!!

                // Decode the body with whichever deserializer is configured
                var result: Result<UpdateMobileModel> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        try {
                            // The whole body is decoded as UTF-8 text, and any exception, such as
                            // an unknown enum value, is captured as a failed Result.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString<UpdateMobileModel>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = conformer.deserializeGson
                        try {
                            // Gson reads from a UTF-8 stream over the body. Gson may return null
                            // rather than throw, for example for an empty body, and the null check
                            // below covers that.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, UpdateMobileModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {

                        val model = result.getOrNull()

                        // Takes effect only when the decoded object is also a ServerUserModel. It
                        // stores serverIp in NoviAccountStorage.shared, and for an authenticated
                        // user reports the IP, the profile id and request.baseUrl to Tracker,
                        // sending "empty" if baseUrl is null.
                        if (model is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = model.serverIp

                            // The explicit == true treats a null isAuthenticated the same as
                            // false.
                            if (model.isAuthenticated == true) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    model.serverIp.toString(),
                                    model.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }

                        if (model == null) {
                            // The substitution with EmptyResponse happens only if both fully
                            // qualified class names match; any other null model is reported as a
                            // decoding error.
                            if (UpdateMobileModel::class.java.name == EmptyResponse::class.java.name) {
                                result =
                                    Result.success<UpdateMobileModel>(EmptyResponse(null) as UpdateMobileModel)
                            } else {
                                // The Result here is a success holding null, so exceptionOrNull()
                                // gives null and the message reads "…UpdateMobileModel for: null".
                                val message =
                                    "${UpdateMobileModel::class.java.name} for: ${result.exceptionOrNull()?.message}"

                                log(message, request.path, Exception("Deserialzed error"))

                                Utils.logNetwork(
                                    "Deserialzed error at : ${UpdateMobileModel::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )

                                // Turns the null success into the same failure observers get for a
                                // decode error.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else {
                        // Example: a decode that failed with "Field 'phone' is required" logs
                        // "novi.bluebrown.library.account.models.UpdateMobileModel for: Field
                        // 'phone' is required" under request.path.
                        val message =
                            "${UpdateMobileModel::class.java.name} for: ${result.exceptionOrNull()?.message}"
                        log(message, request.path, Exception("Deserialzed error"))

                        // Writes a Warning network log with the deserialize error code, the
                        // network response and the request, passing an empty byte array as the
                        // final argument.
                        Utils.logNetwork(
                            "Deserialzed error at : ${UpdateMobileModel::class.java.name}",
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
                    log("${UpdateMobileModel::class.java.name} for: ${e.message}", request.path, e)

                    Utils.logNetwork(
                        "Deserialzed error at : ${UpdateMobileModel::class.java.name}",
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

                // Runs after the normal path and after the JsonParseException handler, so both
                // cases emit a single Result.
                response.onNext(result)
            }

        // Stores the subscription in the controller's disposable collection rather than dropping
        // it.
        disposable.add(subscription)
    }

}
