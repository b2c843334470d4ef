/*
 * Sends an updated email address and publishes the decoded VerificationModelData as a Result.
 * initRequest must set the lateinit request before fetchData is called. fetchData runs the request
 * through BaseController.doRequest and decodes the body with the JSON or Gson engine picked by the
 * deserializer. Null values, failed decodes and JsonParseException are logged and folded into one
 * generic "Deserialzed error" failure. Every decoded outcome, good or bad, is emitted as a Result,
 * while a transport error only goes to handleException and emits nothing.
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
import novi.bluebrown.library.account.models.VerificationModelData
import novi.bluebrown.library.account.request.register.UpdateEmailDataRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class UpdateEmailDataController : BaseController() {

    /**
     * lateinit; reading it before initRequest throws.
     */
    private lateinit var request: UpdateEmailDataRequest
    /**
     * Subscribers must check isSuccess, because failures arrive here too. A failure always carries
     * the generic Throwable, not the parser's own exception.
     */
    var response: PublishSubject<Result<VerificationModelData>> = PublishSubject.create()

    public override fun fetchData() {
        super.fetchData()

        // Each call issues a new request and adds one more subscription, so overlapping calls each
        // emit their own Result.
        val disposable: Disposable = doRequest(request).subscribe { pair: Pair<Body, Response>?, throwable: Throwable? ->
            if (throwable != null) {
                // Only handleException sees a transport failure; response receives no emission for
                // it.
                handleException(throwable)
            } else {
                val conformer: DeserializeConformer = this.deserializer
                // The non-null assertion assumes doRequest supplies a pair whenever throwable is
                // null.
                val (body, networkResponse) = pair!!
                val noviRequest: NoviRequest = request

                // Parse the body with whichever engine the conformer selects
                var result: Result<VerificationModelData> = when (conformer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        conformer.deserializeJson
                        try {
                            // The JSON engine needs a String, so the bytes are copied and decoded
                            // as UTF-8.
                            val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(json.decodeFromString<VerificationModelData>(string))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = conformer.deserializeGson
                        try {
                            // Gson consumes the body stream directly through a UTF-8 reader.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, VerificationModelData::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Server IP storage and tracking happen only if the decoded value is a
                        // ServerUserModel. Tracker is called only when that user is authenticated,
                        // with "empty" used for a null base URL.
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
                        // Gson may report success with a null value, for instance on an empty
                        // body; that case is handled here.
                        if (value == null) {
                            // Null becomes an EmptyResponse success only when the target class
                            // name matches EmptyResponse's. Any other type is logged and becomes
                            // the generic failure.
                            if (VerificationModelData::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as VerificationModelData)
                            } else {
                                log(
                                    "${VerificationModelData::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${VerificationModelData::class.java.name}}",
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
                            "${VerificationModelData::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${VerificationModelData::class.java.name}",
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
                    log("${VerificationModelData::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${VerificationModelData::class.java.name}",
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

                // Emits every outcome of the parse path, whether success or generic failure;
                // transport errors never reach this line.
                response.onNext(result)
            }
        }
        // Registers the subscription with the inherited disposable container, so it is released
        // together with the controller's other subscriptions.
        this.disposable.add(disposable)

    }

    /**
     * Call before fetchData; a null email is passed to the request unchanged.
     */
    fun initRequest(email: String?) {
        request = UpdateEmailDataRequest(email)
    }
}
