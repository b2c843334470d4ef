/*
 * Fetches the verification model for an optional reason and publishes every outcome as a `Result`
 * on `response`. A caller sets up the request with `initRequest` and then calls `fetchData`. The
 * subscription in `fetchData` parses the body with kotlinx.serialization or Gson, depending on the
 * inherited `deserializer` type. A parsed `ServerUserModel` updates the shared account storage's
 * server address and, when authenticated, is reported to the tracker. Null results and parse
 * failures are written to the general log and the network log and then replaced by one generic
 * failure, so subscribers see `Result.failure` for both transport errors and unusable bodies.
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

import kotlin.reflect.typeOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.VerificationModelData
import novi.bluebrown.library.account.request.register.GetVerificationModelRequest
import novi.bluebrown.library.account.request.register.VerificationReason
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class GetVerificationModelController : BaseController() {

    /**
     * Only `initRequest` sets this, and `fetchData` reads it, so calling `fetchData` first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: GetVerificationModelRequest
    /**
     * A PublishSubject delivers only to subscribers present at emission, so observers must
     * subscribe before `fetchData` finishes or they miss the result.
     */
    var response = PublishSubject.create<Result<VerificationModelData?>>()

    /**
     * A null reason is passed through unchanged, and calling this again replaces the request that
     * the next `fetchData` sends.
     */
    fun initRequest(reason: VerificationReason? = null) {
        this.request = GetVerificationModelRequest(reason = reason)
    }

    override fun fetchData() {
        super.fetchData()
        // The callback receives either a (Body, Response) pair or an error, and each path ends by
        // emitting on `response`.
        doRequest(request).subscribe { response, error ->
            if (error != null) {
                // Transport errors go through the inherited handler and then reach subscribers
                // unchanged, without the deserialization logging below.
                handleException(error)
                this.response.onNext(Result.failure(error))
            } else {
                val noviRequest: NoviRequest = request
                val body: Body = response.first
                val networkResponse: Response = response.second
                // Each branch catches every Exception, so a malformed body becomes a failed Result
                // here instead of escaping the subscriber.
                var deserilizeResponse: Result<VerificationModelData?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The whole body is read into a byte array and decoded as UTF-8 text
                            // before kotlinx.serialization parses it.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // The serializer is looked up by reified type from the shared Json
                            // instance's module, so serializers registered there are used, and the
                            // cast to the concrete type is unchecked.
                            @Suppress("UNCHECKED_CAST")
                            val serializer = json.serializersModule
                                .serializer(typeOf<VerificationModelData>()) as KSerializer<VerificationModelData>
                            Result.success(json.decodeFromString(serializer, text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream and returns null for an
                            // empty body instead of throwing, so that case reaches the null
                            // handling below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, VerificationModelData::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (deserilizeResponse.isSuccess) {
                        val value = deserilizeResponse.getOrNull()
                        // Remember which server the user is on
                        if (value is ServerUserModel) {
                            // The server address is stored for every `ServerUserModel` result,
                            // authenticated or not; only the tracker call depends on
                            // `isAuthenticated`, and a null base URL is reported as "empty".
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    noviRequest.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A successful parse can still yield null, and unless the target type is
                        // `EmptyResponse` that null is handled like a parse failure.
                        if (value == null) {
                            if (VerificationModelData::class.java.name == EmptyResponse::class.java.name) {
                                deserilizeResponse = Result.success(EmptyResponse(null) as VerificationModelData)
                            } else {
                                // In this branch `exceptionOrNull()` is null, so the logged text
                                // ends in "for: null" and no parser cause is attached.
                                log(
                                    "${VerificationModelData::class.java.name} for: ${deserilizeResponse.exceptionOrNull()?.message}",
                                    noviRequest.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${VerificationModelData::class.java.name}}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                // Subscribers get this generic Throwable instead of any parser
                                // exception, and the details exist only in the two logs above.
                                deserilizeResponse = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserilizeResponse.isFailure) {
                        // Here the parser's message is included, e.g. "<class name> for: <parser
                        // message>", while the attached exception is a new generic one.
                        log(
                            "${VerificationModelData::class.java.name} for: ${deserilizeResponse.exceptionOrNull()?.message}",
                            noviRequest.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${VerificationModelData::class.java.name}",
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserilizeResponse = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // A JsonParseException raised while handling the parsed value is logged with
                    // its own exception and mapped to the same generic failure.
                    log("${VerificationModelData::class.java.name} for: ${e.message}", noviRequest.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${VerificationModelData::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserilizeResponse = Result.failure(Throwable("Deserialzed error"))
                }
                // Emits the final Result, which is the parsed value, the `EmptyResponse`
                // substitute or the generic failure.
                this.response.onNext(deserilizeResponse)
            }
        }.let {
            // The subscription is kept in the inherited `disposable` so it can be cleared together
            // with the controller's other subscriptions.
            disposable.add(it)
        }
    }
}
