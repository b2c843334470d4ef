/*
 * Fetches casino jackpot data over the network and publishes the decoded CasinoJackpots on the
 * response subject. Callers first call initRequest to build the CasinoJackpotsRequest, then
 * subscribe to response, then call fetchData. fetchData runs doRequest and decodes the body with
 * either kotlinx.serialization or Gson, depending on deserializer.type, and then post-processes
 * the Result. Transport errors go to handleException and are emitted as onError, while decoding
 * failures are only logged and emit nothing. The request field is read again after the response
 * arrives, for logging and tracking.
 */
package novi.norbevel.library.casino.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.StandardCharsets

import kotlin.Result
import kotlin.reflect.typeOf
import kotlin.text.Charsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.StringFormat

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.models.CasinoJackpots
import novi.norbevel.library.casino.request.CasinoJackpotsRequest
import novi.norbevel.library.casino.request.OriginRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Each instance keeps one request and one subject, so calling initRequest again replaces the
 * request that the next fetchData uses.
 */
class CasinoJackpotsController : BaseController() {
    /**
     * This is lateinit, and fetchData and its logging read it, so calling fetchData before
     * initRequest throws UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoJackpotsRequest
    /**
     * A PublishSubject delivers only to observers subscribed when an item is emitted, so subscribe
     * before fetchData. After onError the subject is terminated and later onNext calls reach no
     * observer.
     */
    var response: PublishSubject<CasinoJackpots> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // The subscription is held in disposable, and the callback receives either a result pair
        // or a throwable.
        disposable.add(
            doRequest(request).subscribe { responseArray, throwable ->
                if (throwable != null) {
                    // Transport errors are passed to handleException first and then forwarded to
                    // subscribers.
                    handleException(throwable)
                    response.onError(throwable)
                    return@subscribe
                }
                // When there is no throwable, the pair is assumed to be present. first is the raw
                // body and second is the response, which is used only for network logging.
                val body: Body = responseArray!!.first
                val responseData: Response = responseArray.second

                // Decode the body with whichever deserializer is configured
                var deserializeResults: Result<CasinoJackpots?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The body bytes are read as UTF-8 text. decodeFromString throws on an
                            // empty string or malformed JSON, and the catch turns that into a
                            // failure.
                            val bodyString = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<CasinoJackpots>()) as KSerializer<CasinoJackpots>
                            Result.success(json.decodeFromString(serializer, bodyString))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream. For an empty body Gson
                            // returns null instead of throwing, so that case reaches the null
                            // check below as a success holding null.
                            val reader: Reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, CasinoJackpots::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (deserializeResults.isSuccess) {
                        val value: Any? = deserializeResults.getOrNull()
                        // This branch runs only if the decoded object is also a ServerUserModel.
                        // Its serverIp is stored in the shared account storage and, for
                        // authenticated users, reported with the request base URL, or "empty" when
                        // that URL is null.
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
                        // A successful null, such as an empty body on the Gson path, is accepted
                        // only when the target type is EmptyResponse itself. Any other null is
                        // logged and turned into a failure.
                        if (value == null) {
                            if (CasinoJackpots::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                deserializeResults = Result.success(EmptyResponse(null) as CasinoJackpots)
                            } else {
                                log(
                                    "${CasinoJackpots::class.java.name} for: ${deserializeResults.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${CasinoJackpots::class.java.name}}",
                                    responseData,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // The original cause is dropped here, and only the generic message
                                // stays in the Result.
                                deserializeResults = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserializeResults.isFailure) {
                        // Decoder exceptions land here. The original exception's message goes to
                        // log, and then the network log records the response with the deserialize
                        // error code.
                        log(
                            "${CasinoJackpots::class.java.name} for: ${deserializeResults.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${CasinoJackpots::class.java.name}",
                            responseData,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserializeResults = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${CasinoJackpots::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${CasinoJackpots::class.java.name}",
                        responseData,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserializeResults = Result.failure(Throwable("Deserialzed error"))
                }

                // On any failure getOrNull is null, so the lambda returns without emitting.
                // Decoding errors therefore reach subscribers as neither onNext nor onError, only
                // as log entries.
                response.onNext(deserializeResults.getOrNull() ?: return@subscribe)
            }
        )
    }

    // region <-- Request model -->
    fun initRequest(originRequest: OriginRequest) {
        // This only stores the request, and nothing is sent until fetchData runs.
        this.request = CasinoJackpotsRequest(originRequest)
    }
    // endregion
}
