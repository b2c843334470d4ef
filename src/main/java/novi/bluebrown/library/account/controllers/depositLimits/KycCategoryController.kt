/*
 * Sends a KYC category request and turns the reply into EmptyResponse events on the response
 * subject. initRequest must run before fetchData, because fetchData reads the lateinit request at
 * once and would throw if it were unset. fetchData passes the request to doRequest, decodes the
 * body with the decoder that deserializer.type selects, checks and logs the outcome, and emits
 * only a successful non-null model. An error from the request itself goes to handleException, and
 * nothing is emitted for it. The subscription is added to disposable.
 */
package novi.bluebrown.library.account.controllers.depositLimits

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

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.userAccount.kyc.KycCategoryRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class KycCategoryController : BaseController() {
    /**
     * Set only by initRequest; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var request: KycCategoryRequest

    /**
     * A PublishSubject delivers only events emitted after subscribing, so subscribe before
     * fetchData; this class only ever calls onNext on it, so a failure shows up as no event.
     */
    var response: PublishSubject<EmptyResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val single = doRequest(request)
        // The callback gets either a result pair or an error; when e is set, res is never read.
        val singleDisposable = single.subscribe { res, e ->
            e?.let {
                // A transport or request error stops here, and response emits nothing for this
                // call.
                handleException(e)
                return@subscribe
            }
            val noviRequest: NoviRequest = request
            // res is non-null whenever e is null; first holds the body, and second holds the raw
            // Fuel response used only for logging.
            val body: Body = res!!.first
            val fuelResponse: Response = res.second
            // Both branches catch every Exception and wrap it in a Result, so decoding never
            // throws out of the callback; result is a var because the checks below may replace it.
            var result: Result<EmptyResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // Decodes a copy of the body bytes as UTF-8 text for
                        // kotlinx.serialization.
                        val bodyString = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule
                            .serializer(typeOf<EmptyResponse>()) as KSerializer<EmptyResponse>
                        Result.success(json.decodeFromString(serializer, bodyString))
                    } catch (ex: Exception) {
                        Result.failure(ex)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads straight from the body stream, and fromJson gives null for an
                        // empty body, which is how value can be null below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, EmptyResponse::class.java))
                    } catch (ex: Exception) {
                        Result.failure(ex)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // The test is on the runtime type, so this block runs only if the decoded
                    // object is a ServerUserModel; it then stores its server IP.
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            // Reports the IP and profile id as strings, with the literal empty in
                            // place of a null base URL.
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // Replacing the null with EmptyResponse(null) means an empty reply still
                    // yields one event for subscribers.
                    if (value == null) {
                        // An empty body is a valid answer when the expected model is EmptyResponse
                        if (EmptyResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null))
                        } else {
                            log(
                                "${EmptyResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${EmptyResponse::class.java.name}}",
                                fuelResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // A failed decode is logged twice, once locally with the request path and once
                    // to the network log with the deserialize error code and an empty body; result
                    // is then reset to a generic failure so nothing is emitted.
                    log(
                        "${EmptyResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${EmptyResponse::class.java.name}",
                        fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (ex: JsonParseException) {
                // A Gson parse error raised during these checks gets the same logging and the same
                // failure result as a failed decode.
                log("${EmptyResponse::class.java.name} for: ${ex.message}", noviRequest.path, ex)
                Utils.logNetwork(
                    "Deserialzed error at : ${EmptyResponse::class.java.name}",
                    fuelResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Only a non-null success reaches subscribers; every failure path leaves response
            // silent.
            val resModel = result.getOrNull()
            resModel?.let { response.onNext(it) }
        }
        // The subscription is kept with the controller's others so that it can be disposed.
        disposable.add(singleDisposable)
    }

    /**
     * Must be called before fetchData; each call replaces the previous request, so the next fetch
     * sends the latest values.
     */
    fun initRequest(categoryId: Int, isValid: Boolean, status: Int) {
        this.request = KycCategoryRequest(categoryId, isValid, status)
    }
}
