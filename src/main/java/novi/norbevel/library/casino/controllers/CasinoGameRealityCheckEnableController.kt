/*
 * Sends the reality check enable request and publishes the decoded reply on the response subject.
 * initRequest must run before fetchData, because fetchData reads the lateinit request and would
 * otherwise throw. fetchData subscribes to doRequest and passes network errors to handleException
 * and to the subject's onError. Otherwise it decodes the body with kotlinx serialization or Gson,
 * depending on the deserializer type, and logs any decode failure. Only a non-null decoded value
 * is emitted with onNext, so a decode failure emits nothing and does not terminate the subject.
 */
package novi.norbevel.library.casino.controllers

import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.models.RealityCheckEnableResponse
import novi.norbevel.library.casino.request.CasinoGameRealityCheckEnableRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoGameRealityCheckEnableController : BaseController() {
    /**
     * Set only by initRequest, and each call replaces it with a fresh request object.
     */
    private lateinit var request: CasinoGameRealityCheckEnableRequest
    /**
     * A hot subject: only subscribers attached before the reply arrives receive it.
     */
    var response: PublishSubject<RealityCheckEnableResponse> = PublishSubject.create()

    fun initRequest() {
        request = CasinoGameRealityCheckEnableRequest()
    }

    override fun fetchData() {
        super.fetchData()

        val disposableElement1: Disposable = doRequest(request)
            .subscribe { data, error ->
                if (error != null) {
                    handleException(error)
                    // Once onError is called the subject is terminated, so values from any later
                    // fetchData are no longer delivered through it.
                    response.onError(error)
                    return@subscribe
                }

                // Captured as the base type so the nested logger can pass it to Utils.logNetwork
                // and the code below can read its path and baseUrl.
                val noviRequest: NoviRequest = request
                val (body, httpResponse) = data

                // Reports a deserialization failure to the network logger
                fun logDeserializeError(message: String, httpResponse: Response) {
                    // Always logs at Warning level with the Network reason, and passes null and an
                    // empty byte array for the remaining arguments.
                    Utils.logNetwork(
                        message,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                }

                // Both branches turn any thrown exception into a failed Result, so decoding itself
                // never throws here. A Gson read of an empty body yields null, which reaches the
                // null-model branch below as a success holding null.
                var result: Result<RealityCheckEnableResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> with(deserializer.deserializeJson) {
                        try {
                            // The body bytes are copied and decoded as UTF-8 text before kotlinx
                            // parses them.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<RealityCheckEnableResponse>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream instead of building a
                            // string first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, RealityCheckEnableResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val baseModel: Any? = result.getOrNull()
                        // The decoded value is tested against ServerUserModel at run time. When it
                        // matches, the server IP is stored, and for an authenticated user it is
                        // also reported to Tracker with the request's base URL, or the text
                        // "empty" when that is null.
                        if (baseModel is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = baseModel.serverIp
                            if (baseModel.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    serverIP = "${baseModel.serverIp}",
                                    userId = "${baseModel.profileId}",
                                    noviRequest.baseUrl ?: "empty"
                                )
                            }
                        }
                        if (baseModel == null) {
                            // The class-name comparison decides whether a null model counts as an
                            // empty success. Otherwise the null is logged as a decode failure and
                            // replaced by a failed Result.
                            if (RealityCheckEnableResponse::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                result = Result.success(EmptyResponse(null) as RealityCheckEnableResponse)
                            } else {
                                log(
                                    "${RealityCheckEnableResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                logDeserializeError(
                                    "Deserialzed error at : " + RealityCheckEnableResponse::class.java.name + "}",
                                    httpResponse
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // A decode exception is logged twice, through log and through the network
                        // logger, and is then replaced by a generic failure, so its own message
                        // survives only in the log text.
                        log(
                            "${RealityCheckEnableResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        logDeserializeError(
                            "Deserialzed error at : " + RealityCheckEnableResponse::class.java.name,
                            httpResponse
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // A JsonParseException thrown anywhere in the block above follows the same
                    // logging and generic-failure path as a failed decode.
                    log(
                        "${RealityCheckEnableResponse::class.java.name} for: ${e.message}",
                        noviRequest.path,
                        e
                    )
                    logDeserializeError(
                        "Deserialzed error at : " + RealityCheckEnableResponse::class.java.name,
                        httpResponse
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // A failed Result gives null here, so nothing is emitted for it and the subject
                // stays open for later replies.
                val resultValue: RealityCheckEnableResponse? = result.getOrNull()

                resultValue?.let {
                    response.onNext(it)
                }
            }

        // Added to the base controller's disposable container so the subscription can be cleared
        // along with the controller's other work.
        disposable.add(disposableElement1)
    }
}
