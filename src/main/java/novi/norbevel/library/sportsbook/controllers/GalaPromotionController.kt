/*
 * Fetches the gala promotion, decodes the body into PromotionGala and sends each successful result
 * to the public response subject. doRequest returns a body and response pair, and the base
 * controller's deserializer picks kotlinx JSON or Gson decoding. Decode failures and null results
 * are logged locally and through Utils.logNetwork, then dropped. Subscribers must attach to
 * response before fetchData runs, because a PublishSubject does not replay earlier values.
 */
package novi.norbevel.library.sportsbook.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.internal.models.PromotionGala
import novi.norbevel.library.sportsbook.request.GalaPromotionRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GalaPromotionController: BaseController() {

    /**
     * The same request object serves every fetch, and its path and baseUrl also label the log
     * entries.
     */
    private var request = GalaPromotionRequest()
    /**
     * Only onNext is ever called here, so subscribers never get an error or completion event from
     * this class.
     */
    var response: PublishSubject<PromotionGala> = PublishSubject.create()

    override fun fetchData() {
        val singleRequest = doRequest(request)

        val singleDisposable = singleRequest.subscribe { pair ->
            val conformer = deserializer
            val (body: Body, networkResponse: Response) = pair

            // The result is nullable because Gson's fromJson returns null for an empty body
            // instead of throwing.
            var result: Result<PromotionGala?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The body bytes are read as UTF-8 text, and any decoding exception is
                        // caught and stored as a failure rather than thrown.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<PromotionGala>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads the body stream directly, and any exception it throws becomes
                        // a failure result.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, PromotionGala::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()

                    // Remember the server IP and report it for authenticated users
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }

                    if (value == null) {
                        // A null value becomes an EmptyResponse only when PromotionGala and
                        // EmptyResponse have the same class name; otherwise it is logged and
                        // turned into a failure.
                        if (PromotionGala::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as PromotionGala)
                        } else {
                            log(
                                "${PromotionGala::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + PromotionGala::class.java.name + "}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Turning the result into a failure makes the check at the end return
                            // without emitting anything.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // A failure from either decoding branch is logged with its original message,
                    // then replaced with a generic failure.
                    log(
                        "${PromotionGala::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + PromotionGala::class.java.name,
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
                // Both decoding branches already catch their own exceptions, so this handler only
                // covers a JsonParseException thrown by the storage, tracking or logging steps
                // above.
                log(PromotionGala::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + PromotionGala::class.java.name,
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

            // A failure or null value ends the callback quietly, so subscribers see nothing for
            // that fetch.
            val gala = result.getOrNull() ?: return@subscribe
            response.onNext(gala)
        }

        // The subscription joins the inherited disposable container, so it is disposed together
        // with the container's other subscriptions.
        disposable.add(singleDisposable)
    }
}
