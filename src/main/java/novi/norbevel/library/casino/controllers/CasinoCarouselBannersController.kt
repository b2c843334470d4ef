/*
 * Fetches the casino carousel banners and pushes each decoded result to a PublishSubject.
 * initRequest must run before fetchData, because fetchData reads the lateinit request built from
 * an OriginRequest. fetchData sends that request through the inherited doRequest. It decodes the
 * body into a CasinoCarouselBannersResponse with kotlinx.serialization or Gson, chosen by the
 * inherited deserializer's type. A transport error goes to the subject's onError; a decode failure
 * or a null value is only logged and emits nothing; a non-null value goes to onNext.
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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.CasinoCarouselBannersRequest
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.casino.response.CasinoCarouselBannersResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoCarouselBannersController() : BaseController() {

    /**
     * Set only by initRequest; if fetchData reads it first, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CasinoCarouselBannersRequest

    override fun fetchData() {
        super.fetchData()
        // RxJava's Single callback gets exactly one non-null argument, so an error returns early
        // and the result is otherwise present.
        val disposableSingle = doRequest(request).subscribe { result, error ->
            if (error != null) {
                handleException(error)
                // onError terminates the PublishSubject, so values from any later fetchData call
                // reach no subscriber.
                response.onError(error)
                return@subscribe
            }

            // The asserted result is a pair: the raw body to decode and the network response,
            // which is used only for logging below.
            val (body, networkResponse) = result!!
            // Used in log text and compared with EmptyResponse's class name when the decoded value
            // is null.
            val typeName = CasinoCarouselBannersResponse::class.java.name
            // Each branch catches its own exceptions, so this always yields a Result rather than
            // throwing; it is a var because the checks below may replace it.
            var deserialized: Result<CasinoCarouselBannersResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        // The module lookup by reified type returns a KSerializer of Any?, hence
                        // the unchecked cast to the concrete response type.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule
                            .serializer(typeOf<CasinoCarouselBannersResponse>()) as KSerializer<CasinoCarouselBannersResponse>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads straight from the body stream; on an empty body fromJson
                        // returns null, which is wrapped as a successful null.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoCarouselBannersResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (deserialized.isSuccess) {
                    val value: Any? = deserialized.getOrNull()
                    // value is typed Any? so the ServerUserModel check compiles; on a match it
                    // stores the server IP and, for authenticated users, reports it, passing
                    // "empty" when baseUrl is null.
                    if (value is ServerUserModel) {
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
                    // A successful null is accepted only when the target type is EmptyResponse;
                    // otherwise it is logged and treated as a failure.
                    if (value == null) {
                        if (typeName == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            deserialized = Result.success(EmptyResponse(null) as CasinoCarouselBannersResponse?)
                        } else {
                            log(
                                "$typeName for: ${deserialized.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : $typeName}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // The generic failure makes getOrNull return null below, so nothing is
                            // emitted.
                            deserialized = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserialized.isFailure) {
                    // The original decode exception survives only in this log message; the Result
                    // is then replaced with the same generic failure.
                    log(
                        "$typeName for: ${deserialized.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : $typeName",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserialized = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Catches a JsonParseException raised while running the checks above; decode
                // errors were already turned into failures inside the when branches.
                log("$typeName for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : $typeName",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                deserialized = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null success reaches subscribers; every failure path ends here with
            // neither onNext nor onError.
            deserialized.getOrNull()?.let { response.onNext(it) }
        }
        // The subscription is added to the inherited disposable container together with the
        // controller's other subscriptions.
        disposable.add(disposableSingle)
    }

    /**
     * A later call replaces the request that subsequent fetchData calls send.
     */
    fun initRequest(originRequest: OriginRequest) {
        request = CasinoCarouselBannersRequest(originRequest)
    }

    /**
     * A hot subject: subscribers get only values emitted after they subscribe, and no replay.
     */
    val response = PublishSubject.create<CasinoCarouselBannersResponse>()

}
