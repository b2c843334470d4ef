/*
 * Sends the user's email, phone and SMS contact preferences and publishes the server's decoded
 * reply to subscribers of the response subject. initRequest must be called before fetchData
 * because the request field is lateinit. fetchData passes the request to the inherited doRequest
 * and decodes the reply with the configured deserializer. Decoding problems are logged through
 * both log and Utils.logNetwork, and only a successfully decoded model is emitted. On a transport
 * error nothing is emitted, and the error goes to handleException alone.
 */
package novi.norbevel.library.account.controllers.userAccount

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.account.models.UserContactSettingsPostModel
import novi.norbevel.library.account.request.userAccount.SetContactSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SetContactSettingsController : BaseController() {

    /**
     * Holds the three flags from the latest initRequest, so calling fetchData again resends the
     * same flags.
     */
    private lateinit var request: SetContactSettingsRequest


    /**
     * Emits at most one model per successful fetchData, and failed calls and undecodable replies
     * produce no emission, so listeners cannot observe them here.
     */
    var response: PublishSubject<UserContactSettingsPostModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(this.doRequest(request).subscribe { bytes, error ->
            if (error != null) {
                // A transport error is not turned into an emission, so subscribers see nothing for
                // this call.
                handleException(error)
                return@subscribe
            }
            val conformer = this.deserializer
            // The value is destructured into body and network response, and the !! throws
            // NullPointerException if the value is null while error is also null.
            val (body: Body, networkResponse: Response) = bytes!!
            // Upcast local copy that shadows the field, and its path and baseUrl feed the log and
            // tracking calls below.
            val request: NoviRequest = this.request

            // Deserialize the body with the configured deserializer
            var result: Result<UserContactSettingsPostModel?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The byte array is turned into a UTF-8 string because the kotlinx format
                        // decodes from text.
                        val s = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<UserContactSettingsPostModel>(s))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson may return null here, for example on an empty body, which gives a
                        // success carrying null that the null-model check below handles.
                        Result.success(deserializeGson.gson.fromJson(reader, UserContactSettingsPostModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val model: Any? = result.getOrNull()
                    // The type check is on the runtime value: only a ServerUserModel updates the
                    // shared server IP, and only an authenticated one is also sent to Tracker.
                    if (model is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = model.serverIp
                        if (model.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                model.serverIp.toString(),
                                model.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (model == null) {
                        // Compares class names, not instances, so the EmptyResponse substitute is
                        // produced only when the two names match and otherwise null is logged as
                        // an error.
                        if (UserContactSettingsPostModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as UserContactSettingsPostModel)
                        } else {
                            log(
                                "${UserContactSettingsPostModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            // Recorded as a network warning with the deserialize error code and an
                            // empty byte array as its payload.
                            Utils.logNetwork(
                                "Deserialzed error at : " + UserContactSettingsPostModel::class.java.name + "}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // The failure is reset to a generic Throwable, so later reads of
                            // result see only the fixed message.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Logged with the message of the exception the deserializer threw, then
                    // replaced by the generic failure.
                    log(
                        "${UserContactSettingsPostModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + UserContactSettingsPostModel::class.java.name,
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
                // Catches only JsonParseException, logs it with the caught exception itself rather
                // than a new one, then marks the result failed.
                log(UserContactSettingsPostModel::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + UserContactSettingsPostModel::class.java.name,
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

            // getOrNull turns any failure into null, and the early return means a failure emits
            // nothing.
            val response: UserContactSettingsPostModel? = result.getOrNull()
            response ?: return@subscribe
            // Qualified with this because the local val above shadows the response subject.
            this.response.onNext(response)
        })
    }

    fun initRequest(email: Boolean, phone: Boolean, sms: Boolean) {
        this.request = SetContactSettingsRequest(email, phone, sms)
    }
}
