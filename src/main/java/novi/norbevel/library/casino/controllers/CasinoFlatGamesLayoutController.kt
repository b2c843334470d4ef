/*
 * Requests a flat casino games layout that also carries a mode and a required providers value, and
 * publishes each decoded LayoutFlat through the response subject. The order of calls is
 * initRequest, then a subscription to response, then fetchData. The network result is decoded by
 * kotlinx.serialization or Gson, as the deserializer type selects, and then checked. A non-null
 * value is emitted. A decode error or a null value is logged as a deserialize warning and produces
 * no emission. A transport error is passed to the base handler and sent to subscribers as onError,
 * which ends the subject.
 */
package novi.norbevel.library.casino.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.models.LayoutFlat
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoFlatGamesLayoutController : BaseController() {

    /**
     * Assigned only in initRequest; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoFlatGamesLayoutRequest
    /**
     * Subscribers see only values emitted after they subscribe, and once onError has been sent,
     * later fetches cannot deliver anything through this subject.
     */
    var response: PublishSubject<LayoutFlat> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // Exactly one of pair or throwable is set, which is why pair!! below cannot fail on the
        // success path.
        val singleDisposable = doRequest(request).subscribe { pair, throwable ->
            if (throwable != null) {
                handleException(throwable)
                response.onError(throwable)
            } else {
                val (body, networkResponse) = pair!!
                // Each decoder turns any Exception into Result.failure, so parsing never throws
                // out of this callback.
                var result: Result<LayoutFlat> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // serializer(KType) returns KSerializer<Any?>, so the cast to
                            // KSerializer<LayoutFlat> is unchecked and is resolved against the
                            // module at runtime.
                            @Suppress("UNCHECKED_CAST")
                            val layoutSerializer =
                                json.serializersModule.serializer(typeOf<LayoutFlat>()) as KSerializer<LayoutFlat>
                            Result.success(json.decodeFromString(layoutSerializer, text))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // The body is streamed to Gson as UTF-8 without being converted to a
                            // String first.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, LayoutFlat::class.java))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Applies only if the decoded value is also a ServerUserModel. It records
                        // the server IP and, when the user is authenticated, tracks it with the
                        // request's base URL, falling back to "empty".
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp

                            if (value.isAuthenticated)
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                        }
                        // A success can still hold null, such as Gson reading an empty document.
                        if (value == null) {
                            // An empty body is only accepted when an EmptyResponse is expected
                            if (LayoutFlat::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as LayoutFlat)
                            } else {
                                // The Result is a success here, so exceptionOrNull is null and the
                                // message shows no decoder cause.
                                log(
                                    "${LayoutFlat::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${LayoutFlat::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                // After this replacement, getOrNull below returns null and
                                // subscribers receive nothing.
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The decoder's own message is logged with the request path, followed by a
                        // network warning with the deserialize error code and an empty body array.
                        log(
                            "${LayoutFlat::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${LayoutFlat::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        // The original exception is discarded in favour of a generic failure,
                        // which later leads to no emission.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    // Only a Gson parse error thrown during the post-processing reaches this
                    // catch, because decoding errors were already folded into Result.failure.
                    log("${LayoutFlat::class.java.name} for: ${exception.message}", request.path, exception)
                    Utils.logNetwork(
                        "Deserialzed error at : ${LayoutFlat::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
                // Emission happens only for a non-null value. Every failure path ends silently
                // without onError: for example, a truncated JSON body is logged once and response
                // stays quiet but open.
                val determineResult: LayoutFlat? = result.getOrNull()
                if (determineResult != null) response.onNext(determineResult)
            }
        }

        // Adding to the controller's disposable container lets this in-flight request be disposed
        // along with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

    /**
     * Must run before fetchData. Each call builds a fresh request with named arguments, so the
     * next fetch uses these values. Limit and offset are passed through as strings unchanged.
     */
    fun initRequest(
        layout: String,
        gamesLimit: String,
        gamesOffset: String,
        mode: String,
        providers: String,
        originRequest: OriginRequest
    ) {
        request = CasinoFlatGamesLayoutRequest(
            layout = layout,
            gamesLimit = gamesLimit,
            gamesOffset = gamesOffset,
            mode = mode,
            providers = providers,
            origin = originRequest
        )
    }
}
