/*
 * Requests a ResetPasswordModel from the server with a ResetPasswordFieldsRequest built without
 * arguments, and publishes the result on response. Because the request is created at construction,
 * fetchData can be called with no set-up step. The callback sends transport errors to
 * handleException and decodes the body with kotlinx.serialization or Gson, depending on the
 * deserializer type. Every outcome becomes a Result, failures are logged, and only a non-null
 * model is emitted.
 */
package novi.bluebrown.library.account.controllers.userAccount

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
import novi.bluebrown.library.account.models.ResetPasswordModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.userAccount.ResetPasswordFieldsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ResetPasswordFieldController: BaseController() {

    /**
     * Created once per controller, so every fetchData call sends this same request object.
     */
    private val request = ResetPasswordFieldsRequest()
    /**
     * Emits each successfully decoded model. Since the subject keeps no history, late subscribers
     * see only later fetches.
     */
    var response: PublishSubject<ResetPasswordModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val singleDisposable = doRequest(request).subscribe { pair, e ->
            if (e != null) {
                handleException(e)
                return@subscribe
            }
            val deserializer = deserializer
            val (body, httpResponse) = pair!!
            val noviRequest: NoviRequest = request
            // result starts as a success holding a model or null, or as a failure holding whatever
            // exception the chosen decoder threw.
            var result: Result<ResetPasswordModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    // On the kotlinx.serialization path, the body is copied to a byte array and
                    // read as UTF-8. Missing required fields or bad JSON throw here and become a
                    // failure.
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    Result.success(DeserializeJson.json.decodeFromString<ResetPasswordModel>(text))
                } catch (exception: Exception) {
                    Result.failure(exception)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // On the Gson path, an empty stream gives a null success instead of an
                        // exception, which the null check further down handles.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, ResetPasswordModel::class.java))
                    } catch (exception: Exception) {
                        Result.failure(exception)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // The server IP is stored only if the decoded model is also a ServerUserModel.
                    // Authenticated users additionally trigger tracking, with "empty" passed when
                    // baseUrl is null.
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
                    if (value == null) {
                        // An empty body is only valid when no payload is expected
                        if (ResetPasswordModel::class.java.name == EmptyResponse::class.java.name) {
                            // The class names are equal only when the target type is EmptyResponse
                            // itself. In that case the null is replaced by a success wrapping a
                            // new EmptyResponse.
                            result = Result.success(EmptyResponse(null) as ResetPasswordModel)
                        } else {
                            // Any other null is logged to the local log and to the network logger
                            // with an empty byte payload, and then downgraded to a failure.
                            log(
                                "${ResetPasswordModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${ResetPasswordModel::class.java.name}}",
                                httpResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Parser failures are logged with the original exception's message, but
                    // afterwards result keeps only a generic Throwable.
                    log(
                        "${ResetPasswordModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${ResetPasswordModel::class.java.name}",
                        httpResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (exception: JsonParseException) {
                // A JsonParseException thrown during the handling above is logged with the
                // exception itself and also ends as a failure.
                log(
                    "${ResetPasswordModel::class.java.name} for: ${exception.message}",
                    noviRequest.path,
                    exception
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${ResetPasswordModel::class.java.name}",
                    httpResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray()
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Every failure gives null here, so decode errors produce no emission at all.
            val model = result.getOrNull()
            if (model != null) {
                response.onNext(model)
            }
        }
        // Stores the subscription in the inherited disposable collection, so it is not left
        // untracked.
        disposable.add(singleDisposable)
    }

}
