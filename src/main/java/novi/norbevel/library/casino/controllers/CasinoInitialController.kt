/*
 * Requests the initial casino data and publishes a decoded CasinoInitialResponse to observers of
 * response. initRequest builds the lateinit request from an optional OriginRequest and must run
 * before fetchData. fetchData then sends it through doRequest and decodes the reply body with the
 * deserializer that deserializer.type selects. Decoding errors and null bodies are logged and
 * become a failed Result. A successful value goes to onNext, while a transport error is forwarded
 * with onError.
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
import novi.norbevel.library.casino.request.CasinoInitialRequest
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.casino.response.CasinoInitialResponse
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

public class CasinoInitialController : BaseController() {

    /**
     * Assigned only in initRequest. If fetchData runs first, the lateinit access throws.
     */
    private lateinit var request: CasinoInitialRequest
    /**
     * Observers must subscribe before fetchData completes, because a PublishSubject does not
     * replay earlier items.
     */
    public var response: PublishSubject<CasinoInitialResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        val single = doRequest(request)

        val subscription = single.subscribe { pair, e ->
            if (e != null) {
                // Network-level errors are handled by the base class and then passed on. The
                // subject ends after this onError.
                handleException(e)
                response.onError(e)
                return@subscribe
            }
            // Snapshot of the field, so the logs name the request this reply belongs to.
            val request = this.request
            val r = pair.first
            val httpRes = pair.second
            var res = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson.let {
                        try {
                            // The kotlinx path decodes the whole body as a UTF-8 string. Any
                            // exception, such as a missing required field, becomes Result.failure.
                            Result.success(DeserializeJson.json.decodeFromString<CasinoInitialResponse>(String(r.toByteArray(), Charsets.UTF_8)))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    deserializer.deserializeGson.let {
                        try {
                            // The Gson path reads the body as a UTF-8 stream. An empty stream
                            // yields null rather than an exception.
                            Result.success(it.gson.fromJson(InputStreamReader(r.toStream(), StandardCharsets.UTF_8), CasinoInitialResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
            }
            try {
                if (res.isSuccess) {
                    val api: Any? = res.getOrNull()
                    // Only when the decoded object is a ServerUserModel is its server IP saved to
                    // NoviAccountStorage. Authenticated users also have the IP sent to Tracker
                    // along with baseUrl, or "empty" when baseUrl is null.
                    if (api is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = api.serverIp
                        if (api.isAuthenticated) {
                            Tracker.sendServerIPForUser(true, api.serverIp.toString(), api.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }
                    // An empty body is only acceptable when the expected type is EmptyResponse
                    if (api == null) {
                        if (CasinoInitialResponse::class.java.name == EmptyResponse::class.java.name) {
                            val emptyResponse =   EmptyResponse(null)
                            val castedEmpty = emptyResponse as CasinoInitialResponse
                            res = Result.success(castedEmpty)
                        } else {
                            log(CasinoInitialResponse::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                            val log: String = "Deserialzed error at : " + CasinoInitialResponse::class.java.name + "}"
                            Utils.logNetwork(log, httpRes, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                            // The success-with-null case is replaced by a failure, so nothing is
                            // emitted for it.
                            res = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (res.isFailure) {
                    // Reached when either deserializer threw. The exception message goes into the
                    // log entry, and the result becomes a generic failure.
                    log(CasinoInitialResponse::class.java.name + " for: " + res.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                    val log: String = "Deserialzed error at : " + CasinoInitialResponse::class.java.name
                    Utils.logNetwork(log, httpRes, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                    res = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Any JsonParseException from the block above is logged with its own exception and
                // turned into the same generic failure.
                log(CasinoInitialResponse::class.java.name + " for: " + e.message, request.path, e)
                val log: String = "Deserialzed error at : " + CasinoInitialResponse::class.java.name
                Utils.logNetwork(log, httpRes, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                res = Result.failure(Throwable("Deserialzed error"))
            }
            val response = res.getOrNull()
            // Example: an empty body decoded by Gson gives success(null), then a logged failure,
            // and returns here without onNext or onError.
            if (response == null) return@subscribe
            this.response.onNext(response)

        }


        // Registers the subscription with the inherited disposable so it can be disposed with the
        // controller.
        disposable.add(subscription)

    }

    /**
     * Calling this again replaces the request used by the next fetchData. A null originRequest is
     * passed on as is.
     */
    public fun initRequest(originRequest: OriginRequest?) {
        request = CasinoInitialRequest(originRequest)
    }
}
