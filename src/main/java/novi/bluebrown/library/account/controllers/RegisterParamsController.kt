/*
 * Requests registration parameters for an optional affiliate id and type, and publishes the
 * decoded model to subscribers. A caller sets the request with initRequest and then calls
 * fetchData. fetchData runs the inherited doRequest and decodes the body with either
 * kotlinx.serialization or Gson, depending on the inherited deserializer's type. Request errors go
 * to handleException. Decode failures and null results are logged and become a failure. Only a
 * non-null model reaches the response subject.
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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.ServerRegisterModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.RegisterParamsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class RegisterParamsController : BaseController() {
    /**
     * Set by initRequest; calling fetchData before it throws UninitializedPropertyAccessException
     * when the property is read.
     */
    private lateinit var request: RegisterParamsRequest
    /**
     * A PublishSubject replays nothing, so observers must subscribe before the request completes.
     * This class only ever calls onNext on it, never onError, so failures are not signalled
     * through it.
     */
    var response: PublishSubject<ServerRegisterModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val single = doRequest(request)
        // The callback gets either the body/response pair or a throwable. A request error goes to
        // handleException and returns before any decoding.
        val singleDisposable = single.subscribe { pair: Pair<Body, Response>?, throwable: Throwable? ->
            if (throwable != null) {
                handleException(throwable)
                return@subscribe
            }
            // With no throwable, the pair is treated as non-null; the !! throws a
            // NullPointerException inside the callback if it is not.
            val body = pair!!.first
            val httpResponse = pair.second
            // Each branch catches every Exception and wraps it in Result.failure, so a malformed
            // body never throws out of the decode step.
            var result: Result<ServerRegisterModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The whole body is copied into a UTF-8 string before decoding. The Gson
                        // branch below streams the body through a reader instead.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<ServerRegisterModel>(), string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson returns null rather than throwing when the input is empty, which is
                        // how a successful Result can hold null.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, ServerRegisterModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val deserializeModel: Any? = result.getOrNull()

                    // When the decoded model is a ServerUserModel, its server IP is stored in
                    // shared account storage. For an authenticated user it is also sent to Tracker
                    // with the request's base URL, or "empty" when that is null.
                    if (deserializeModel is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = deserializeModel.serverIp
                        if (deserializeModel.isAuthenticated) {
                            val url = request.baseUrl?:"empty"
                            Tracker.sendServerIPForUser(true,deserializeModel.serverIp.toString(), deserializeModel.profileId.toString(), url)
                        }
                    }

                    if (deserializeModel == null) {
                        // A missing body is only acceptable when an empty response is expected
                        if (ServerRegisterModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as ServerRegisterModel)
                        } else {
                            // Example: Gson reads an empty body and gives success(null). That case
                            // lands here, is logged under the deserialize error code with an empty
                            // payload, and becomes a failure, so nothing is emitted.
                            log("${ServerRegisterModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${ServerRegisterModel::class.java.name}}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log("${ServerRegisterModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : ${ServerRegisterModel::class.java.name}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${ServerRegisterModel::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork("Deserialzed error at : ${ServerRegisterModel::class.java.name}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // getOrNull gives null for every failure above, so subscribers see only successful
            // models and get no signal on error.
            val model = result.getOrNull()
            if (model != null) {
                response.onNext(model)
            }
        }
        // Hands the subscription to the inherited disposable so it is released along with the
        // controller's other subscriptions.
        disposable.add(singleDisposable)
    }

    /**
     * Must be called before fetchData. Both affiliate values may be null and are passed to
     * RegisterParamsRequest unchanged.
     */
    fun initRequest(affiliateId: String?, affiliateType: String?) {
        this.request = RegisterParamsRequest(affiliateId, affiliateType)
    }
}
