/*
 * Fetches the casino daily offer for a language and publishes the decoded CasinoDailyOfferResponse
 * on a PublishSubject. initRequest must run first to build the request. fetchData then sends it
 * through BaseController.doRequest, decodes the body with the JSON or Gson path chosen by the
 * inherited deserializer, and runs checks that log and normalize failures. A network error goes to
 * the shared handler and then to subscribers as onError. A decode failure is only logged, because
 * only successful values reach onNext, so subscribers see nothing for a body that cannot be
 * decoded.
 */
package novi.norbevel.library.casino.controllers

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.DailyOfferRequest
import novi.bluebrown.library.casino.response.CasinoDailyOfferResponse
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class DailyOfferController : BaseController() {

    /**
     * Set only by initRequest; reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: DailyOfferRequest
    /**
     * Hot subject: subscribers receive only values emitted after they subscribe. Once onError has
     * been called the subject is terminated and ignores any later onNext from repeated fetches.
     */
    var response = PublishSubject.create<CasinoDailyOfferResponse>()

    fun initRequest(language : String) {
        // Each call replaces the stored request, so the next fetchData uses the latest language.
        request = DailyOfferRequest(language)
    }

    override fun fetchData() {
        super.fetchData()

        val disposable = doRequest(request).subscribe { result, error ->
            if (error != null) {
                // The error reaches the shared handler first and then terminates the subject.
                // Returning skips the decode steps, which need a result.
                handleException(error)
                response.onError(error)
                return@subscribe
            }
            val deserializer = deserializer
            // With no error the result is assumed present. It splits into the raw body and the
            // server response that the network logging below receives.
            val (body, serverResponse) = result!!

            // Parse the body with whichever deserializer is configured
            var parsed: Result<CasinoDailyOfferResponse> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // The body's bytes are copied and decoded as UTF-8 text before
                        // kotlinx.serialization parses that string with the shared DeserializeJson
                        // format.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(
                            json.decodeFromString(json.serializersModule.serializer<CasinoDailyOfferResponse>(), string)
                        )
                    } catch (e: Exception) {
                        // Any decode exception becomes a failed Result instead of escaping the
                        // subscriber, so the checks below can log it.
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 character stream rather than building a
                        // string first.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoDailyOfferResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (parsed.isSuccess) {
                    // Widened to Any? so it can be tested against ServerUserModel. When it is one,
                    // the server IP is stored, and for an authenticated user it is reported along
                    // with the profile id and the request's base URL, or "empty" when that URL is
                    // null.
                    val value: Any? = parsed.getOrNull()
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
                    // A success can still hold null, as Gson returns for an empty body. It becomes
                    // an EmptyResponse only when the expected class name equals EmptyResponse's;
                    // otherwise it is logged as a decode error.
                    if (value == null) {
                        if (CasinoDailyOfferResponse::class.java.name == EmptyResponse::class.java.name) {
                            parsed = Result.success(EmptyResponse(null) as CasinoDailyOfferResponse)
                        } else {
                            log(
                                "${CasinoDailyOfferResponse::class.java.name} for: ${parsed.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${CasinoDailyOfferResponse::class.java.name}}",
                                serverResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Replaces the null success with a generic failure, so the final step
                            // publishes nothing.
                            parsed = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (parsed.isFailure) {
                    // A failed decode is logged locally with its exception message and the request
                    // path, then reported to network logging with the deserialize error code, then
                    // swapped for a generic failure.
                    log(
                        "${CasinoDailyOfferResponse::class.java.name} for: ${parsed.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${CasinoDailyOfferResponse::class.java.name}",
                        serverResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    parsed = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException raised during these checks is logged and reported the same
                // way as a failed decode.
                log("${CasinoDailyOfferResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${CasinoDailyOfferResponse::class.java.name}",
                    serverResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                parsed = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null decoded value is published; failures stop here without reaching
            // subscribers.
            parsed.getOrNull()?.let {
                response.onNext(it)
            }
        }
        // The subscription is kept in the inherited disposable container instead of being dropped.
        this.disposable.add(disposable)
    }
}
