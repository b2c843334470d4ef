/*
 * Requests a RealityCheckUpdateModel from the server and publishes it on response. initRequest
 * must build the request first. fetchData then sends it through the inherited doRequest and
 * handles the result in one callback. A request error goes to handleException and onError;
 * otherwise the body is parsed with kotlinx.serialization or Gson, as the inherited deserializer's
 * type selects. Null or failed parses are logged and dropped, so only a non-null model is emitted,
 * and the subscription is kept in the inherited disposable holder.
 */
package novi.norbevel.library.casino.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.reflect.typeOf
import kotlin.text.Charsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.models.RealityCheckUpdateModel
import novi.norbevel.library.casino.request.CasinoGameRealityCheckUpdateRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoGameRealityCheckUpdateController : BaseController() {

    /**
     * Set only by initRequest; fetchData reads it straight away, so calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoGameRealityCheckUpdateRequest
    /**
     * PublishSubject delivers only to observers already subscribed when a value is emitted, and
     * after onError it ignores later onNext calls, so a fetch after a request error emits nothing.
     */
    var response: PublishSubject<RealityCheckUpdateModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val disposable = this.doRequest(this.request as NoviRequest)
        .subscribe { pair, t ->
            if (t != null) {
                // The base controller sees the error before subscribers do; the subject is
                // terminated right after.
                this.handleException(t)
                this.response.onError(t)
            } else {

                val deserializer = deserializer

                // With no throwable the pair is asserted present: the body is parsed, and the
                // response object is passed to the network log calls.
                val (body, response) = pair!!

                val request = this.request as NoviRequest

                var resultApiResponse : Result<RealityCheckUpdateModel?> = when(deserializer.type) {

                    DeserializeConformer.Type.DeserializeJson -> {

                        deserializer.deserializeJson
                        try {
                            val json: StringFormat = DeserializeJson.json
                            // The serializer is looked up by runtime type from the format's
                            // module, and a copy of the body bytes is decoded as UTF-8 before
                            // parsing; any exception becomes Result.failure.
                            val result = json.decodeFromString(json.serializersModule.serializer(typeOf<RealityCheckUpdateModel>()) as KSerializer<RealityCheckUpdateModel>, String(body.toByteArray().clone(), Charsets.UTF_8))
                            Result.success(result)
                        } catch (e: Exception) {
                            Result.failure(e)
                        }

                    }

                    DeserializeConformer.Type.DeserializeGson -> {

                        val deserializer = deserializer.deserializeGson
                        try {
                            // Gson returns null for an empty body, which becomes
                            // Result.success(null) and is rejected below.
                            val result = deserializer.gson.fromJson(InputStreamReader(body.toStream(),
                                StandardCharsets.UTF_8
                            ), RealityCheckUpdateModel::class.java)
                            Result.success(result)
                        } catch (e: Exception) {
                            Result.failure(e)
                        }

                    }

                }

                try {
                    // Validate deserialized data
                    when  {
                        resultApiResponse.isSuccess -> {

                            // Only a result that is also a ServerUserModel stores the server IP
                            // and, for an authenticated user, reports it through Tracker with the
                            // base URL, or "empty" when that is null.
                            val serverUser = resultApiResponse.getOrNull() as? ServerUserModel

                            if (serverUser != null) {

                                // Set Server IP
                                NoviAccountStorage.shared.serverIP = serverUser.serverIp

                                // Tracking Server IP
                                if (serverUser.isAuthenticated) {

                                    Tracker.sendServerIPForUser(
                                        true,
                                        serverUser.serverIp.toString(),
                                        serverUser.profileId.toString(),
                                        request.baseUrl ?: "empty"
                                    )
                                }
                            }

                            // A success holding null becomes EmptyResponse(null) only when the
                            // model's class name equals EmptyResponse's; otherwise it is logged
                            // and turned into a failure, e.g. an empty body read by Gson ends
                            // here.
                            resultApiResponse = if (resultApiResponse.getOrNull() == null) {
                                if (RealityCheckUpdateModel::class.java.name == EmptyResponse::class.java.name) {
                                    Result.success(
                                        EmptyResponse(null) as RealityCheckUpdateModel
                                    )
                                } else {
                                    log("${RealityCheckUpdateModel::class.java.name} for: ${resultApiResponse.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                    Utils.logNetwork("Deserialzed error at : ${RealityCheckUpdateModel::class.java.name}}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                    Result.failure(
                                        Throwable("Deserialzed error")
                                    )
                                }
                            } else resultApiResponse
                        }

                        // The parser's own exception survives only in the log message; the result
                        // becomes a generic Throwable.
                        resultApiResponse.isFailure -> {
                            log("${RealityCheckUpdateModel::class.java.name} for: ${resultApiResponse.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : ${RealityCheckUpdateModel::class.java.name}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            resultApiResponse = Result.failure(
                                Throwable("Deserialzed error")
                            )
                        }
                    }


                } catch (e: JsonParseException) {
                    log("${RealityCheckUpdateModel::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork("Deserialzed error at : ${RealityCheckUpdateModel::class.java.name}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())

                    // Result failed
                    resultApiResponse = Result.failure(
                        Throwable("Deserialzed error")
                    )
                }


                // A failure or null ends the callback without touching the subject, so parse
                // errors reach subscribers neither as a value nor as an error.
                val responseModel = resultApiResponse.getOrNull() as RealityCheckUpdateModel? ?: return@subscribe
                this.response.onNext(responseModel)
            }
        }
        this.disposable.add(disposable)
    }

    /**
     * The key, which may be null, goes unchanged into a new request that replaces any earlier one
     * for later fetchData calls.
     */
    fun initRequest(key: String?) {
        this.request = CasinoGameRealityCheckUpdateRequest(key)
    }
}
