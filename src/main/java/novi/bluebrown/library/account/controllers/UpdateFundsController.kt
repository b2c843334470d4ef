/*
 * Fetches the wallet details, at most once every three seconds, and publishes each successfully
 * parsed result on response. fetchData checks the throttle first. The nested act then calls the
 * base fetchData and doRequest, parses the body with the deserializer the base controller selects,
 * and logs parse failures. Transport errors go to handleException, so subscribers only ever see
 * successes.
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
import kotlin.text.Charsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.ServerWalletDetails
import novi.bluebrown.library.account.request.UpdateFundsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class UpdateFundsController : BaseController() {

    /**
     * PublishSubject replays nothing and no error is ever sent on it, so subscribers see only
     * successes emitted after they subscribe.
     */
    var response = PublishSubject.create<ServerWalletDetails>()

    /**
     * Millisecond time of the last request that passed the throttle; null counts as 0, so the
     * first call always runs.
     */
    private var lastRefreshFetch: Long? = null
    private val postponeTimeBetweenRefresh = 3000L

    override fun fetchData() {
        // Nested so the base fetchData and the request run only after the throttle check below
        // passes.
        fun act() {
            super.fetchData()
            val request = UpdateFundsRequest()
            val single: Single<Pair<Body, Response>> = this.doRequest(request)
            val disposable = single.subscribe { pair, error ->
                run {
                    if (error != null) {
                        this.handleException(error)
                        return@run
                    }
                    val deserializer = deserializer
                    // With no error the success value is present, so the pair is non-null here.
                    val (body, httpResponse) = pair!!
                    // Each branch turns any parsing exception into a failed Result instead of
                    // letting it escape the subscriber.
                    val res: Result<ServerWalletDetails> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                val text = String(body.toByteArray(), Charsets.UTF_8)
                                val json = DeserializeJson.json
                                Result.success(json.decodeFromString(json.serializersModule.serializer<ServerWalletDetails>(), text))
                            } catch (ex: Exception) {
                                Result.failure(ex)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson streams the body through a UTF-8 reader and returns null
                                // for an empty document, so this branch can succeed with null.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, ServerWalletDetails::class.java))
                            } catch (ex: Exception) {
                                Result.failure(ex)
                            }
                        }
                    }
                    // A non-null value passes through, while a failure or a null value is logged
                    // and replaced by a generic failure, so the original exception survives only
                    // in the log message.
                    val result: Result<ServerWalletDetails> = try {
                        if (res.isSuccess) {
                            val innerRes: Any? = res.getOrNull()
                            // User models carry the server IP, which is stored and reported for signed-in users
                            if (innerRes is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = innerRes.serverIp
                                if (innerRes.isAuthenticated) {
                                    Tracker.sendServerIPForUser(true, innerRes.serverIp.toString(), innerRes.profileId.toString(), request.baseUrl ?: "empty")
                                }
                            }
                            if (innerRes == null) {
                                // Class names are compared, so the EmptyResponse substitute
                                // applies only when the target type is EmptyResponse itself;
                                // otherwise a null body is treated as a deserialize error.
                                if (ServerWalletDetails::class.java.name == EmptyResponse::class.java.name) {
                                    Result.success(EmptyResponse(null) as ServerWalletDetails)
                                } else {
                                    log(ServerWalletDetails::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                                    Utils.logNetwork("Deserialzed error at : " + ServerWalletDetails::class.java.name + "}", httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                    Result.failure(Throwable("Deserialzed error"))
                                }
                            } else {
                                res
                            }
                        } else {
                            log(ServerWalletDetails::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : " + ServerWalletDetails::class.java.name, httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            Result.failure(Throwable("Deserialzed error"))
                        }
                    } catch (ex: JsonParseException) {
                        log(ServerWalletDetails::class.java.name + " for: " + ex.message, request.path, ex)
                        Utils.logNetwork("Deserialzed error at : " + ServerWalletDetails::class.java.name , httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                        Result.failure(Throwable("Deserialzed error"))
                    }
                    // Only successes are published; failures were already logged and are dropped
                    // here.
                    result.getOrNull()?.let {
                        response.onNext(it)
                    }
                }
            }
            disposable.let {
                this.disposable.add(it)
            }
        }
        // Skip the request when the previous one was made too recently
        val currentTime = System.currentTimeMillis()
        // Example: calls at 10,000 and 12,000 ms differ by 2,000, which is below 3,000, so the
        // second returns. A call at 13,000 ms differs by exactly 3,000 and runs. Skipped calls are
        // not retried.
        if (currentTime - (lastRefreshFetch ?: 0L) < postponeTimeBetweenRefresh){
            return
        }
        // Stamped before the request is sent, so a request that later fails still blocks new ones
        // for three seconds.
        lastRefreshFetch = System.currentTimeMillis()
        act()
    }
}
