/*
 * Sends a request to change one account limit and publishes the returned limits model to
 * subscribers of `response`. `initRequest` builds the request from a single limit change, a limit
 * type and a password. `fetchData` sends it, decodes the body with kotlinx.serialization or Gson
 * as `deserializer.type` selects, and wraps the outcome in a `Result`. A null value or a decode
 * failure is logged and collapsed into a generic failure. Only a non-null model is emitted, while
 * request errors go to `handleException`.
 */
package novi.bluebrown.library.account.controllers.limits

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.limits.SingleChangeLimit
import novi.bluebrown.library.account.responses.UserAccountLimitsResponseModel
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import novi.bluebrown.library.account.request.limits.ChangeAccountLimitRequest

class ChangeAccountLimitController: BaseController() {
    /**
     * Because this is lateinit, `initRequest` must come before `fetchData`, or the read in
     * `doRequest(request)` throws.
     */
    private lateinit var request: ChangeAccountLimitRequest
    /**
     * Observers must subscribe before `fetchData` because PublishSubject does not replay. Failures
     * emit nothing and never call onError.
     */
    var response: PublishSubject<UserAccountLimitsResponseModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        val single = doRequest(request)

        // A throwable from the request is handed to `handleException`, and decoding is skipped. On
        // success the pair gives the body and the response object used for logging.
        val singleDisposable = single.subscribe { pair, throwable ->
            if (throwable != null) {
                handleException(throwable)
                return@subscribe
            }

            val (body, response) = pair!!
            // Each decoder catches every Exception into `Result.failure`, so the processing below
            // always receives a Result.
            var result: Result<UserAccountLimitsResponseModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The body bytes are decoded as UTF-8, and the serializer is resolved at
                        // runtime from `typeOf` in the serializers module.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<UserAccountLimitsResponseModel>()) as KSerializer<UserAccountLimitsResponseModel>
                        Result.success(json.decodeFromString(serializer, string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body stream as UTF-8. An empty document can come back as
                        // null rather than as an exception.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, UserAccountLimitsResponseModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // This check works on Any?, so any ServerUserModel result updates the shared
                    // server IP. It also sends the IP to Tracker when authenticated, using "empty"
                    // for a null baseUrl.
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(true, "${value.serverIp}", "${value.profileId}", request.baseUrl ?: "empty")
                        }
                    }
                    // A null model is accepted only if the expected class name equals
                    // EmptyResponse's. Otherwise, for example with a null Gson result, it is
                    // logged and becomes a failure.
                    if (value == null) {
                        // An empty body is only valid when the expected type is EmptyResponse
                        if (UserAccountLimitsResponseModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as UserAccountLimitsResponseModel)
                        } else {
                            log("${UserAccountLimitsResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${UserAccountLimitsResponseModel::class.java.name}}", response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The original exception message goes to `log`, but the Result keeps only a
                    // generic Throwable, so the cause is not passed on.
                    log("${UserAccountLimitsResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${UserAccountLimitsResponseModel::class.java.name}", response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (exception: JsonParseException) {
                log("${UserAccountLimitsResponseModel::class.java.name} for: ${exception.message}", request.path, exception)
                Utils.logNetwork("Deserialzed error at : ${UserAccountLimitsResponseModel::class.java.name}", response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // `getOrNull` yields null on failure, so exactly one emission happens for a decoded
            // model and none otherwise.
            val model = result.getOrNull()

            if (model != null)
                this@ChangeAccountLimitController.response.onNext(model)
        }
        disposable.add(singleDisposable)
    }

    /**
     * The password travels inside the request object. Each call overwrites the previous request.
     */
    fun initRequest(singleLimitRequestModel: SingleChangeLimit, limitType: String, password: String) {
        request = ChangeAccountLimitRequest(singleLimitRequestModel, limitType, password)
    }
}
