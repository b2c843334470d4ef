/*
 * Fetches the current user's limits and pushes the decoded reply to subscribers of response. The
 * request is built once when the controller is created and takes no input, so fetchData can be
 * called right away and repeated. Each call sends the request, decodes the body with the decoder
 * chosen by deserializer.type, and then checks the result. A null or undecodable reply is logged
 * and replaced with a failure, so only a decoded object is emitted. The subscription joins the
 * inherited disposable.
 */
package novi.bluebrown.library.account.controllers.limits

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserLimitsResponse
import novi.bluebrown.library.account.request.limits.GetUserLimitsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GetUserLimitsController : BaseController() {
    /**
     * Created with the controller, so each fetchData resends the same request object.
     */
    private val request: GetUserLimitsRequest = GetUserLimitsRequest()
    /**
     * Late subscribers miss earlier replies, and errors are never pushed here.
     */
    var response: PublishSubject<UserLimitsResponse> = PublishSubject.create()
    override fun fetchData() {
        super.fetchData()
        // The callback receives either a pair of body and network response or an error, never
        // both.
        val dispose = doRequest(request)
            .subscribe { pair, error ->
                if (error != null) {
                    // Network errors take this path only and leave response silent.
                    handleException(error)
                } else {
                    // The error was null, so pair holds a value; networkResponse is used only in
                    // logging.
                    val (body, networkResponse) = pair!!
                    // Both branches catch decoding exceptions into a failure Result instead of
                    // throwing them.
                    var result: Result<UserLimitsResponse?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The body is decoded as UTF-8 text with the shared
                                // kotlinx.serialization instance.
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                                val json: StringFormat = DeserializeJson.json
                                Result.success(
                                    json.decodeFromString(
                                        json.serializersModule.serializer<UserLimitsResponse>(),
                                        text
                                    )
                                )
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson parses straight from the body stream, and an empty body
                                // yields a null success.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(
                                    deserializeGson.gson.fromJson(reader, UserLimitsResponse::class.java)
                                )
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (result.isSuccess) {
                            val item: Any? = result.getOrNull()
                            // If the decoded object is a ServerUserModel, its server IP is saved
                            // to shared account storage. Tracker is told about it only for
                            // authenticated users.
                            if (item is ServerUserModel){
                                NoviAccountStorage.shared.serverIP = item.serverIp
                                if (item.isAuthenticated){
                                    Tracker.sendServerIPForUser(true, item.serverIp.toString(), item.profileId.toString(), request.baseUrl ?: "empty")

                                }
                            }
                            // A null value is treated as valid only when UserLimitsResponse's
                            // class name equals EmptyResponse's, in which case it is swapped for
                            // an EmptyResponse. Any other null is logged as a deserialization
                            // error.
                            if (item == null) { // for null response, use empty response
                                if (UserLimitsResponse::class.java.name == EmptyResponse::class.java.name) {
                                    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                                    result = Result.success(
                                        EmptyResponse(null) as Any as UserLimitsResponse
                                    )
                                } else {
                                    log(
                                        UserLimitsResponse::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                        request.path,
                                        Exception("Deserialzed error")
                                    )

                                    // The network log gets the deserialize error code, a warning
                                    // type and an empty body array.
                                    Utils.logNetwork(
                                        "Deserialzed error at : " + UserLimitsResponse::class.java.name + "}",
                                        networkResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // The null is turned into a failure so the final step emits
                                    // nothing.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // Decoding failed: the cause's message is kept in the log line, and
                            // the Result becomes a generic "Deserialzed error".
                            log(
                                UserLimitsResponse::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + UserLimitsResponse::class.java.name,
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
                        // Gson parse exceptions thrown during these checks are logged with the
                        // exception itself and then become a failure.
                        log(
                            UserLimitsResponse::class.java.name + " for: " + e.message,
                            request.path,
                            e
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + UserLimitsResponse::class.java.name,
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
                    // Only a decoded non-null value reaches subscribers; every error path has set
                    // result to a failure by now.
                    result.getOrNull()?.let { response.onNext(it) }
                }
            }
        // Added to the inherited disposable so disposing it cancels an unfinished request.
        disposable.add(dispose)
    }


}
