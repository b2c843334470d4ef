/*
 * Fetches casino layouts with their games and publishes the parsed CasinoLayoutGamesResponse on
 * response. initRequest stores the request built from two limits and an origin; fetchData sends it
 * through the inherited doRequest and handles the outcome in one subscribe callback. A request
 * error is passed to handleException and then onError. Otherwise the body is parsed with
 * kotlinx.serialization or Gson, as the inherited deserializer's type chooses. The result is
 * checked, with null or failed parses logged as warnings and dropped. Only a non-null response is
 * emitted, and the subscription is added to the inherited disposable holder.
 */
package novi.norbevel.library.casino.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.reflect.typeOf
import kotlin.text.Charsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.casino.request.CasinoGamesRequest
import novi.norbevel.library.casino.request.OriginRequest
import novi.bluebrown.library.casino.response.CasinoLayoutGamesResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CasinoGamesController : BaseController() {

    /**
     * Must be set by initRequest before fetchData, which reads it at once; otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var request: CasinoGamesRequest
    /**
     * Observers must subscribe before fetchData emits, because PublishSubject does not replay.
     * After onError the subject is terminated, so later successful fetches deliver nothing to it.
     */
    var response: PublishSubject<CasinoLayoutGamesResponse> = PublishSubject.create()

    /**
     * All three arguments may be null and are passed as given; each call replaces the request used
     * by the next fetchData.
     */
    fun initRequest(layoutLimit: String?, gamesLimit: String?, originRequest: OriginRequest?) {
        request = CasinoGamesRequest(layoutLimit, gamesLimit, originRequest)
    }

    override fun fetchData() {
        super.fetchData()
        // The callback receives either a result pair or a throwable, and the two branches below
        // split on which one arrived.
        val disposable: Disposable? = this.doRequest(request)
            .subscribe { pair, t ->
                if (t != null) {
                    // Error handling in the base controller runs first, then subscribers get the
                    // same throwable through onError.
                    handleException(t)
                    this.response.onError(t)
                } else {

                    val deserializer = deserializer

                    // Without a throwable the pair is asserted non-null; body feeds the parsers
                    // and response feeds the network log calls.
                    val (body, response) = pair!!

                    // The local copy shadows the field and is used for baseUrl, path and the log
                    // calls below.
                    val request = this.request

                    // Both branches turn any parse exception into Result.failure, so nothing
                    // thrown while parsing leaves the callback.
                    var resultApiResponse: Result<CasinoLayoutGamesResponse?> = when (deserializer.type) {

                        DeserializeConformer.Type.DeserializeJson -> {

                            deserializer.deserializeJson
                            try {
                                val json: StringFormat = DeserializeJson.json
                                // The serializer is resolved by runtime type from the format's
                                // serializers module, and a copy of the body bytes is decoded as
                                // UTF-8 text.
                                val result = json.decodeFromString(
                                    json.serializersModule.serializer(typeOf<CasinoLayoutGamesResponse>()) as KSerializer<CasinoLayoutGamesResponse>,
                                    String(body.toByteArray().clone(), Charsets.UTF_8)
                                )
                                Result.success(result)
                            } catch (e: Exception) {
                                Result.failure(e)
                            }

                        }

                        DeserializeConformer.Type.DeserializeGson -> {

                            val deserializer = deserializer.deserializeGson
                            try {
                                // Gson reads the body as a UTF-8 stream and returns null when the
                                // stream is empty, giving Result.success(null), which the check
                                // below rejects.
                                val result = deserializer.gson.fromJson(
                                    InputStreamReader(
                                        body.toStream(),
                                        StandardCharsets.UTF_8
                                    ), CasinoLayoutGamesResponse::class.java
                                )
                                Result.success(result)
                            } catch (e: Exception) {
                                Result.failure(e)
                            }

                        }

                    }

                    try {
                        // Validate deserialized data
                        when {
                            resultApiResponse.isSuccess -> {

                                // The safe cast yields null unless the parsed object is also a
                                // ServerUserModel, in which case the stored server IP is updated.
                                val serverUser = resultApiResponse.getOrNull() as? ServerUserModel

                                if (serverUser != null) {

                                    // Set Server IP
                                    NoviAccountStorage.shared.serverIP = serverUser.serverIp

                                    // Tracking Server IP
                                    if (serverUser.isAuthenticated) {

                                        // Sent only for authenticated users, with the base URL, or
                                        // "empty" when it is null.
                                        Tracker.sendServerIPForUser(
                                            true,
                                            serverUser.serverIp.toString(),
                                            serverUser.profileId.toString(),
                                            request.baseUrl ?: "empty"
                                        )
                                    }
                                }

                                // A success holding null is accepted only as EmptyResponse(null)
                                // when the class names match; otherwise it is logged and becomes a
                                // failure, so an empty Gson body ends as a failure here.
                                resultApiResponse = if (resultApiResponse.getOrNull() == null) {
                                    if (CasinoLayoutGamesResponse::class.java.name == EmptyResponse::class.java.name) {
                                        Result.success(
                                            EmptyResponse(null) as CasinoLayoutGamesResponse
                                        )
                                    } else {
                                        // Carries the message of resultApiResponse's exception,
                                        // which for a success holding null is itself null.
                                        log(
                                            "${CasinoLayoutGamesResponse::class.java.name} for: ${resultApiResponse.exceptionOrNull()?.message}",
                                            request.path,
                                            Exception("Deserialzed error")
                                        )
                                        Utils.logNetwork(
                                            "Deserialzed error at : ${CasinoLayoutGamesResponse::class.java.name}}",
                                            response,
                                            LoggingGeneralCodes.deserializeErrorCode.code,
                                            request,
                                            null,
                                            LogType.Warning,
                                            LogReason.Network,
                                            "".toByteArray()
                                        )
                                        Result.failure(
                                            Throwable("Deserialzed error")
                                        )
                                    }
                                } else resultApiResponse
                            }

                            // The original parse exception is kept only in this log text before
                            // the result is replaced by a generic Throwable.
                            resultApiResponse.isFailure -> {
                                log(
                                    "${CasinoLayoutGamesResponse::class.java.name} for: ${resultApiResponse.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${CasinoLayoutGamesResponse::class.java.name}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                resultApiResponse = Result.failure(
                                    Throwable("Deserialzed error")
                                )
                            }
                        }


                    } catch (e: JsonParseException) {
                        // A JsonParseException thrown during the checks above is logged with its
                        // own message and turned into the same generic failure.
                        log(
                            "${CasinoLayoutGamesResponse::class.java.name} for: ${e.message}",
                            request.path,
                            e
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${CasinoLayoutGamesResponse::class.java.name}",
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )

                        // Result failed
                        resultApiResponse = Result.failure(
                            Throwable("Deserialzed error")
                        )
                    }


                    // Any failure or null returns from the callback without emitting, so parse
                    // problems never reach subscribers as an error; only request errors do.
                    val responseModel =
                        resultApiResponse.getOrNull() as CasinoLayoutGamesResponse? ?: return@subscribe

                    this.response.onNext(responseModel)
                }
            }
        // The local is typed nullable, so the !! asserts it is present; the add is skipped when
        // the inherited holder is null.
        this.disposable?.add(disposable!!)
    }
}
