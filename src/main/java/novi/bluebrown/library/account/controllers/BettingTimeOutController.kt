/*
 * Sends a betting time-out request and publishes the decoded reply to subscribers of the response
 * subject. Callers first set the option and password through initRequest, then call fetchData,
 * which runs the request held by the base controller's doRequest. The reply body is decoded with
 * kotlinx.serialization or Gson, depending on the deserializer type. Server details found in the
 * reply are stored in NoviAccountStorage and may be reported through Tracker. Decode problems are
 * logged and end as a failed Result. Only a non-null successful value reaches the subject.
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
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.BettingTimeOutRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class BettingTimeOutController : BaseController() {

    /**
     * Set only by initRequest; fetchData reads it, so calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: BettingTimeOutRequest
    /**
     * A PublishSubject does not replay, so observers must subscribe before the reply arrives or
     * they miss it; failures are never sent through it.
     */
    var response: PublishSubject<GeneralApiModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // On a transport error the base handler takes over and nothing is decoded or emitted.
        val singleDisposable = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            // The local copy keeps the deserializer type check and the Gson branch on the same
            // instance for this reply.
            val deserializer = deserializer
            // With no error reported the pair should be present; the !! throws if it is not.
            val (body: Body, networkResponse: Response) = pair!!
            val noviRequest: NoviRequest = request
            // The Result records a decode exception instead of throwing it, so the checks below
            // can log it.
            var result: Result<GeneralApiModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    // The whole body is read into memory as one UTF-8 string before decoding.
                    val text = String(body.toByteArray(), Charsets.UTF_8)
                    val json: StringFormat = DeserializeJson.json
                    @Suppress("UNCHECKED_CAST")
                    val serializer = json.serializersModule.serializer(typeOf<GeneralApiModel>()) as KSerializer<GeneralApiModel>
                    Result.success(json.decodeFromString(serializer, text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> try {
                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                    // Gson reads straight from the body stream and may return null for an empty
                    // body, which the null check below handles.
                    Result.success(deserializer.deserializeGson.gson.fromJson(reader, GeneralApiModel::class.java))
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
            try {
                if (result.isSuccess) {
                    val value = result.getOrNull()
                    // Keep track of the server the user is connected to
                    if (value is ServerUserModel) {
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
                        // Only when the target type is EmptyResponse itself does a null value
                        // become an empty success; otherwise it is logged as a deserialize error.
                        if (GeneralApiModel::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as GeneralApiModel)
                        } else {
                            log(
                                "${GeneralApiModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${GeneralApiModel::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            // Replacing the result with a failure ensures nothing is emitted
                            // below.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // A decode exception is logged with its message and with the network response,
                    // under the deserialize error code.
                    log(
                        "${GeneralApiModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${GeneralApiModel::class.java.name}",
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
                log("${GeneralApiModel::class.java.name} for: ${e.message}", noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${GeneralApiModel::class.java.name}",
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
            // A failed or null result emits nothing, and the subject sees no error either.
            result.getOrNull()?.let {
                response.onNext(it)
            }
        }
        // The subscription joins the base controller's disposable container, so it is disposed
        // along with the controller's other work.
        disposable.add(singleDisposable)
    }

    /**
     * Each call replaces the pending request, and the next fetchData sends the latest one.
     */
    fun initRequest(option: String, password: String) {

        request = BettingTimeOutRequest(option, password)
    }
}
