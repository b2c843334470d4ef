/*
 * Submits auto-cashout limits for one ticket, decodes the server reply into
 * SubmitAutoCashOutRuleResponse and pushes it to subscribers of response. Callers must call
 * initRequest before fetchData, because fetchData reads request. fetchData runs doRequest and
 * decodes the body with kotlinx.serialization or Gson, depending on the configured deserializer
 * type. It then logs any decoding problem and emits the decoded value. Transport errors reach
 * subscribers through onError, which ends the subject. Decoding failures are only logged and emit
 * nothing.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets.eventbets.partialcashout

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.math.BigDecimal
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.SubmitAutoCashOutRuleResponse
import novi.bluebrown.library.sportsbook.request.userBets.eventbets.partialcashout.EventSubmitAutoCashoutRulesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class EventSubmitAutoCashoutRulesController : BaseController() {
    /**
     * Set only by initRequest; reading it in fetchData before initRequest has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: EventSubmitAutoCashoutRulesRequest

    /**
     * A PublishSubject replays nothing, so only observers subscribed before fetchData completes
     * see the result; after an onError it delivers no further values.
     */
    val response = PublishSubject.create<SubmitAutoCashOutRuleResponse>()

    /**
     * Function that initializes the request data required for this controller call
     */
    fun initRequest(ticketId: String, autoCashoutUpperLimit: BigDecimal? = null, autoCashoutLowerLimit: BigDecimal? = null) {
        // Either limit may stay null; the values are passed into the request as given, and each
        // call replaces the previous request.
        request = EventSubmitAutoCashoutRulesRequest(ticketId, autoCashoutUpperLimit, autoCashoutLowerLimit)
    }

    /**
     * Procedure that is invoked from the super class to actually perform the network request and process the data
     */
    override fun fetchData() {
        super.fetchData()

        // The callback gets either a result or an exception; the code treats a non-null exception
        // as failure and otherwise assumes result is present.
        val singleDisposable = doRequest(request)
            .subscribe { result, exception ->
                if (exception != null) {
                    handleException(exception)
                    // Passes the same exception to subscribers after handleException has seen it;
                    // the return skips all decoding.
                    response.onError(exception)
                    return@subscribe
                }

                val deserializer: DeserializeConformer = deserializer
                // The request result is a pair of the raw body and the network response; the
                // response is kept only for the network log calls.
                val (body: Body, networkResponse: Response) = result!!
                val noviRequest: NoviRequest = request

                // Decode the body with whichever deserializer is configured
                var deserialized: Result<Any?> = when (deserializer.type) {
                    // Copies the bytes, decodes them as UTF-8 text and looks up the serializer for
                    // the response type; any exception becomes a failed Result instead of escaping
                    // the callback.
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val text = String(body.toByteArray().copyOf(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule.serializer(typeOf<SubmitAutoCashOutRuleResponse>()) as KSerializer<SubmitAutoCashOutRuleResponse>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    // Streams the body through the configured Gson instance instead of building a
                    // string; exceptions are again captured as a failed Result.
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, SubmitAutoCashOutRuleResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (deserialized.isSuccess) {
                        val value: Any? = deserialized.getOrNull()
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
                        // A successful decode can still yield null, for example when Gson reads an
                        // empty body, so null is handled here as its own case.
                        if (value == null) {
                            // Compares the two class names; only when they match is a null body
                            // accepted as an EmptyResponse, otherwise it is logged as a decoding
                            // error.
                            if (SubmitAutoCashOutRuleResponse::class.java.name == EmptyResponse::class.java.name) {
                                deserialized = Result.success(EmptyResponse(null))
                            } else {
                                log(
                                    "${SubmitAutoCashOutRuleResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + SubmitAutoCashOutRuleResponse::class.java.name + "}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // Replaces the result with a generic failure, so the detailed
                                // cause survives only in the log lines above.
                                deserialized = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserialized.isFailure) {
                        // The decoder's own exception message is included in this log entry before
                        // it is replaced by the generic failure.
                        log(
                            "${SubmitAutoCashOutRuleResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + SubmitAutoCashOutRuleResponse::class.java.name,
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserialized = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log(
                        SubmitAutoCashOutRuleResponse::class.java.name + " for: " + e.message,
                        noviRequest.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + SubmitAutoCashOutRuleResponse::class.java.name,
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserialized = Result.failure(Throwable("Deserialzed error"))
                }

                // A failed Result gives null here, so the callback returns without emitting;
                // subscribers then receive neither onNext nor onError.
                val response: SubmitAutoCashOutRuleResponse = deserialized.getOrNull() as SubmitAutoCashOutRuleResponse?
                    ?: return@subscribe


                // The local val shadows the field, so this.response is needed to reach the
                // subject.
                this.response.onNext(response)
            }
        // Adds the subscription to the controller's disposable container, so it can be disposed
        // together with the controller's other work.
        disposable.add(singleDisposable)
    }
}
