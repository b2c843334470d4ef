/*
 * Sends an Iovation payment-info request built from four caller strings and reports the outcome on
 * a PublishSubject. initRequest must run first to set the request. fetchData then performs the
 * request through the inherited doRequest and parses the body with whichever deserializer the
 * conformer selects, folding parse problems into a Result. A transport error goes to
 * handleException and to subscribers through onError, while a parse failure is only logged and
 * nothing is emitted.
 */
package novi.bluebrown.library.account.controllers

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
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.IovationPaymentInfoRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class IovationPaymentInfoController : BaseController() {

    /**
     * Set only by initRequest; if fetchData reads it before that, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: IovationPaymentInfoRequest

    /**
     * A PublishSubject passes on only events raised after subscription, so callers subscribe
     * before fetchData; once onError has been sent, later onNext calls on the same subject are not
     * delivered.
     */
    var response: PublishSubject<EmptyResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // The subscription is kept in the inherited disposable, and the callback receives either a
        // result pair or an error.
        disposable.add(doRequest(request).subscribe { pair, error ->

            if (error != null) {
                // The error goes both to the shared handler and to response subscribers, which
                // terminates the subject.
                handleException(error)
                response.onError(error)
                return@subscribe
            }

            val conformer = deserializer
            // With no error the pair is expected to be present; it holds the raw body and the
            // server response that the network logs below reuse.
            val (body, serverResponse) = pair!!
            val noviRequest: NoviRequest = request

            // Each branch catches any Exception from parsing and wraps it, so a malformed body
            // reaches the checks below as a failed Result instead of escaping the callback.
            var result: Result<EmptyResponse> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The whole body is read into memory and decoded as UTF-8 text for
                        // kotlinx.serialization.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The serializer is looked up in the module by reified type, and the cast
                        // restores its static type.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<EmptyResponse>()) as KSerializer<EmptyResponse>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads the body as a UTF-8 character stream and returns null instead
                        // of throwing when the input is empty, which the null check below handles.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, EmptyResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    // Typed as Any? so the ServerUserModel check compiles whatever the model type
                    // is.
                    val value: Any? = result.getOrNull()
                    if (value is ServerUserModel) {
                        // A ServerUserModel result stores its server IP for the account and, when
                        // authenticated, reports that IP with the profile id and base URL, using
                        // "empty" when no base URL is set.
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
                    // Both sides of the name check are the same class, so a null value always
                    // becomes EmptyResponse(null); for example, an empty body parsed by Gson
                    // yields null here and subscribers still receive an EmptyResponse.
                    if (value == null) {
                        // An empty body is accepted when the expected model is EmptyResponse
                        if (EmptyResponse::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null))
                        } else {
                            log(
                                "${EmptyResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + EmptyResponse::class.java.name + "}",
                                serverResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The original exception message goes only into the log; the Result is then
                    // replaced by a generic failure.
                    log(
                        "${EmptyResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + EmptyResponse::class.java.name,
                        serverResponse,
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
                // A JsonParseException thrown while handling the result is logged the same way and
                // ends as the same generic failure.
                log(EmptyResponse::class.java.name + " for: " + e.message, noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + EmptyResponse::class.java.name,
                    serverResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null success is emitted; every failure path ends here without notifying
            // subscribers.
            val emptyResponse = result.getOrNull()

            if (emptyResponse != null) {
                response.onNext(emptyResponse)
            }
        })
    }

    /**
     * Must be called before fetchData; calling it again replaces the request used by the next
     * fetch.
     */
    fun initRequest(blackBoxId: String, transactionMethod: String, transactionId: String, type: String) {
        this.request = IovationPaymentInfoRequest(blackBoxId, transactionMethod, transactionId, type)
    }
}
