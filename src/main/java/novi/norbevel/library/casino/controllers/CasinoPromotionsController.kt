/*
 * Loads casino promotions. fetchData sends the stored request through the inherited doRequest,
 * decodes the body into a CasinoPromotionsResponse with whichever parser the inherited
 * deserializer selects, and pushes the decoded value to the response subject. Transport errors
 * reach subscribers through onError, but decoding problems are only logged and emit nothing. A
 * ServerUserModel result also stores the server address and, for authenticated users, reports it
 * through Tracker. Subscribers must attach to response before fetchData runs, because a
 * PublishSubject replays nothing to late subscribers.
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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.CasinoPromotionsRequest
import novi.norbevel.library.casino.response.CasinoPromotionsResponse
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoPromotionsController : BaseController() {
    /**
     * One request instance is reused on every fetch, and its path and baseUrl also feed the log
     * and tracking calls.
     */
    private val request = CasinoPromotionsRequest()
    /**
     * After a single onError, an RxJava subject ignores every later event, so once one request
     * fails, later fetches deliver nothing through this subject.
     */
    var response: PublishSubject<CasinoPromotionsResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // The two-argument subscribe callback receives exactly one non-null argument, pair or
        // error, and the pair!! below depends on that.
        val singleDisposable = doRequest(request)
            .subscribe { pair, error ->
                if (error != null) {
                    // The base class handles the failure first, and then the error goes to
                    // subscribers, which ends the subject.
                    handleException(error)
                    this.response.onError(error)
                    return@subscribe
                }
                val conformer = deserializer
                // The destructured response is the raw HTTP response passed to logNetwork, and it
                // shadows the subject, which is reached only as this.response.
                val (body, response) = pair!!
                // Both parser branches catch every Exception, so a malformed body becomes
                // Result.failure here instead of escaping the callback.
                var result: Result<Any?> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        try {
                            // The JSON branch reads the whole body into a UTF-8 string and decodes
                            // it with the serializer resolved at runtime for
                            // CasinoPromotionsResponse.
                            val text = String(body.toByteArray(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer(typeOf<CasinoPromotionsResponse>()),
                                    text
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = conformer.deserializeGson
                        try {
                            // The Gson branch streams the body instead. Gson returns null for an
                            // empty stream, so an empty body arrives as a success holding null and
                            // is handled by the null check below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, CasinoPromotionsResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Authenticated users report the server they were routed to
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
                        // A success holding null counts as an error, unless the response class
                        // name equals EmptyResponse's, in which case an EmptyResponse built with
                        // null is substituted.
                        if (value == null) {
                            if (CasinoPromotionsResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as CasinoPromotionsResponse)
                            } else {
                                // The result succeeded here, so exceptionOrNull is null and the
                                // logged message ends in "for: null".
                                log(
                                    "${CasinoPromotionsResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + CasinoPromotionsResponse::class.java.name + "}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // With a generic failure in place, the final getOrNull returns
                                // null, so nothing is emitted.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The parse exception's message is logged, but the exception passed to log
                        // is a new one, not the parse error.
                        log(
                            "${CasinoPromotionsResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + CasinoPromotionsResponse::class.java.name,
                            response,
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
                    // This catches Gson parse errors thrown during the post-processing above, logs
                    // them with the original exception, and turns them into the same generic
                    // failure.
                    log("${CasinoPromotionsResponse::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + CasinoPromotionsResponse::class.java.name,
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // A failure gives null here and the callback ends silently, so subscribers get
                // neither onNext nor onError for decoding errors.
                val deserialized = (result.getOrNull() as CasinoPromotionsResponse?) ?: return@subscribe
                this.response.onNext(deserialized)
            }
        // The subscription is kept in the inherited disposable alongside the controller's other
        // subscriptions.
        disposable.add(singleDisposable)
    }
}
