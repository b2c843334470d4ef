/*
 * Loads the account details with an AccountDetailsRequest and publishes the decoded
 * AccountDetailsModel on response. fetchData sends the request through doRequest and decodes the
 * body with kotlinx.serialization or Gson, chosen by the inherited deserializer's type. Null
 * models and decode errors are logged via log and Utils.logNetwork, then turned into a generic
 * failure. Only a non-null model is emitted; request errors go to handleException. The request is
 * built when the controller is constructed, so fetchData needs no setup call and every fetch
 * reuses the same request object.
 */
package novi.bluebrown.library.account.controllers.userAccount

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.userAccount.AccountDetailsRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class AccountDetailsController: BaseController() {

    /**
     * A single instance is created with the controller, and its path and baseUrl are what the
     * logging and tracking below report.
     */
    private val request = AccountDetailsRequest()

    /**
     * Subscribers only see results from fetches that complete after they subscribe, and no event
     * is sent on failure.
     */
    var response: PublishSubject<AccountDetailsModel?> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // A null throwable is taken to mean res holds the response, so it is force-unwrapped.
        disposable.add(doRequest(request).subscribe { res, throwable ->
            if (throwable != null) {
                handleException(throwable)
            } else {
                val deserializer = deserializer
                val (body, networkResponse) = res!!
                // Reassigned below when a null value or a decoder failure is replaced by a generic
                // "Deserialzed error" failure.
                var result: Result<AccountDetailsModel?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // Decodes a UTF-8 copy of the body with the shared
                            // DeserializeJson.json and the AccountDetailsModel serializer from its
                            // module. Exceptions become a failed Result.
                            val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<AccountDetailsModel>(), jsonString))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson parses from the body stream as UTF-8. Its result may be null,
                            // for example for an empty body.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, AccountDetailsModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Remember the server the user is bound to
                        if (value is ServerUserModel) {
                            // The server IP is stored whenever the model is a ServerUserModel, but
                            // the tracker is told only for an authenticated user. A null baseUrl
                            // is reported as "empty".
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
                        // A null model passes only when the target class name matches
                        // EmptyResponse's. Otherwise it is logged and failed like a decode error.
                        if (value == null) {
                            if (AccountDetailsModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as AccountDetailsModel)
                            } else {
                                // exceptionOrNull is null on this path, so the logged text ends in
                                // "for: null".
                                log(
                                    AccountDetailsModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + AccountDetailsModel::class.java.name + "}",
                                    networkResponse,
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
                        // The decoder's own exception message is logged here, but the exception
                        // that is passed to log is a new generic one.
                        log(
                            AccountDetailsModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + AccountDetailsModel::class.java.name,
                            networkResponse,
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
                    // Unlike the branches above, this path logs the caught exception itself.
                    log(AccountDetailsModel::class.java.name + " for: " + e.message, request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + AccountDetailsModel::class.java.name,
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                val accInfo = result.getOrNull()
                // Exits the callback on a null model, so failures never reach subscribers and
                // onNext is never given null.
                response.onNext(accInfo ?: return@subscribe)
            }
        })
    }
}
