/*
 * Fetches reset-password token data and publishes it to observers as a ResetPasswordTokenModel
 * through the response subject. The request is built once, with no arguments, when the controller
 * is created, so fetchData can be called straight away. The reply body is decoded with kotlinx
 * JSON or Gson, depending on deserializer.type. Decode failures and null results are logged with
 * log and Utils.logNetwork and replaced by a generic failure. Only a successful non-null model is
 * emitted, and the subscription is held in the base class's disposable container.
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
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.ResetPasswordTokenModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.userAccount.ResetPasswordTokenFieldsRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ResetPasswordTokenFieldController : BaseController() {
    /**
     * Created at construction and reused, so repeated fetchData calls send the same request.
     */
    private val request: ResetPasswordTokenFieldsRequest = ResetPasswordTokenFieldsRequest()

    /**
     * Nothing is replayed to late observers; subscribe before calling fetchData.
     */
    var response: PublishSubject<ResetPasswordTokenModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback gets either a pair or an error; on error, handleException runs and the
        // subject receives nothing.
        val single = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }

            // The pair is assumed present once error is null; resp is passed only to
            // Utils.logNetwork.
            val (body, resp) = pair!!

            // Deserialize the body with the configured deserializer
            var result: Result<ResetPasswordTokenModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // kotlinx decoding works on the full UTF-8 text of the body.
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(
                            json.decodeFromString(
                                json.serializersModule.serializer<ResetPasswordTokenModel>(),
                                text
                            )
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // The Gson path streams the body as UTF-8 instead of first building a
                        // string.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(
                            deserializeGson.gson.fromJson(reader, ResetPasswordTokenModel::class.java)
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val deserialized: Any? = result.getOrNull()

                    // A decoded ServerUserModel updates the stored server IP, and for
                    // authenticated users it also reports that IP and the profile id to the
                    // tracker.
                    if (deserialized is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = deserialized.serverIp

                        if (deserialized.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true, deserialized.serverIp.toString(),
                                deserialized.profileId.toString(), request.baseUrl ?: "empty"
                            )
                        }
                    }

                    // For a null success, EmptyResponse is substituted only if the target class
                    // name matches EmptyResponse's; any other type is logged and failed.
                    if (deserialized == null) {
                        if (ResetPasswordTokenModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as ResetPasswordTokenModel)
                        } else {
                            log(
                                "${ResetPasswordTokenModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )

                            Utils.logNetwork(
                                "Deserialzed error at : ${ResetPasswordTokenModel::class.java.name}}",
                                resp,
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
                    log(
                        "${ResetPasswordTokenModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )

                    Utils.logNetwork(
                        "Deserialzed error at : ${ResetPasswordTokenModel::class.java.name}",
                        resp,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (jsonParseException: JsonParseException) {
                log(
                    "${ResetPasswordTokenModel::class.java.name} for: ${jsonParseException.message}",
                    request.path,
                    jsonParseException
                )

                Utils.logNetwork(
                    "Deserialzed error at : ${ResetPasswordTokenModel::class.java.name}",
                    resp,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Failures produce no onNext and no onError, so observers simply receive nothing.
            result.getOrNull()?.let {
                response.onNext(it)
            }

        }

        // Adding the subscription here lets the base controller dispose of it together with its
        // other work.
        disposable.add(single)
    }
}
