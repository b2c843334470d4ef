/*
 * Builds a favourite-toggle request in initRequest, sends it through the inherited doRequest when
 * fetchData runs, decodes the reply body as a Boolean and pushes the result to subscribers of
 * response. initRequest must run before fetchData, because request is lateinit and reading it
 * earlier throws UninitializedPropertyAccessException. The inherited deserializer's type picks
 * kotlinx.serialization or Gson for decoding. A failed or null decode is passed to both log and
 * Utils.logNetwork and then becomes a failure that emits nothing. A transport error goes instead
 * to handleException and ends response with onError.
 */
package novi.norbevel.library.casino.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.CasinoFavouriteToggleRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets

class CasinoToggleFavouriteController : BaseController() {
    /**
     * Being a PublishSubject, it hands each reply only to observers already subscribed and replays
     * nothing, so callers must subscribe before calling fetchData. After onError the subject is
     * terminated, and later fetches deliver nothing through it.
     */
    var response: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Set only by initRequest. fetchData reads it to send the call and again for path and baseUrl
     * when logging.
     */
    private lateinit var request: CasinoFavouriteToggleRequest

    override fun fetchData() {
        super.fetchData()
        // The callback receives either a (body, response) pair or an error. The returned
        // disposable is added to disposable at the end of fetchData.
        val singleDisposable = doRequest(request).subscribe { responsePair, error ->
            if (error != null) {
                handleException(error)
                response.onError(error)
                return@subscribe
            }

            val deserializerConformer = deserializer
            // With no error, the pair is assumed to be present, and the !! throws
            // NullPointerException if it is missing.
            val (body: Body, networkResponse: Response) = responsePair!!

            // Decode the body with whichever deserializer is configured
            var deserializedBody: Result<Boolean?> = when (deserializerConformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializerConformer.deserializeJson
                    try {
                        // The byte array is cloned and read as UTF-8 text. For example, body bytes
                        // for true give the text "true", which decodes to true.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The non-null Boolean serializer throws on a literal null or on
                        // non-boolean text. That exception is caught and becomes a failed Result
                        // instead of a null value.
                        Result.success(json.decodeFromString(json.serializersModule.serializer<Boolean>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializerConformer.deserializeGson
                    try {
                        // Gson reads directly from the body stream. Asking for java.lang.Boolean
                        // lets a JSON null come back as a null value rather than as an exception.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, Boolean::class.javaObjectType))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (deserializedBody.isSuccess) {
                    val value: Any? = deserializedBody.getOrNull()
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty",
                            )
                        }
                    }
                    // A successful decode that produced null is never passed on. Outside the
                    // EmptyResponse case it is logged and replaced by a failure.
                    if (value == null) {
                        if (Boolean::class.javaObjectType.name == EmptyResponse::class.java.name) {
                            deserializedBody = Result.success(EmptyResponse(null) as Boolean)
                        } else {
                            log(
                                "${Boolean::class.javaObjectType.name} for: ${deserializedBody.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error"),
                            )

                            Utils.logNetwork(
                                "Deserialzed error at : ${Boolean::class.javaObjectType.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8),
                            )
                            deserializedBody = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (deserializedBody.isFailure) {
                    // A decode exception from either branch is passed to log with its message and
                    // the request path, then to Utils.logNetwork with the deserialize error code
                    // and an empty byte body. After that it is replaced by a generic failure.
                    log(
                        "${Boolean::class.javaObjectType.name} for: ${deserializedBody.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error"),
                    )

                    Utils.logNetwork(
                        "Deserialzed error at : ${Boolean::class.javaObjectType.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8),
                    )
                    deserializedBody = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException thrown inside the checks above is logged the same way and
                // also ends as a failure.
                log(
                    "${Boolean::class.javaObjectType.name} for: ${e.message}",
                    request.path,
                    e,
                )

                Utils.logNetwork(
                    "Deserialzed error at : ${Boolean::class.javaObjectType.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8),
                )
                deserializedBody = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null success reaches subscribers. A failure emits neither onNext nor
            // onError, so observers simply see no reply for a malformed body.
            deserializedBody.getOrNull()?.let {
                response.onNext(it)
            }
        }
        // Registering the subscription lets it be disposed of together with the controller's other
        // work.
        disposable.add(singleDisposable)
    }

    fun initRequest(playerId: Int?, sysname: String?, addToFavs: Boolean) {
        // Replaces any earlier request, so the next fetchData sends the latest player, sysname and
        // add-or-remove flag. playerId and sysname may be null.
        request = CasinoFavouriteToggleRequest(playerId, sysname, addToFavs)
    }

}
