/*
 * Sends one request for a given path and turns the reply into an array of SearchResult, which is
 * emitted on the response subject. initRequest must run before fetchData, because request is
 * lateinit. fetchData subscribes to doRequest and decodes the body with whichever backend the
 * controller's deserializer selects, kotlinx.serialization or Gson, wrapping the outcome in a
 * Result. Request errors go to handleException. A decode that fails or yields null is logged both
 * through log and through Utils.logNetwork, and nothing is emitted. The subscription is added to
 * the inherited disposable container.
 */
package novi.bluebrown.library.test_exceptions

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
import novi.bluebrown.library.sportsbook.internal.models.events.SearchResult
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TestErrorController : BaseController() {

    /**
     * Subscribers receive only successful, non-null decodes, and no error is ever pushed through
     * this subject. Being a PublishSubject, it gives late subscribers nothing that was emitted
     * before they subscribed.
     */
    var response: PublishSubject<Array<SearchResult>> = PublishSubject.create()

    /**
     * Assigned by initRequest. Reading it in fetchData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: novi.bluebrown.library.test_exceptions.TestErrorRequest

    override fun fetchData() {
        super.fetchData()

        val disposable = doRequest(this.request).subscribe { t1, t2 ->
            if (t2 != null) {
                // A request error ends handling here: the return leaves only this lambda, and no
                // decoding, logging or emission follows.
                this.handleException(t2)
                return@subscribe
            }

            // Read once into a local, so the type check and the Gson branch both use the same
            // deserializer for this reply.
            val deserializer = this.deserializer
            val (requestData, response) = t1!!
            // Each branch catches its own exception and turns it into Result.failure, so decoding
            // errors do not escape the lambda at this stage.
            var serializer: Result<Array<SearchResult>?> =
                when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        try {
                            // The body bytes become UTF-8 text first, because decodeFromString
                            // takes a String.
                            val string = String(requestData.toByteArray(), Charsets.UTF_8)
                            val json: StringFormat = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(json.serializersModule.serializer<Array<SearchResult>>(), string)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads straight from the body stream through a UTF-8 reader,
                            // without first building a String.
                            val reader = InputStreamReader(requestData.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, Array<SearchResult>::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

            try {
                if (serializer.isSuccess) {
                    val data: Any? = serializer.getOrNull()
                    if (data is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = data.serverIp
                        if (data.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                data.serverIp.toString(),
                                data.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A successful decode can still give null; Gson, for example, returns null for
                    // an empty body or the JSON literal null. That case is logged as a
                    // deserialization error.
                    if (data == null) {
                        if (Array<SearchResult>::class.java.name == EmptyResponse::class.java.name) {
                            serializer = Result.success(EmptyResponse(null) as Array<SearchResult>)
                        } else {
                            log(
                                "${Array<SearchResult>::class.java.name} for: ${serializer.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${Array<SearchResult>::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            // Replacing the result with a failure makes getOrNull below return
                            // null, so nothing is emitted.
                            serializer = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (serializer.isFailure) {
                    // Uses the same logging as the null case: the app log plus a network entry
                    // with the deserialize error code, Warning type and an empty body.
                    log(
                        "${Array<SearchResult>::class.java.name} for: ${serializer.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${Array<SearchResult>::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    // The original exception is swapped for a generic Throwable. Only its message
                    // was kept, in the log line above.
                    serializer = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    "${Array<SearchResult>::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${Array<SearchResult>::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray()
                )
                // Same outcome as the other error paths: logged, converted to a failure and not
                // emitted.
                serializer = Result.failure(Throwable("Deserialzed error"))
            }

            // Non-null only when decoding succeeded and produced a value.
            val returnerdData: Array<SearchResult>? = serializer.getOrNull()

            if (returnerdData != null) {
                this.response.onNext(returnerdData)
            }
        }
        // The subscription is kept in the inherited disposable container together with the
        // controller's other requests.
        this.disposable.add(disposable)
    }

    /**
     * Must be called before fetchData. Calling it again replaces the request, so the next
     * fetchData uses the new path.
     */
    fun initRequest(path: String) {
        this.request = TestErrorRequest(path)
    }
}
