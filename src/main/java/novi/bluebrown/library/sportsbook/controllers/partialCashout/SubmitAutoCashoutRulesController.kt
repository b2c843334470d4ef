/*
 * Submits auto-cashout limits for a ticket and pushes the decoded server reply to subscribers of
 * `response`. `initRequest` builds the request, and `fetchData` (after the base class's own
 * `fetchData`) sends it through `doRequest`. The body is decoded with whichever deserializer the
 * shared conformer selects, then checked for nulls and failures and logged when decoding fails.
 * `initRequest` must run before `fetchData`. Network errors terminate `response` with `onError`,
 * while decode failures are only logged and emit nothing.
 */
package novi.bluebrown.library.sportsbook.controllers.partialCashout

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.math.BigDecimal
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.SubmitAutoCashOutRuleResponse
import novi.bluebrown.library.sportsbook.request.partialCashout.SubmitAutoCashoutRulesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SubmitAutoCashoutRulesController: BaseController() {

    /**
     * Set only by `initRequest`; calling `fetchData` first throws
     * `UninitializedPropertyAccessException` when the callback reads it.
     */
    private lateinit var request: SubmitAutoCashoutRulesRequest
    /**
     * Receives one `onNext` per successfully decoded reply; once a network error calls `onError`,
     * this subject is terminated and ignores any later emissions from further fetches.
     */
    val response = PublishSubject.create<SubmitAutoCashOutRuleResponse>()

    /**
     * Both limits default to null, so a caller can send only one bound; each call replaces the
     * previous request, so the last call before `fetchData` wins.
     */
    fun initRequest(
        ticketId: String,
        autoCashoutUpperLimit: BigDecimal? = null,
        autoCashoutLowerLimit: BigDecimal? = null,
    ) {
        request = SubmitAutoCashoutRulesRequest(
            ticketId = ticketId,
            autoCashoutUpperLimit = autoCashoutUpperLimit,
            autoCashoutLowerLimit = autoCashoutLowerLimit
        )
    }

    override fun fetchData() {
        super.fetchData()

        // The Single callback gets either a value pair or an error, never both, which is what lets
        // the success path below force-unwrap `pair`.
        val singleDisposable = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                // Errors end the subject for good, unlike decode failures, which just skip
                // emission.
                this.response.onError(error)
                return@subscribe
            }
            val conformer = deserializer
            val responsePair = pair!!
            val noviRequest: NoviRequest = request
            val (body, networkResponse) = responsePair
            // Both branches wrap any decoder exception in a failed `Result`, so decoding itself
            // never throws out of this block.
            var result: Result<SubmitAutoCashOutRuleResponse> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // Reads the whole body as UTF-8 text for kotlinx.serialization; the Gson
                        // branch instead streams it.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<SubmitAutoCashOutRuleResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, SubmitAutoCashOutRuleResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Remember the server the user is bound to and report it for authenticated users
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
                    // Gson yields null for an empty body
                    if (value == null) {
                        // Compares class names, so a null decode becomes a success only when the
                        // response type is `EmptyResponse`; otherwise it is treated as a decode
                        // error.
                        if (SubmitAutoCashOutRuleResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as SubmitAutoCashOutRuleResponse)
                        } else {
                            // The result is still a success here, so `exceptionOrNull()` is null
                            // and the message ends in "for: null".
                            log(
                                "${SubmitAutoCashOutRuleResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${SubmitAutoCashOutRuleResponse::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // A generic failure replaces the null success; it is later dropped at
                            // the emission step.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Here the message carries the decoder's own exception text before the result
                    // is replaced with a generic failure.
                    log(
                        "${SubmitAutoCashOutRuleResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${SubmitAutoCashOutRuleResponse::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    "${SubmitAutoCashOutRuleResponse::class.java.name} for: ${e.message}",
                    noviRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${SubmitAutoCashOutRuleResponse::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Any failure, whether from decoding, a null body or a parse error, ends here without
            // notifying subscribers, so they must not rely on an emission per call.
            val submitResponse = result.getOrNull() ?: return@subscribe
            this.response.onNext(submitResponse)
        }
        // Registered with the base controller's composite so the request can be cancelled with the
        // controller's other subscriptions.
        this.disposable.add(singleDisposable)
    }
}
