/*
 * Fetches event info for one bet context and publishes the reply, decoded as an array of strings,
 * to subscribers of `response`. initRequest builds the EventInfoRequest and must run before
 * fetchData, which sends it through the inherited doRequest and keeps the subscription in
 * `disposable`. Each reply is decoded by the kotlinx JSON or Gson backend chosen by
 * `deserializer.type` and wrapped in a Result. Failures and null results are logged both locally
 * and through Utils.logNetwork, then turned into a failure. Only a non-null decoded array reaches
 * `response.onNext`, and a failed reply emits nothing, neither a value nor an error.
 */
package novi.norbevel.library.sportsbook.controllers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.sportsbook.request.EventInfoRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TooltipController : BaseController() {

    /**
     * Hot subject: each successful fetch pushes one array, and a subscriber added after an
     * emission does not receive it. This class only calls onNext, never onError or onComplete.
     */
    var response: PublishSubject<Array<String>> = PublishSubject.create()
    /**
     * Set only by initRequest. Reading it before that throws UninitializedPropertyAccessException,
     * so fetchData depends on that call order.
     */
    private lateinit var request: EventInfoRequest

    override fun fetchData() {
        // Each call sends a new request and adds one more subscription to the inherited
        // `disposable` container.
        disposable.add(
            doRequest(request).subscribe { (body: Body, response: Response) ->
                val deserializer = deserializer
                // The same request object, read as a NoviRequest for the path and baseUrl used by
                // the logging below.
                val request1: NoviRequest = request

                // Decode the body with the configured deserialization backend
                var result: Result<Array<String>> = when (deserializer.type) {
                    // kotlinx path: the bytes are read as UTF-8 text and decoded with the shared
                    // serializers module. Any exception, such as malformed JSON or an object
                    // instead of an array, becomes Result.failure instead of escaping the
                    // subscriber. For example, `["a","b"]` gives arrayOf("a", "b").
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString(json.serializersModule.serializer<Array<String>>(), text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    // Gson path: the body is streamed through a UTF-8 reader instead of first
                    // being built into a String. Gson returns null rather than throwing when the
                    // body is empty, which the null handling below covers.
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, Array<String>::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // Keep track of the server the user is attached to
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request1.baseUrl ?: "empty"
                                )
                            }
                        }
                        if (value == null) {
                            if (Array<String>::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("CAST_NEVER_SUCCEEDS")
                                result = Result.success(EmptyResponse(null) as Array<String>)
                            } else {
                                // A success holding null is treated as a decode error: it is
                                // logged with the deserialize error code and an empty byte
                                // payload, then replaced by a failure so the emit step stops.
                                log(
                                    "${Array<String>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request1.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${Array<String>::class.java.name}}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request1,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // Decode exceptions arrive here. The original message goes only into the
                        // local log, while the network log gets the type name as a Warning entry.
                        log(
                            "${Array<String>::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request1.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${Array<String>::class.java.name}",
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request1,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        // The original exception is dropped, so from here on only the generic
                        // message remains.
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // Same logging as the failure branch, but for a JsonParseException raised
                    // inside this block, which is passed to the local log itself.
                    log("${Array<String>::class.java.name} for: ${e.message}", request1.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${Array<String>::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request1,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // Any failure ends the callback here, so subscribers of `response` get no signal
                // at all for a failed fetch.
                val myResponse = result.getOrNull() ?: return@subscribe
                this.response.onNext(myResponse)
            }
        )
    }

    /**
     * Must be called before fetchData. Calling it again replaces the request used by later
     * fetches: for example, initRequest(42) followed by fetchData() sends EventInfoRequest(42).
     */
    fun initRequest(betContextId: Int) {
        request = EventInfoRequest(betContextId)
    }
}
