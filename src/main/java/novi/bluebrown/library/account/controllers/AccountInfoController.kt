/*
 * Fetches account information, decodes the response body into a UserAccountManagementModel and
 * pushes each successfully decoded model to the response subject. fetchData sends an
 * AccountInfoRequest with doRequest. Its subscription picks Kotlin serialization or Gson by
 * deserializer.type and wraps the outcome in a Result. It records the server IP when the model is
 * a ServerUserModel and turns null or failed decodes into a logged failure. Request errors go only
 * to handleException and never reach the subject, so subscribers see values but no error event.
 */
package novi.bluebrown.library.account.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserAccountManagementModel
import novi.bluebrown.library.account.request.AccountInfoRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class AccountInfoController: BaseController() {

    /**
     * Hot stream with no replay: only observers subscribed before a fetch completes receive its
     * model, and nothing is emitted for a failed decode.
     */
    var response: PublishSubject<UserAccountManagementModel> = PublishSubject.create()
    override fun fetchData() {
        super.fetchData()

        // A new request is built on each call, so request.path and request.baseUrl used below
        // belong to this fetch.
        val request = AccountInfoRequest()
        // The local named disposable holds the Single, while this.disposable at the end is the
        // inherited container, so the this qualifier there is what reaches the container.
        val disposable: Single<Pair<Body, Response>> = this.doRequest(request)
        // RxJava delivers either the pair t or the error u, never both, which is why t is
        // force-unwrapped in the else branch.
        val subscribe = disposable.subscribe { t, u ->
            if (u != null) {
                handleException(u)
            } else {
                val (body, httpResponse) = t!!
                // Each decode outcome is captured as a Result instead of being thrown, so the
                // checks below can log it and normalise it. The type is nullable because a decoder
                // may yield null.
                var responseMappedData: Result<UserAccountManagementModel?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val json = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<UserAccountManagementModel>(json))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        try {
                            // Gson's fromJson returns null rather than throwing when the stream is
                            // already at its end, so an empty body reaches the null-value branch
                            // below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializer.deserializeGson.gson.fromJson(reader, UserAccountManagementModel::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (responseMappedData.isSuccess) {
                        val value: Any? = responseMappedData.getOrNull()
                        // get the new server ip
                        val isAnonymous = true
                        // The server IP is stored, and reported for authenticated users, only when
                        // the decoded value is a ServerUserModel; for any other value this block
                        // does nothing.
                        if(value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if(value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    isAnonymous,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // end user ip
                        if (value == null) {
                            // A null decode becomes an EmptyResponse only when the two class names
                            // match; otherwise it is logged and turned into a failure.
                            if (UserAccountManagementModel::class.java.name == EmptyResponse::class.java.name) {
                                responseMappedData = Result.success(EmptyResponse(null) as UserAccountManagementModel)
                            } else {
                                log(
                                    "${UserAccountManagementModel::class.java.name} for: ${responseMappedData.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                val errorMessage =
                                    "Deserialzed error at : ${UserAccountManagementModel::class.java.name}}"
                                Utils.logNetwork(
                                    errorMessage,
                                    httpResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                responseMappedData = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (responseMappedData.isFailure) {
                        // For example, invalid JSON under DeserializeJson makes decodeFromString
                        // throw and the when yields a failure. This branch logs it twice and
                        // replaces it with a generic failure, so the original exception is not
                        // kept.
                        log(
                            "${UserAccountManagementModel::class.java.name} for: ${responseMappedData.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        val errorMessage =
                            "Deserialzed error at : ${UserAccountManagementModel::class.java.name}"
                        Utils.logNetwork(
                            errorMessage,
                            httpResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        responseMappedData = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Only a JsonParseException from the post-processing block above arrives here,
                    // because the when already caught every decoding exception.
                    log(
                        "${UserAccountManagementModel::class.java.name} for: ${e.message}",
                        request.path,
                        e
                    )
                    val errorMessage = "Deserialzed error at : ${UserAccountManagementModel::class.java.name}"
                    Utils.logNetwork(
                        errorMessage,
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    responseMappedData = Result.failure(Throwable("Deserialzed error"))
                }
                // Only a non-null success is forwarded. Every failure path ends as null here and
                // emits nothing, which leaves the subject open for later fetches.
                val data: UserAccountManagementModel? = responseMappedData.getOrNull()
                if(data != null)
                    response.onNext(data)
            }
        }

        // Keeps the subscription in the base controller's container so it can be disposed along
        // with the controller's other subscriptions.
        this.disposable.add(subscribe)
    }

}
