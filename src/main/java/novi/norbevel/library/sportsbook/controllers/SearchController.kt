/*
 * Runs a text search against the server and publishes the decoded results through an RxJava
 * PublishSubject. Callers must call initRequest with the query before fetchData, because fetchData
 * reads the lateinit request and throws UninitializedPropertyAccessException if it was never set.
 * fetchData sends the request through the inherited doRequest and decodes the body with whichever
 * decoder the inherited deserializer selects. It then normalizes every outcome into a Result and
 * emits only non-null result arrays. The subscription goes into the inherited disposable
 * container, and stopSignalRObservation detaches any socket subscriber from the cache hub.
 */
package novi.norbevel.library.sportsbook.controllers

import android.net.Uri
import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.internal.models.events.SearchResult
import novi.norbevel.library.sportsbook.request.SearchRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SearchController: BaseController() {

    /**
     * Search result stream; as a PublishSubject it gives a subscriber only arrays emitted after it
     * subscribes, and nothing is emitted when the request or decoding fails.
     */
    var response: PublishSubject<Array<SearchResult>> = PublishSubject.create()
    private lateinit var request: SearchRequest
    /**
     * Socket subscriber attached to the cache hub, or null when none is attached;
     * stopSignalRObservation clears it.
     */
    private var signalRSubScribe: SocketSubscriber? = null

    override fun fetchData(){
        super.fetchData()
        val single: Single<Pair<Body, Response>> = doRequest(request)
        // Transport errors go to handleException and end the callback, so pair is unwrapped with
        // !! only once error is known to be null.
        val singleDisposable = single.subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            val deserializeConformer = deserializer
            val (data, serverResponse) = pair!!
            val request = this.request
            // Both branches wrap decoding in a Result so that any exception becomes a failure
            // instead of escaping the subscriber; the kotlinx branch decodes a UTF-8 string copy
            // of the bytes, the Gson branch reads the body as a UTF-8 stream.
            val result = when(deserializeConformer.type){
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializeConformer.deserializeJson
                    val r = try {
                        val text = String(data.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<Array<SearchResult>>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    r
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializeConformer.deserializeGson
                    val r = try {
                        val json = deserializeGson.gson.fromJson(InputStreamReader(data.toStream(), StandardCharsets.UTF_8), Array<SearchResult>::class.java)
                        Result.success(json)
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    r
                }
            }.let {
                try {
                    if (it.isSuccess) {
                        val value = it.getOrNull()
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated == true) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    "${value.serverIp}",
                                    "${value.profileId}",
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        if (value == null) {
                            if (Array<SearchResult>::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("UNCHECKED_CAST")
                                return@let Result.success(EmptyResponse(null) as Array<SearchResult>)
                            } else {
                                log(Array<SearchResult>::class.java.name+" for: "+it.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${Array<SearchResult>::class.java.name}}", serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                return@let Result.failure(Throwable("Deserialzed error"))
                            }
                        } else {
                            return@let it
                        }
                    } else if (it.isFailure) {
                        log(Array<SearchResult>::class.java.name+" for: "+it.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : ${Array<SearchResult>::class.java.name}", serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        return@let Result.failure(Throwable("Deserialzed error"))
                    } else {
                        return@let it
                    }
                } catch (e: JsonParseException) {
                    log(Array<SearchResult>::class.java.name+" for: "+e.message, request.path, e)
                    Utils.logNetwork("Deserialzed error at : ${Array<SearchResult>::class.java.name}", serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    return@let Result.failure(Throwable("Deserialzed error"))
                }
            }.getOrNull()
                result ?: return@subscribe
                response.onNext(result)
        }
        // Adds the subscription to the inherited disposable container so that it is disposed
        // together with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

    override fun stopSignalRObservation() {
        // The subscriber leaves the cache hub before its reference is nulled below, because once
        // the reference is cleared it could no longer be removed.
        signalRSubScribe?.let { WebSocketManager.shared(HubType.cache).leaveSubscriber(it) }
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    /**
     * Percent-encodes the query before building the request; for example, "real madrid" becomes
     * "real%20madrid".
     */
    fun initRequest(query: String) {
        val urlEncoded = Uri.encode(query)
        request = SearchRequest(urlEncoded)
    }

}
