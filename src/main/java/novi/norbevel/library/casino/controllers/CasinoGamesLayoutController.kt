/*
 * Fetches the initial casino data and publishes the decoded LayoutFlat on response. initRequest
 * must run first, because fetchData reads the lateinit request and passes it to doRequest. The
 * reply pair holds the body and the HTTP response. The body is decoded with kotlinx.serialization
 * or with Gson, depending on deserializer.type, and every decoding problem is logged through log
 * and Utils.logNetwork and turned into a failed Result. Only a non-null decoded value is emitted:
 * transport errors reach response.onError, while decoding failures stop after logging.
 */
package novi.norbevel.library.casino.controllers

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
import novi.norbevel.library.casino.models.LayoutFlat
import novi.norbevel.library.casino.request.CasinoGamesLayoutRequest
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

public class CasinoGamesLayoutController : BaseController() {

    /**
     * Set only by initRequest. Reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoGamesLayoutRequest
    /**
     * This is a hot subject, so only observers already subscribed when a result arrives receive
     * it. After onError it is terminated and delivers nothing more.
     */
    public var response: PublishSubject<LayoutFlat> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        val single = doRequest(request)

        val subscription = single.subscribe { pair, e ->
            if (e != null) {
                // A transport or HTTP failure is handled by the base class first and then
                // forwarded, which terminates the subject.
                handleException(e)
                response.onError(e)
                return@subscribe
            }
            // Local copy, so the logging below describes the request that was sent even if
            // initRequest replaces the field in the meantime.
            val request = this.request
            val r = pair.first
            val httpRes = pair.second
            var res = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson.let {
                        try {
                            // Example: a malformed body makes decodeFromString throw. That becomes
                            // Result.failure and is logged in the isFailure branch below.
                            Result.success(DeserializeJson.json.decodeFromString<LayoutFlat>(String(r.toByteArray(), Charsets.UTF_8)))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    deserializer.deserializeGson.let {
                        try {
                            // For an empty body Gson returns null instead of throwing, so this
                            // gives Result.success(null), which the api == null check below
                            // handles.
                            Result.success(it.gson.fromJson(InputStreamReader(r.toStream(), StandardCharsets.UTF_8), LayoutFlat::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
            }
            try {
                if (res.isSuccess) {
                    val api: Any? = res.getOrNull()
                    // Only when the decoded object is a ServerUserModel: its server IP is stored,
                    // and for an authenticated user it is also reported with the request's
                    // baseUrl, or "empty" when that is null.
                    if (api is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = api.serverIp
                        if (api.isAuthenticated) {
                            Tracker.sendServerIPForUser(true, api.serverIp.toString(), api.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }
                    // An empty body is only acceptable when the expected type is EmptyResponse
                    if (api == null) {
                        if (LayoutFlat::class.java.name == EmptyResponse::class.java.name) {
                            val emptyResponse =   EmptyResponse(null)
                            val castedEmpty = emptyResponse as LayoutFlat
                            res = Result.success(castedEmpty)
                        } else {
                            log(LayoutFlat::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                            val log: String = "Deserialzed error at : " + LayoutFlat::class.java.name + "}"
                            Utils.logNetwork(log, httpRes, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            // The original cause appears only in the logs. Downstream code sees
                            // just this generic failure.
                            res = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (res.isFailure) {
                    log(LayoutFlat::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                    val log: String = "Deserialzed error at : " + LayoutFlat::class.java.name
                    Utils.logNetwork(log, httpRes, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                    res = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(LayoutFlat::class.java.name + " for: " + e.message, request.path, e)
                val log: String = "Deserialzed error at : " + LayoutFlat::class.java.name
                Utils.logNetwork(log, httpRes, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                res = Result.failure(Throwable("Deserialzed error"))
            }
            val response = res.getOrNull()
            // A failed result stops here without onError, so observers get no signal about
            // decoding failures.
            if (response == null) return@subscribe
            // The local response shadows the field, so the subject has to be reached through this.
            this.response.onNext(response)

        }


        // Kept in the inherited disposable so the pending request can be disposed along with the
        // controller's other subscriptions.
        disposable.add(subscription)

    }

    /**
     * Each call replaces the request that the next fetchData sends. All arguments, nulls included,
     * are passed to CasinoGamesLayoutRequest unchanged.
     */
    public fun initRequest(layout: String?, gamesLimit: String?, gamesOffset: String?, mode: String?, providers:String?, originRequest: OriginRequest?) {
        request = CasinoGamesLayoutRequest(layout, gamesLimit, gamesOffset, mode, providers,originRequest)
    }
}
