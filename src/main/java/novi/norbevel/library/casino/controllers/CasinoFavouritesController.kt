/*
 * Loads the user's casino favourites as a LayoutCategory and publishes them through a
 * PublishSubject. The request object is built at construction without arguments, so fetchData can
 * be called at any time. fetchData sends it via the inherited doRequest and decodes the body with
 * kotlinx.serialization or Gson, according to the inherited deserializer's type. It then validates
 * the result: a transport error goes to onError, a null or failed decode is logged and dropped,
 * and a non-null value goes to onNext.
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
import novi.norbevel.library.casino.models.LayoutCategory
import novi.norbevel.library.casino.request.CasinoFavouritesRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoFavouritesController() : BaseController() {

    /**
     * Built once, so every fetchData sends the same request.
     */
    private val request = CasinoFavouritesRequest()
    /**
     * A var, so the callback emits on whichever subject is assigned when the response arrives, not
     * on the one present when fetchData ran.
     */
    var response = PublishSubject.create<LayoutCategory>()

    override fun fetchData() {
        super.fetchData()
        // The lambda parameter named response shadows the property, which is why the subject is
        // reached through this.response below.
        val disposableSingle = doRequest(request).subscribe { response, error ->
            if (error != null) {
                handleException(error)
                // This terminates the subject; later onNext calls from another fetch are ignored
                // by RxJava.
                this.response.onError(error)
                return@subscribe
            }

            // Safe to assert because error was null; the pair holds the body and the network
            // response used only for logging.
            val (body, networkResponse) = response!!
            val typeName = LayoutCategory::class.java.name
            // Each branch catches its own exceptions, so the when always yields a Result; it is a
            // var because the validation below may replace it.
            var deserialized: Result<LayoutCategory?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        // The serializer is looked up by reified type and cast from KSerializer of
                        // Any? to the concrete LayoutCategory serializer.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule
                            .serializer(typeOf<LayoutCategory>()) as KSerializer<LayoutCategory>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // With Gson, an empty body decodes to null, which arrives here as a
                        // successful null.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, LayoutCategory::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (deserialized.isSuccess) {
                    val value: Any? = deserialized.getOrNull()
                    // Checking Any? lets the ServerUserModel branch compile; a match stores the
                    // server IP and reports it for authenticated users, using "empty" as the base
                    // URL when it is null.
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
                    // A null success counts as valid only when the target class name equals
                    // EmptyResponse's; otherwise it is logged and turned into a failure.
                    if (value == null) {
                        if (typeName == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            deserialized = Result.success(EmptyResponse(null) as LayoutCategory?)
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
                            deserialized = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserialized.isFailure) {
                    // The decode exception message appears only in this log; the Result itself
                    // becomes a generic failure.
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

            // For example, a malformed body ends as a generic failure, getOrNull gives null, and
            // subscribers receive nothing at all.
            deserialized.getOrNull()
                ?.let {
                    this.response.onNext(it)
                }
        }
        // The subscription is registered with the inherited disposable container.
        disposable.add(disposableSingle)

    }
}
