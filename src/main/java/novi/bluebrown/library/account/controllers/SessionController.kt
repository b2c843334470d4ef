/*
 * Loads the current session user from the server, decodes it as a ServerUserModel with the
 * configured deserializer, and publishes every outcome to response as a Result. initRequest must
 * run first, since both fetch methods read the lateinit request. fetchData decodes the body, saves
 * the server IP, and reports authenticated users to Tracker. A decode failure is logged and
 * emitted as a failed Result, while a transport error goes only to handleException and emits
 * nothing. fetchWithOutUpdateObserver sends the same request but ignores the body, so neither
 * response nor the stored IP changes.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.SessionRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SessionController : BaseController() {
    /**
     * Set only by initRequest; fetchData and fetchWithOutUpdateObserver both throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var request: SessionRequest

    /**
     * Carries both successes and failures, so subscribers must check the Result; onError is never
     * called here, so the subject stays usable for later fetches.
     */
    var response: PublishSubject<Result<ServerUserModel>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        val single = doRequest(request)

        val singleDisposable =
            single.subscribe { data, throwable ->
                if (throwable != null) {
                    handleException(throwable)
                    // Unlike a decode failure, a transport error sends nothing to response, so
                    // subscribers see no item for this fetch.
                    return@subscribe
                }

                // On success the pair holds the raw body and the network response; the latter is
                // only passed to Utils.logNetwork on failure.
                val (body, networkResponse) = data!!
                // deserialize the body with the configured deserializer
                var result: Result<ServerUserModel> = when (deserializer.type) {
                    // The whole body is read as a UTF-8 string; any exception from reading or
                    // decoding becomes a failed Result.
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val json = String(body.toByteArray(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<ServerUserModel>(json))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads the body as a stream; an empty body can yield null, which
                            // the null branch below handles.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, ServerUserModel::class.java)
                            )
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                }
                // Parsing errors were already captured above, so this catch covers only a
                // JsonParseException thrown while handling the result.
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        //update server ip
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                // Only authenticated users are reported; a null base URL is sent
                                // as the literal "empty".
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A null decode becomes an EmptyResponse only when the two class names
                        // match; otherwise it is logged and replaced by a failure.
                        if (value == null) {
                            if (ServerUserModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as ServerUserModel)
                            } else {
                                log(
                                    "${ServerUserModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${ServerUserModel::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // The generic message replaces any detail; the type and request
                                // path are kept only in the logs.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The original exception's message is logged here, because the Result set
                        // below drops it.
                        log(
                            "${ServerUserModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${ServerUserModel::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        // Every decode failure reaches subscribers with the same message, so they
                        // cannot tell a null body from a parse error.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    log(
                        "${ServerUserModel::class.java.name} for: ${exception.message}",
                        request.path,
                        exception
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${ServerUserModel::class.java.name}",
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
                // Emits on every completed decode, success or failure, unlike
                // SessionAccessTokenConfigController, which emits only successes.
                response.onNext(result)
            }

        disposable.add(singleDisposable)
    }

    /**
     * Sends the request for its side effects on the server only; the body is neither decoded nor
     * published, and serverIP stays unchanged.
     */
    fun fetchWithOutUpdateObserver() {
        val single = doRequest(request)
        val singleDisposable = single.subscribe { _, throwable ->
            if (throwable != null) {
                // Errors are handled the same way as in fetchData, and success needs no handling
                // since the result is discarded.
                handleException(throwable)
            }
        }
        disposable.add(singleDisposable)
    }

    fun initRequest(lang: String, isLocked: Boolean = false) {
        // isLocked defaults to false; calling this again replaces the request used by both fetch
        // methods.
        request = SessionRequest(lang, isLocked)
    }
}
