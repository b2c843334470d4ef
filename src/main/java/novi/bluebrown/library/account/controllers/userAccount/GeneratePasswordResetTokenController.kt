/*
 * Requests a password-reset token for the given email and phone number, then turns the raw reply
 * into a RequestPasswordResetGenericResponse for subscribers of the response subject. A caller
 * must call initRequest first and then fetchData. fetchData sends the request, and the reply is
 * decoded by either kotlinx json or Gson, chosen by the inherited deserializer's type. A result
 * that is null or unreadable is logged under the deserialize-error code and becomes a failure that
 * is never emitted. A transport error is passed to handleException instead.
 */
package novi.bluebrown.library.account.controllers.userAccount

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.text.Charsets

import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.useraccount.RequestPasswordResetGenericResponse
import novi.bluebrown.library.account.request.userAccount.GeneratePasswordResetTokenRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GeneratePasswordResetTokenController : BaseController() {

    /**
     * lateinit, so fetchData throws UninitializedPropertyAccessException unless initRequest has
     * stored a request beforehand.
     */
    private lateinit var request: GeneratePasswordResetTokenRequest
    /**
     * A hot subject: a reply parsed before anyone subscribes is lost, and a failed parse produces
     * no event at all. Subscribers cannot tell a failure from a reply that has not arrived yet.
     */
    var response: PublishSubject<RequestPasswordResetGenericResponse> =
        PublishSubject.create<RequestPasswordResetGenericResponse>()



    /**
     * Arguments go to GeneratePasswordResetTokenRequest in the same order they arrive: email,
     * phone code, mobile number. Each call overwrites any earlier request.
     */
    fun initRequest(email: String, phoneCode: String, mobileNumber: String) {
        this.request =
            GeneratePasswordResetTokenRequest(email, phoneCode, mobileNumber)
    }

    override fun fetchData() {
        super.fetchData()

        // The result pair arrives in the callback's first parameter and any request error in its
        // second. Only one branch below runs per reply.
        val disposable =
            doRequest(request)
                .subscribe { pair, e ->
                    if (e != null) {
                        handleException(e)
                    } else {
                        val deserializer = deserializer
                        // This destructuring relies on pair being non-null whenever e is null. If
                        // both are null, !! throws NullPointerException.
                        val (body, response) = pair!!
                        // Parse the body with the configured deserializer (kotlinx json or Gson)
                        var res: Result<RequestPasswordResetGenericResponse?> = when (deserializer.type) {
                            DeserializeConformer.Type.DeserializeJson -> {
                                deserializer.deserializeJson
                                try {
                                    // kotlinx decoding works on a String, so the body bytes are
                                    // copied and read as UTF-8 text.
                                    val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                                    val json = DeserializeJson.json
                                    Result.success(json.decodeFromString(json.serializersModule.serializer<RequestPasswordResetGenericResponse>(), string))
                                } catch (ex: Exception) {
                                    Result.failure(ex)
                                }
                            }
                            DeserializeConformer.Type.DeserializeGson -> {
                                val deserializeGson = deserializer.deserializeGson
                                try {
                                    // Gson reads straight from the body stream through a UTF-8
                                    // reader.
                                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                    Result.success(deserializeGson.gson.fromJson(reader, RequestPasswordResetGenericResponse::class.java))
                                } catch (ex: Exception) {
                                    Result.failure(ex)
                                }
                            }
                        }
                        // Checks after parsing: a non-null success is kept unchanged, a null
                        // success is accepted only as an EmptyResponse, and any parse exception is
                        // logged and replaced.
                        try {
                            if (res.isSuccess) {
                                val value = res.getOrNull()
                                // If the reply is a ServerUserModel, its server IP is written to
                                // shared account storage. When the user is authenticated, Tracker
                                // also receives the IP, profile id and base URL, or "empty" when
                                // baseUrl is null.
                                if (value is ServerUserModel) {
                                    NoviAccountStorage.shared.serverIP = value.serverIp
                                    if (value.isAuthenticated == true) {
                                        Tracker.sendServerIPForUser(true,value.serverIp.toString(),value.profileId.toString(),request.baseUrl?:"empty")
                                    }
                                }
                                // Null can come back as a success, for example when Gson reads an
                                // empty body. It stays a success only if
                                // RequestPasswordResetGenericResponse has the same class name as
                                // EmptyResponse. Otherwise it is logged and marked as failed.
                                if (value == null) {
                                    if (RequestPasswordResetGenericResponse::class.java.name == EmptyResponse::class.java.name) {
                                        res = Result.success(EmptyResponse(null) as RequestPasswordResetGenericResponse)
                                    } else {
                                        log("${RequestPasswordResetGenericResponse::class.java.name} for: ${res.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                        Utils.logNetwork("Deserialzed error at : ${RequestPasswordResetGenericResponse::class.java.name}}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                        res = Result.failure(Throwable("Deserialzed error"))
                                    }
                                }
                            } else if (res.isFailure) {
                                // The parser's message is kept only in the log. res becomes a
                                // generic Throwable, which drops the original cause.
                                log("${RequestPasswordResetGenericResponse::class.java.name} for: ${res.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${RequestPasswordResetGenericResponse::class.java.name}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                res = Result.failure(Throwable("Deserialzed error"))
                            }
                        } catch (ex: JsonParseException) {
                            log("${RequestPasswordResetGenericResponse::class.java.name} for: ${ex.message}", request.path, ex)
                            Utils.logNetwork("Deserialzed error at : ${RequestPasswordResetGenericResponse::class.java.name}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            res = Result.failure(Throwable("Deserialzed error"))
                        }
                        // getOrNull is null for every failure, so subscribers hear only about
                        // successfully parsed replies.
                        val parsedData = res.getOrNull()
                        parsedData?.let {
                            this.response.onNext(it)
                        }
                    }
                }
        // The subscription is added to the inherited disposable container, so disposing of the
        // controller also ends this request's callback.
        this.disposable.add(disposable)

    }

}
