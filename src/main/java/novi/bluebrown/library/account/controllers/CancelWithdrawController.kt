/*
 * Sends a request to cancel a withdrawal, identified by a payment action id, and publishes the
 * reply as a raw Gson JsonObject. initRequest must run before fetchData, which runs the request
 * and then decodes the body. Decoding uses either a kotlinx.serialization serializer looked up for
 * JsonObject or Gson, as the shared deserializer selects. The value is then checked for server
 * details and for null, and every failure path is logged through log and Utils.logNetwork. Only a
 * non-null decoded object is pushed to the response subject; errors produce no emission.
 */
package novi.bluebrown.library.account.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonObject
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
import novi.bluebrown.library.account.request.CancelWithdrawsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CancelWithdrawController: BaseController() {
    /**
     * A PublishSubject, so only observers subscribed when the reply is decoded receive it; nothing
     * is replayed and failures are never emitted.
     */
    var response: PublishSubject<JsonObject> = PublishSubject.create()

    /**
     * Built by initRequest; fetchData throws UninitializedPropertyAccessException if it runs
     * first.
     */
    private lateinit var request: CancelWithdrawsRequest

    /**
     * A later call replaces the id used by the next fetchData.
     */
    fun initRequest(paymentActionId: Int){
        request = CancelWithdrawsRequest(paymentActionId)
    }

    override fun fetchData() {
        super.fetchData()
        // On a transport error the base handler takes over and the callback stops before decoding.
        val singleDisposable = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            val deserializer = deserializer
            // The !! assumes a missing error means a present pair, and it throws otherwise.
            val (body: Body, networkResponse: Response) = pair!!
            val noviRequest: NoviRequest = request
            // Each branch catches its own exception into a failed Result, so a bad body is logged
            // below rather than crashing the callback.
            var result: Result<JsonObject?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    val text = String(body.toByteArray(), Charsets.UTF_8)
                    val json: StringFormat = DeserializeJson.json
                    @Suppress("UNCHECKED_CAST")
                    val serializer = json.serializersModule.serializer(typeOf<JsonObject>()) as KSerializer<JsonObject>
                    Result.success(json.decodeFromString(serializer, text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> try {
                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                    // The Gson branch streams the body, and an empty body can yield null instead
                    // of an exception.
                    Result.success(deserializer.deserializeGson.gson.fromJson(reader, JsonObject::class.java))
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            try {
                if (result.isSuccess) {
                    // The value is typed as Any? so the server details check below can test it.
                    val value: Any? = result.getOrNull()
                    // Keep track of the server the user is connected to
                    if (value is ServerUserModel) {
                        // Server details are stored for the account, and they are sent to Tracker
                        // only for an authenticated user, with "empty" in place of a missing base
                        // URL.
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (value == null) {
                        // The names match only if the target type is EmptyResponse; otherwise a
                        // null value is logged and becomes a failure.
                        if (JsonObject::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as JsonObject)
                        } else {
                            log(
                                "${JsonObject::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${JsonObject::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            // A failure here stops the null from being emitted.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(
                        "${JsonObject::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    // The network log carries the raw response and the deserialize error code,
                    // with an empty byte array in the last argument.
                    Utils.logNetwork(
                        "Deserialzed error at : ${JsonObject::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${JsonObject::class.java.name} for: ${e.message}", noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${JsonObject::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray()
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Only a successful non-null JsonObject reaches subscribers.
            result.getOrNull()?.let {
                response.onNext(it)
            }
        }
        // Tracking the subscription in the base controller's container lets it be disposed with
        // the controller.
        disposable.add(singleDisposable)
    }

}
