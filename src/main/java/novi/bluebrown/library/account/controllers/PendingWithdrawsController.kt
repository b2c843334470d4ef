/*
 * Runs a PendingWithdrawsRequest and decodes the reply into a PendingWithdrawsResponse that is
 * published on response. fetchData runs the request through doRequest and decodes the body with
 * kotlinx.serialization or Gson, depending on the shared deserializer's type. It then
 * post-processes the Result: a ServerUserModel value updates stored server data, and null or
 * failed results are logged to both loggers and turned into a generic failure. Subscribers see
 * only successful, non-null responses; errors never reach the subject.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.PendingWithdrawsResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.PendingWithdrawsRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PendingWithdrawsController : BaseController() {

    private val request = PendingWithdrawsRequest()

    /**
     * As a PublishSubject it does not replay, so an observer that subscribes after the reply
     * arrives misses it.
     */
    var response: PublishSubject<PendingWithdrawsResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Transport errors stop here, handed to the base class, before the pair is read.
                handleException(error)
                return@subscribe
            }
            val conformer = deserializer
            // Destructuring yields a local response that hides the subject field, so the final
            // emission uses this.response.
            val (body, response) = pair!!
            var json: Result<PendingWithdrawsResponse> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // A cloned copy of the body bytes is read as UTF-8 text and decoded with
                        // the shared Json format.
                        val string = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val format: StringFormat = DeserializeJson.json
                        // The serializer is looked up by KType and cast, unchecked, to the
                        // PendingWithdrawsResponse serializer.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = format.serializersModule.serializer(typeOf<PendingWithdrawsResponse>()) as KSerializer<PendingWithdrawsResponse>
                        Result.success(format.decodeFromString(serializer, string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        // The Gson branch reads the body stream directly through a UTF-8 reader
                        // instead of building a String.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, PendingWithdrawsResponse::class.java))
                    } catch (e: Exception) {
                        // A Gson failure is kept as a Result rather than thrown, like the other
                        // branch.
                        Result.failure(e)
                    }
                }
            }

            try {
                if (json.isSuccess) {
                    val value: Any? = json.getOrNull()
                    // we set the user ip, so we know which server serve this user
                    if (value is ServerUserModel) {
                        // The stored server IP changes for any ServerUserModel. The tracker call
                        // also needs isAuthenticated and falls back to "empty" for a missing
                        // baseUrl.
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            val serverIPName = value.serverIp.toString()
                            val profileId = value.profileId.toString()
                            Tracker.sendServerIPForUser(true, serverIPName, profileId, request.baseUrl ?: "empty")
                        }
                    }
                    if (value == null) {
                        // A null value becomes an EmptyResponse success only if this type's class
                        // name equals EmptyResponse's. Any other type logs the null and converts
                        // it to a failure.
                        if (PendingWithdrawsResponse::class.java.name == EmptyResponse::class.java.name) {
                            json = Result.success(EmptyResponse(null) as PendingWithdrawsResponse)
                        } else {
                            log(
                                "${PendingWithdrawsResponse::class.java.name} for: ${json.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${PendingWithdrawsResponse::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            json = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (json.isFailure) {
                    // Every decoding failure lands here. Its message is logged with a fresh
                    // generic exception, and the network log gets the raw response and the
                    // deserialize error code.
                    log(
                        "${PendingWithdrawsResponse::class.java.name} for: ${json.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${PendingWithdrawsResponse::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    // The original exception is replaced, so the underlying cause survives only in
                    // the log.
                    json = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // This catch guards only the post-processing above; decoding errors were already
                // captured by the when branches.
                log("${PendingWithdrawsResponse::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${PendingWithdrawsResponse::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                // Either this failure or a failed branch above leaves json without a value, so the
                // next statement emits nothing; a success is emitted as is.
                json = Result.failure(Throwable("Deserialzed error"))
            }

            // we can emit with non null value only
            json.getOrNull()?.let { this.response.onNext(it) }
        })
    }

}
