/*
 * Submits SMS and email verification codes and publishes the parsed reply on response. initRequest
 * must run before fetchData, because fetchData reads the lateinit request and throws
 * UninitializedPropertyAccessException if it is unset. fetchData sends the request through
 * BaseController.doRequest and decodes the body with the JSON or Gson engine chosen by the
 * deserializer. Empty or failed decodes are logged and turned into one generic "Deserialzed error"
 * failure, and only successful values are emitted. Transport errors are emitted as a null response
 * paired with the throwable.
 */
package novi.bluebrown.library.account.controllers.register

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.SubmitVerificationCodesResponse
import novi.bluebrown.library.account.request.register.SubmitVerificationCodesRequest
import novi.bluebrown.library.account.request.register.VerificationReason
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SubmitVerificationController : BaseController() {

    /**
     * Set only by initRequest; reading it before then throws.
     */
    private lateinit var request: SubmitVerificationCodesRequest
    /**
     * Each emission holds either a parsed response with a null error, or a null response with the
     * transport throwable. Decode failures are logged but never emitted, so subscribers get
     * nothing for them. The lambda reads this field when it emits, so replacing the subject sends
     * later emissions to the new one.
     */
    var response: PublishSubject<Pair<SubmitVerificationCodesResponse?, Throwable?>> = PublishSubject.create()

    /**
     * Each call starts a new request and adds one more subscription, so repeated calls before
     * completion each produce their own emission.
     */
    public override fun fetchData() {
        super.fetchData()

        val disposable: Disposable = doRequest(request).subscribe { pair: Pair<Body, Response>?, throwable: Throwable? ->
            if (throwable != null) {
                handleException(throwable)
                response.onNext(Pair(null, throwable))
            } else {
                val conformer: DeserializeConformer = this.deserializer
                // The non-null assertion relies on doRequest delivering a pair whenever the
                // throwable is null.
                val (body, networkResponse) = pair!!
                val noviRequest: NoviRequest = request

                // Parse the body with whichever engine the conformer selects
                var result: Result<SubmitVerificationCodesResponse> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        try {
                            // kotlinx.serialization decodes from a String, so the raw bytes are
                            // copied and read as UTF-8 first.
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(json.decodeFromString<SubmitVerificationCodesResponse>(string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = conformer.deserializeGson
                        try {
                            // Gson reads straight from the body stream as UTF-8 characters instead
                            // of building a string.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, SubmitVerificationCodesResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    // A success with a non-null value keeps that value. A success holding null,
                    // and every failure, are rewritten after logging to the same generic failure,
                    // so the original exception message survives only in the logs.
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // The server IP is stored in NoviAccountStorage only when the decoded
                        // object is a ServerUserModel. It is sent to Tracker only for
                        // authenticated users, with "empty" used when the base URL is null.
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
                        // Gson can report success while returning null, for example on an empty
                        // body; this check catches that case.
                        if (value == null) {
                            // The null result becomes an EmptyResponse success only when the
                            // target class name equals EmptyResponse's; otherwise it is logged and
                            // replaced by a failure.
                            if (SubmitVerificationCodesResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as SubmitVerificationCodesResponse)
                            } else {
                                log(
                                    "${SubmitVerificationCodesResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${SubmitVerificationCodesResponse::class.java.name}}",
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
                        }
                    } else if (result.isFailure) {
                        log(
                            "${SubmitVerificationCodesResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${SubmitVerificationCodesResponse::class.java.name}",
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
                    log("${SubmitVerificationCodesResponse::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${SubmitVerificationCodesResponse::class.java.name}",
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

                // Only a non-null payload is emitted, so every decode failure ends here without
                // reaching subscribers.
                val data = result.getOrNull()
                if (data != null) {
                    this.response.onNext(Pair(data, null))
                }
            }
        }
        // Adds the subscription to the inherited disposable container, so it is disposed together
        // with the controller's other subscriptions.
        this.disposable.add(disposable)

    }

    /**
     * Must be called before fetchData. The optional reason defaults to null, and all three values
     * go into the request unchanged.
     */
    fun initRequest(smsCode: String?, emailCode: String?, reason: VerificationReason? = null) {
        request = SubmitVerificationCodesRequest(smsCode, emailCode, reason)
    }
}
