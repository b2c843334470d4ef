/*
 * Requests a password-reset token for an email, phone code and mobile number, then parses the
 * reply into a RequestPasswordResetGenericResponse and pushes it to the response subject. It
 * follows the same steps as the close-account controller: initRequest stores the request, and
 * fetchData sends it and parses the body with whichever deserializer is configured. A parse that
 * fails or yields null is logged as a deserialize error and turns into a failure. When parsing
 * fails, nothing is emitted to subscribers.
 */
package novi.bluebrown.library.account.controllers.userAccount

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Date

import kotlin.text.Charsets

import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.CloseAccountRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CloseUserAccountController : BaseController() {

    /**
     * Set only by initRequest. If fetchData runs before initRequest, reading it throws
     * UninitializedPropertyAccessException. A later initRequest call replaces the request for the
     * next fetch.
     */
    private lateinit var request: CloseAccountRequest
    /**
     * PublishSubject only delivers to subscribers already attached when onNext fires, so a caller
     * must subscribe before fetchData to see the reply.
     */
    var response: PublishSubject<GeneralApiModel> = PublishSubject.create<GeneralApiModel>()



    fun initRequest(
        reasonOption: String,
        durationOption: String,
        password: String,
        dateRange: Date?
    ) {
        // The constructor takes durationOption before reasonOption, the reverse of this method's
        // parameter order. Keep these positions matched to CloseAccountRequest when changing
        // either side.
        this.request =
            CloseAccountRequest(
                durationOption,
                reasonOption,
                password,
                dateRange
            )
    }

    override fun fetchData() {
        super.fetchData()

        // The callback gets either a (body, response) pair or an error. An error goes to
        // handleException and skips all parsing below.
        val disposable =
            doRequest(request)
                .subscribe { pair, e ->
                    if (e != null) {
                        handleException(e)
                    } else {
                        val deserializer = deserializer
                        // If the callback delivers neither a pair nor an error, pair!! throws
                        // NullPointerException.
                        val (body, response) = pair!!
                        // Parse the body with the configured deserializer (kotlinx json or Gson)
                        var res: Result<GeneralApiModel?> = when (deserializer.type) {
                            DeserializeConformer.Type.DeserializeJson -> {
                                deserializer.deserializeJson
                                try {
                                    // The kotlinx branch needs the whole body as text, so it
                                    // copies the bytes and decodes them as UTF-8 before
                                    // decodeFromString.
                                    val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                                    val json = DeserializeJson.json
                                    Result.success(json.decodeFromString(json.serializersModule.serializer<GeneralApiModel>(), string))
                                } catch (ex: Exception) {
                                    Result.failure(ex)
                                }
                            }
                            DeserializeConformer.Type.DeserializeGson -> {
                                val deserializeGson = deserializer.deserializeGson
                                try {
                                    // The Gson branch streams the body through a UTF-8 reader
                                    // instead of building a string first.
                                    val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                    Result.success(deserializeGson.gson.fromJson(reader, GeneralApiModel::class.java))
                                } catch (ex: Exception) {
                                    Result.failure(ex)
                                }
                            }
                        }
                        try {
                            if (res.isSuccess) {
                                val value = res.getOrNull()
                                // When the parsed model is a ServerUserModel, its server IP is
                                // saved in shared account storage. For an authenticated user it is
                                // also reported to Tracker, along with the request base URL, or
                                // the literal "empty" when baseUrl is null.
                                if (value is ServerUserModel) {
                                    NoviAccountStorage.shared.serverIP = value.serverIp
                                    if (value.isAuthenticated == true) {
                                        Tracker.sendServerIPForUser(true,value.serverIp.toString(),value.profileId.toString(),request.baseUrl?:"empty")
                                    }
                                }
                                // A successful parse can still give null; for example, Gson
                                // returns null for an empty body. Null is kept as success only
                                // when the target class name equals EmptyResponse's class name.
                                // Otherwise it is logged and turned into a failure.
                                if (value == null) {
                                    if (GeneralApiModel::class.java.name == EmptyResponse::class.java.name) {
                                        res = Result.success(EmptyResponse(null) as GeneralApiModel)
                                    } else {
                                        log("${GeneralApiModel::class.java.name} for: ${res.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                        Utils.logNetwork("Deserialzed error at : ${GeneralApiModel::class.java.name}}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                        res = Result.failure(Throwable("Deserialzed error"))
                                    }
                                }
                            } else if (res.isFailure) {
                                // The original exception message goes into the log, then the
                                // exception is replaced by a plain Throwable. Downstream code only
                                // learns that deserialization failed.
                                log("${GeneralApiModel::class.java.name} for: ${res.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${GeneralApiModel::class.java.name}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                res = Result.failure(Throwable("Deserialzed error"))
                            }
                        } catch (ex: JsonParseException) {
                            log("${GeneralApiModel::class.java.name} for: ${ex.message}", request.path, ex)
                            Utils.logNetwork("Deserialzed error at : ${GeneralApiModel::class.java.name}", response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            res = Result.failure(Throwable("Deserialzed error"))
                        }
                        // Only a non-null success reaches subscribers. Every failure path ends
                        // here without an emission, so the cause shows up only in the logs.
                        val parsedData = res.getOrNull()
                        parsedData?.let {
                            this.response.onNext(it)
                        }
                    }
                }
        // The subscription is added to the inherited disposable collection, so it is cleared along
        // with the controller's other subscriptions.
        this.disposable.add(disposable)

    }

}
