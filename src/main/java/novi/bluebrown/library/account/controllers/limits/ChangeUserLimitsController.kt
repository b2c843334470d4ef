/*
 * Sends a request that changes the user's limits and pushes the decoded reply to subscribers of
 * response. initRequest must run before fetchData, because request is lateinit and reading it
 * earlier throws. fetchData sends the request through the base class and decodes the body with
 * whichever decoder deserializer.type selects. Bodies that fail to decode are logged and dropped,
 * so only successful non-null results are emitted. The subscription goes into the inherited
 * disposable so it can be cancelled with the controller.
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
import novi.bluebrown.library.account.models.limits.ChangeUserLimitRequestModel
import novi.bluebrown.library.account.models.limits.ChangeUserLimitsResponseModel
import novi.bluebrown.library.account.request.limits.ChangeUserLimitsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ChangeUserLimitsController:
    BaseController() {
    /**
     * Set only by initRequest; fetchData reads it to send the call and to tag logs with its path
     * and base URL.
     */
    private lateinit var request: ChangeUserLimitsRequest
    /**
     * Subscribers see only replies that arrive after they attach, and nothing is emitted for
     * network or decoding errors, which go to handleException or the logs instead.
     */
    var response: PublishSubject<ChangeUserLimitsResponseModel> = PublishSubject.create()

    /**
     * Each call replaces the previous request, so the next fetchData sends the latest model.
     */
    fun initRequest(changeUserLimitRequestMode: ChangeUserLimitRequestModel) {
        this.request = ChangeUserLimitsRequest(changeUserLimitRequestMode)
    }
    override fun fetchData() {
        super.fetchData()
        // doRequest yields either a pair of body and network response or an error, and the
        // callback handles exactly one of them.
        val dispose = doRequest(request)
            .subscribe { pair, error ->
                if (error != null) {
                    // Transport failures end here and never reach response.
                    handleException(error)
                } else {
                    // pair is non-null here because error was null; the network response is kept
                    // only for the network log.
                    val (body, networkResponse) = pair!!
                    // Neither branch lets a decoding exception escape, since each wraps it in a
                    // failure Result, so the checks below alone decide what is logged and emitted.
                    var result: Result<ChangeUserLimitsResponseModel?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The whole body is read into a UTF-8 string for
                                // kotlinx.serialization, while the Gson branch streams it instead.
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                                val json: StringFormat = DeserializeJson.json
                                Result.success(
                                    json.decodeFromString(
                                        json.serializersModule.serializer<ChangeUserLimitsResponseModel>(),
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
                                // Gson reads from a stream and returns null for an empty body,
                                // which is why the null case is handled below.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(
                                    deserializeGson.gson.fromJson(reader, ChangeUserLimitsResponseModel::class.java)
                                )
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        // A success can still hold null, for example when Gson reads an empty
                        // body.
                        if (result.isSuccess) {
                            val item: Any? = result.getOrNull()
                            // The server IP is stored only when the decoded object is a
                            // ServerUserModel. Authenticated users are also reported to Tracker
                            // with the request's base URL, or "empty" when it is null.
                            if (item is ServerUserModel){
                                NoviAccountStorage.shared.serverIP = item.serverIp
                                if (item.isAuthenticated){
                                    Tracker.sendServerIPForUser(true, item.serverIp.toString(), item.profileId.toString(), request.baseUrl ?: "empty")

                                }
                            }
                            // A null value is accepted only when the expected type's class name
                            // matches EmptyResponse's. Otherwise it is logged and turned into a
                            // failure so that nothing is emitted.
                            if (item == null) { // for null response, use empty response
                                if (ChangeUserLimitsResponseModel::class.java.name == EmptyResponse::class.java.name) {
                                    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                                    result = Result.success(
                                        EmptyResponse(null) as Any as ChangeUserLimitsResponseModel
                                    )
                                } else {
                                    // The problem is written both to the library log and to the
                                    // network log, with the deserialize error code and an empty
                                    // byte array as the body.
                                    log(
                                        ChangeUserLimitsResponseModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                        request.path,
                                        Exception("Deserialzed error")
                                    )

                                    Utils.logNetwork(
                                        "Deserialzed error at : " + ChangeUserLimitsResponseModel::class.java.name + "}",
                                        networkResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // Replacing the null success means the emit step at the end
                                    // skips it.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // The original exception's message appears only in the log text, and
                            // the Result is replaced with a generic error.
                            log(
                                ChangeUserLimitsResponseModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                request.path,
                                Exception("Deserialzed error")
                            )

                            Utils.logNetwork(
                                "Deserialzed error at : " + ChangeUserLimitsResponseModel::class.java.name,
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
                        // Gson parse exceptions raised while the result is inspected are logged
                        // the same way and also end as a failure.
                        log(
                            ChangeUserLimitsResponseModel::class.java.name + " for: " + e.message,
                            request.path,
                            e
                        )

                        Utils.logNetwork(
                            "Deserialzed error at : " + ChangeUserLimitsResponseModel::class.java.name,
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
                    // Only a non-null success is emitted; each failure path above has already set
                    // result to a failure.
                    result.getOrNull()?.let { response.onNext(it) }
                }
            }
        // Registering the subscription lets disposing the controller cancel a request that is
        // still in flight.
        disposable.add(dispose)
    }

}
