/*
 * Requests a shared betslip by its id and publishes the parsed object to subscribers. initRequest
 * must run before fetchData, because shareRequest is lateinit and reading it unset throws.
 * fetchData sends the request through doRequest. It decodes the body with whichever deserializer
 * type is configured (kotlinx JSON or Gson). Any failure is logged and folded into a failed
 * Result, and only a successful, non-null betslip reaches the response subject. A failed fetch
 * therefore emits nothing at all; subscribers simply receive no value.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.share.GetShareBetslip
import novi.bluebrown.library.sportsbook.request.betslip.GetSharedBetslipRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class BetslipGetSharedController : BaseController() {
    /**
     * Output stream of parsed betslips. A PublishSubject only delivers to observers already
     * subscribed when onNext runs, so callers must subscribe before calling fetchData.
     */
    var response: PublishSubject<GetShareBetslip?> = PublishSubject.create()
    /**
     * Set only by initRequest; it is read both to send the request and, inside the callback, for
     * logging its path and base URL.
     */
    private lateinit var shareRequest: GetSharedBetslipRequest

    /**
     * Builds the request for the given id; calling it again replaces the request that the next
     * fetchData will send.
     */
    fun initRequest(betslipId: Long) {
        shareRequest = GetSharedBetslipRequest(betslipId)
    }

    /**
     * The subscription is added to the inherited disposable container, so its lifetime follows
     * BaseController's disposal of that container.
     */
    override fun fetchData() {
        disposable.add(
            doRequest(shareRequest)
                .subscribe { (body, response) ->
                    val request: NoviRequest = shareRequest
                    // Each branch turns the body into a Result. Exceptions are caught here so that
                    // a malformed body becomes a failure value instead of propagating out of the
                    // subscriber.
                    var deserializedResult: Result<GetShareBetslip?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The body bytes are decoded as UTF-8 into a String, because
                                // kotlinx decodeFromString needs the whole text in memory.
                                val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                                Result.success(DeserializeJson.json.decodeFromString<GetShareBetslip>(jsonString))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads the body as a UTF-8 stream; Gson returns null for an
                                // empty document, which yields a success holding null and is
                                // handled below.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, GetShareBetslip::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (deserializedResult.isSuccess) {
                            val value = deserializedResult.getOrNull()
                            // Only when the parsed value is a ServerUserModel is its server IP
                            // stored in shared account storage.
                            if (value is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = value.serverIp
                                // Only authenticated users are reported, and a missing base URL is
                                // sent as the literal "empty".
                                if (value.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        true,
                                        "${value.serverIp}",
                                        "${value.profileId}",
                                        request.baseUrl ?: "empty"
                                    )
                                }
                            }
                            // A successful parse that produced no object is treated as an error
                            if (value == null) {
                                if (GetShareBetslip::class.java.name == EmptyResponse::class.java.name) {
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    deserializedResult = Result.success(EmptyResponse(null) as GetShareBetslip)
                                } else {
                                    // In this branch the Result is a success, so the logged
                                    // exception message is null and the log mainly records the
                                    // type and request path.
                                    log(
                                        "${GetShareBetslip::class.java.name} for: ${deserializedResult.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    val failMsg = "Deserialzed error at : ${GetShareBetslip::class.java.name}}"
                                    // Network log entry with the deserialize error code at Warning
                                    // level, passing an empty byte array in place of a body.
                                    Utils.logNetwork(
                                        failMsg,
                                        response,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // The null success is replaced by a generic failure, so the
                                    // final getOrNull yields null and nothing is emitted.
                                    deserializedResult = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (deserializedResult.isFailure) {
                            // Parse failures log the original exception's message, but the Result
                            // is then replaced by a generic Throwable, so the original cause is
                            // not kept past this point.
                            log(
                                "${GetShareBetslip::class.java.name} for: ${deserializedResult.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            val failMsg = "Deserialzed error at : ${GetShareBetslip::class.java.name}"
                            Utils.logNetwork(
                                failMsg,
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            deserializedResult = Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (e: JsonParseException) {
                        // A JsonParseException raised while inspecting the result gets the same
                        // logging as a parse failure, with the caught exception passed to log
                        // directly.
                        log(
                            "${GetShareBetslip::class.java.name} for: ${e.message}",
                            request.path,
                            e
                        )
                        val failMsg = "Deserialzed error at : ${GetShareBetslip::class.java.name}"
                        Utils.logNetwork(
                            failMsg,
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserializedResult = Result.failure(Throwable("Deserialzed error"))
                    }
                    // Emits only a successful non-null betslip; every failure path above ends here
                    // silently, without an onError.
                    deserializedResult.getOrNull()?.let { betslip ->
                        this.response.onNext(betslip)
                    }
                }
        )
    }
}
