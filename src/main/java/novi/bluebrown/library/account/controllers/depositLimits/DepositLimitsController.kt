/*
 * Fetches the user's deposit limits and publishes the decoded model on a subject. The request is
 * created once when the controller is built and is reused on every fetchData call. fetchData runs
 * it and decodes the body with the library chosen by the shared deserializer. It then logs
 * decoding failures and null bodies and turns them into a generic failure. Only a decoded,
 * non-null model reaches response; transport errors go to handleException and logged failures are
 * dropped, so subscribers see no event in those cases.
 */
package novi.bluebrown.library.account.controllers.depositLimits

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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserDepositLimitModel
import novi.bluebrown.library.account.request.DepositLimitsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class DepositLimitsController : BaseController() {

    /**
     * Created once with no arguments and reused for every fetch.
     */
    private val request = DepositLimitsRequest()

    /**
     * Carries the bare model rather than a Result, so no failure is ever emitted here and
     * subscribers get no signal when a fetch fails.
     */
    var response: PublishSubject<UserDepositLimitModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(request)
            .subscribe { pair, error ->
                if (error != null) {
                    // Nothing is emitted on this path; handleException is the only reaction to a
                    // transport error.
                    handleException(error)
                    return@subscribe
                }
                val deserializer = deserializer
                val noviRequest: NoviRequest = request
                // pair is not null here because the error case has already returned.
                val (body, httpResponse) = pair!!
                // Every exception thrown while decoding is caught and stored as Result.failure, so
                // the code below only has to inspect the Result.
                var result: Result<UserDepositLimitModel> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The whole body is decoded as UTF-8 text by kotlinx.serialization.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<UserDepositLimitModel>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads a UTF-8 stream of the body; an empty body yields null
                            // rather than an exception, which reaches the null check below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, UserDepositLimitModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Remember the server the user is routed to
                        if (value is ServerUserModel) {
                            // The server IP is saved for any user; only authenticated users are
                            // also sent to the tracker, with "empty" in place of a missing base
                            // URL.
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
                        // A missing body is only accepted when an empty response is expected
                        if (value == null) {
                            // A null value counts as success only when the expected type's class
                            // name equals EmptyResponse's; otherwise it is logged with the
                            // deserialization error code and becomes a generic failure.
                            if (UserDepositLimitModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as UserDepositLimitModel)
                            } else {
                                log(
                                    "${UserDepositLimitModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${UserDepositLimitModel::class.java.name}}",
                                    httpResponse,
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
                        // The original exception's message is logged, then replaced by a generic
                        // failure that is later dropped.
                        log(
                            "${UserDepositLimitModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${UserDepositLimitModel::class.java.name}",
                            httpResponse,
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
                    // Covers the checks above; a JsonParseException raised there is logged and
                    // reported like any decoding failure.
                    log(
                        "${UserDepositLimitModel::class.java.name} for: ${e.message}",
                        noviRequest.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${UserDepositLimitModel::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Worked case: a decoding exception leads to a failure, getOrNull gives null and
                // nothing is emitted, while a decoded model is emitted as it is.
                val model = result.getOrNull()
                if (model != null) response.onNext(model)
            }
        // Adds the subscription to the controller's disposable container with its other
        // subscriptions.
        disposable.add(singleDisposable)
    }

}
