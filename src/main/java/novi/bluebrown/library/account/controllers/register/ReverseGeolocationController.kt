/*
 * Fetches a reverse-geolocation address and publishes the outcome on the response subject. A
 * caller first calls initRequest with the input string and then fetchData. fetchData runs the
 * request built from that string and decodes the body with whichever deserializer the base
 * controller is configured for, either kotlinx JSON or Gson. Decode problems are logged and turned
 * into a generic failure. Each handled reply ends with an emission of a Result holding the decoded
 * address, that generic failure, or, after a transport error, a success wrapping an address built
 * from null.
 */
package novi.bluebrown.library.account.controllers.register

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.ReverseGeolocationAddress
import novi.bluebrown.library.account.request.register.ReverseGeolocationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ReverseGeolocationController : BaseController() {

    /**
     * Set only by initRequest, and lateinit, so reading it in fetchData before initRequest has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: ReverseGeolocationRequest
    /**
     * A PublishSubject replays nothing, so subscribers see only results emitted after they
     * subscribe and must attach before the request completes.
     */
    public var response: PublishSubject<Result<ReverseGeolocationAddress>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // Inside this callback one of the two arguments is null; the error is checked first so
        // that the unwrap below is only reached when a value arrived.
        val disposable = doRequest(request)
            .subscribe { response, error ->
                if (error != null) {
                    // Emitted before handleException runs, so subscribers get a value even when
                    // the request failed; the error itself is passed only to handleException.
                    this.response.onNext(Result.success(ReverseGeolocationAddress(null)))
                    handleException(error)
                    return@subscribe
                }
                // The error branch returned above, so response is non-null here; first is the raw
                // body and second the HTTP response, which is kept only for network logging.
                val body: Body = response!!.first
                val fuelResponse: Response = response.second
                // Deserialize the body with the configured deserializer
                var result: Result<ReverseGeolocationAddress> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> try {
                        // A copy of the body bytes is decoded as UTF-8 text for the kotlinx
                        // serializer; any exception becomes a failed Result instead of escaping
                        // the callback.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<ReverseGeolocationAddress>(), string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // The Gson branch streams the body through a UTF-8 reader instead of
                            // building a string first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, ReverseGeolocationAddress::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                // A failed decode is logged twice, to the app log and to the network log with the
                // deserialize error code, and then replaced by a generic failure, so subscribers
                // never receive the original parse exception.
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        if (value is ServerUserModel) {
                            // When the decoded value carries server-user data, its server IP is
                            // stored in the shared account storage, and authenticated users are
                            // reported to the tracker with the request's base URL or the literal
                            // "empty" when it has none.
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
                        // A successful decode can still yield null, since Gson returns null for an
                        // empty body; this case is logged like a parse failure and becomes the
                        // generic failure.
                        if (value == null) {
                            // A null body is only valid when an empty response is expected
                            if (ReverseGeolocationAddress::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as ReverseGeolocationAddress)
                            } else {
                                log("${ReverseGeolocationAddress::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                Utils.logNetwork(
                                    "Deserialzed error at : ${ReverseGeolocationAddress::class.java.name}}",
                                    fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        log("${ReverseGeolocationAddress::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        Utils.logNetwork(
                            "Deserialzed error at : ${ReverseGeolocationAddress::class.java.name}",
                            fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${ReverseGeolocationAddress::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${ReverseGeolocationAddress::class.java.name}",
                        fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // At this point the Result is either the decoded address or the generic failure.
                this.response.onNext(result)
            }

        // The subscription goes into the inherited disposable container instead of being dropped,
        // so the base controller holds it for later disposal.
        this.disposable.add(disposable)
    }

    /**
     * Each call replaces the request, so the next fetchData uses the most recent data.
     */
    fun initRequest(data: String) {
        request = ReverseGeolocationRequest(data)
    }
}
