/*
 * Requests the league totals and publishes the decoded NoviLeagueTotals on response. fetchData
 * sends the stored request and decodes the body with either kotlinx.serialization or Gson,
 * depending on the inherited deserializer's type, wrapping the outcome in a Result. That Result is
 * then checked. A decoded server user updates the stored server IP, while a null model or a
 * decoding failure is logged through both log and Utils.logNetwork and replaced by a generic
 * failure. Only a non-null successful value reaches response, so failures show up in the logs but
 * never to subscribers.
 */
package novi.bluebrown.library.sportsbook.controllers.novileague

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.novileague.NoviLeagueTotals
import novi.bluebrown.library.sportsbook.request.novileague.NoviLeagueTotalsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class NovileagueTotalsController : BaseController() {

    /**
     * Built once with default arguments and reused by every fetchData call; its path and baseUrl
     * also feed the logging and tracking calls below.
     */
    private var request =
        NoviLeagueTotalsRequest()

    /**
     * As a PublishSubject it replays nothing, so a caller must subscribe before fetchData runs or
     * miss the value; this class never sends it an error.
     */
    var response: PublishSubject<NoviLeagueTotals> =
        PublishSubject.create()

    override fun fetchData() {
        // The callback gets either a (body, response) pair or a throwable; a transport error goes
        // to the inherited handleException and nothing else runs.
        val singleDisposable = doRequest(request).subscribe { pair, t1 ->
            if (t1 != null) {
                handleException(t1)
                return@subscribe
            }
            // Assumes the pair is present whenever no error was given; the local response is the
            // network response and shadows the field of the same name.
            val (body, response) = pair!!
            // Decoding exceptions are captured as Result.failure rather than thrown, so the checks
            // below alone decide what is logged and emitted.
            var result: Result<NoviLeagueTotals?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<NoviLeagueTotals>()) as KSerializer<NoviLeagueTotals>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson returns null rather than throwing when the body is empty, which
                        // leads to the null branch below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, NoviLeagueTotals::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val restriktedModel = result.getOrNull()
                    // Server user responses update the stored server IP
                    (restriktedModel as? ServerUserModel)?.let {
                        NoviAccountStorage.shared.serverIP = it.serverIp
                        if (it.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true, it.serverIp.toString(), it.profileId.toString(), request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // Example: an empty body in Gson mode gives success(null); the class names
                    // differ, so the error is logged and the result turns into a failure, and
                    // nothing is emitted.
                    if (restriktedModel == null) {
                        // An empty body is only valid when an EmptyResponse is expected
                        if (NoviLeagueTotals::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as NoviLeagueTotals)
                        } else {
                            log(
                                "${NoviLeagueTotals::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${NoviLeagueTotals::class.java.name}}",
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
                    }
                } else if (result.isFailure) {
                    // Example: under kotlinx, a body missing a required field fails decoding; its
                    // message survives only in this log text, since the result is then replaced by
                    // a generic failure.
                    log(
                        "${NoviLeagueTotals::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${NoviLeagueTotals::class.java.name}",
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
                // Only a JsonParseException raised while checking the result is caught here, and
                // it is logged the same way as a decoding failure.
                log(
                    "${NoviLeagueTotals::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${NoviLeagueTotals::class.java.name}",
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
            // A failed or null result ends the callback without signalling subscribers of
            // response.
            val totals = result.getOrNull() ?: return@subscribe
            // The label is needed to reach the field, because the destructured local response
            // hides it inside this lambda.
            this@NovileagueTotalsController.response.onNext(totals)
        }
        // The subscription is handed to the inherited disposable container instead of being
        // dropped.
        disposable.add(singleDisposable)
    }
}
