/*
 * Requests the casino tournaments list and publishes the decoded CasinoTournamentsResponse on
 * response. The request object is built once at construction, so fetchData needs no setup and
 * reuses the same request on every call. Transport errors go to handleException and end response
 * with onError. Reply bodies are decoded by kotlinx.serialization or Gson, chosen by the inherited
 * deserializer's type. Failed or null decodes are passed to log and Utils.logNetwork and dropped,
 * so only a fully decoded response reaches subscribers.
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
import novi.norbevel.library.casino.request.CasinoTournamentsRequest
import novi.norbevel.library.casino.response.CasinoTournamentsResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets

class CasinoTournamentsController : BaseController() {
    /**
     * Created with no arguments and never replaced, so repeated fetches all send the same request
     * and log under the same path and baseUrl.
     */
    private val request = CasinoTournamentsRequest()
    /**
     * Observers must subscribe before fetchData, because a PublishSubject does not replay earlier
     * items. Once onError has fired, nothing more is delivered on this subject.
     */
    var response: PublishSubject<CasinoTournamentsResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // The callback gets either a (body, response) pair or an error, never handled together.
        // The subscription is stored in disposable at the end of fetchData.
        val singleDisposable = doRequest(request).subscribe { responsePair, error ->
            if (error != null) {
                handleException(error)
                response.onError(error)
                return@subscribe
            }

            val deserializerConformer = deserializer
            // The pair is assumed to be non-null whenever error is null, and the !! throws
            // otherwise.
            val (body: Body, networkResponse: Response) = responsePair!!

            // Decode the body with whichever deserializer is configured
            var deserializedBody: Result<CasinoTournamentsResponse?> = when (deserializerConformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializerConformer.deserializeJson
                    try {
                        // The body bytes are cloned and read as UTF-8 before kotlinx.serialization
                        // decodes them into the response type.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // Malformed text or a literal null throws inside decodeFromString, and the
                        // catch below turns that into a failed Result.
                        Result.success(
                            json.decodeFromString(json.serializersModule.serializer<CasinoTournamentsResponse>(), text)
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializerConformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson decodes from the body stream. A JSON null yields a null value here,
                        // which the checks below treat as an error.
                        Result.success(deserializeGson.gson.fromJson(reader, CasinoTournamentsResponse::class.java))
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
                    // A null result that is not the EmptyResponse case is logged with the class
                    // name and request path, then replaced by a failure.
                    if (value == null) {
                        if (CasinoTournamentsResponse::class.java.name == EmptyResponse::class.java.name) {
                            deserializedBody = Result.success(EmptyResponse(null) as CasinoTournamentsResponse)
                        } else {
                            log(
                                "${CasinoTournamentsResponse::class.java.name} for: ${deserializedBody.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error"),
                            )

                            Utils.logNetwork(
                                "Deserialzed error at : ${CasinoTournamentsResponse::class.java.name}}",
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
                    // Any exception captured during decoding is reported twice, once to log with
                    // its message and once to Utils.logNetwork with the deserialize error code, a
                    // warning type and an empty byte body. It then becomes a generic failure.
                    log(
                        "${CasinoTournamentsResponse::class.java.name} for: ${deserializedBody.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error"),
                    )

                    Utils.logNetwork(
                        "Deserialzed error at : ${CasinoTournamentsResponse::class.java.name}",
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
                // A JsonParseException raised while checking the value gets the same logging and
                // also ends as a failure.
                log(
                    "${CasinoTournamentsResponse::class.java.name} for: ${e.message}",
                    request.path,
                    e,
                )

                Utils.logNetwork(
                    "Deserialzed error at : ${CasinoTournamentsResponse::class.java.name}",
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

            // A failed result returns early, so subscribers receive neither a value nor an error
            // for an undecodable body.
            val tournaments = deserializedBody.getOrNull() ?: return@subscribe
            response.onNext(tournaments)
        }
        // Adding the subscription to disposable lets the controller cancel an in-flight request
        // together with its other work.
        disposable.add(singleDisposable)
    }
}
