/*
 * Fetches the sportsbook configuration, decodes it, stores it in the shared SportBookStorage and
 * then publishes it. Each fetchData call builds a fresh SportsBookConfigRequest, so no setup call
 * is needed first. The body is decoded by whichever decoder the inherited deserializer selects,
 * and the outcome is normalized into a Result. Failures are logged and dropped without any
 * emission. On success, the storage fields are written before response emits, so code that reads
 * SportBookStorage when it gets the value sees the new configuration.
 */
package novi.norbevel.library.sportsbook.controllers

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
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.internal.models.Configuration
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import novi.norbevel.library.sportsbook.request.SportsBookConfigRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SportBookConfigController: BaseController() {

    /**
     * Configuration stream; as a PublishSubject it replays nothing, so a late subscriber gets no
     * earlier value, while the last stored one remains in SportBookStorage.shared.configuration.
     */
    var response: PublishSubject<Configuration> = PublishSubject.create()

    override fun fetchData(){
        super.fetchData()
        val request = SportsBookConfigRequest()
        val single: Single<Pair<Body, Response>> = doRequest(request)
        val singleDisposable = single.subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            val deserializeConformer = deserializer
            val (data, serverResponse) = pair!!
            // Each decoder is wrapped so that its exception becomes a failed Result; kotlinx
            // decodes a UTF-8 string copy of the bytes, and Gson streams the body through a UTF-8
            // reader.
            val result = when(deserializeConformer.type){
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializeConformer.deserializeJson
                    val r = try {
                        val text = String(data.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<Configuration>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    r
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializeConformer.deserializeGson
                    val r= try {
                        val json = deserializeGson.gson.fromJson(InputStreamReader(data.toStream(), StandardCharsets.UTF_8), Configuration::class.java)
                        Result.success(json)
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                r
                }
            }.let {
                // A failure, or a null success when the Configuration type name differs from
                // EmptyResponse, is logged with the deserialize error code and request path and
                // turned into a generic failure; a non-null success is returned unchanged.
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
                            if (Configuration::class.java.name == EmptyResponse::class.java.name) {
                                @Suppress("UNCHECKED_CAST")
                                return@let Result.success(EmptyResponse(null) as Configuration)
                            } else {
                                log(Configuration::class.java.name+" for: "+it.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : ${Configuration::class.java.name}}", serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                return@let Result.failure(Throwable("Deserialzed error"))
                            }
                        } else {
                            return@let it
                        }
                    } else if (it.isFailure) {
                        log(Configuration::class.java.name+" for: "+it.exceptionOrNull()?.message, request.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : ${Configuration::class.java.name}", serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        return@let Result.failure(Throwable("Deserialzed error"))
                    } else {
                        return@let it
                    }
                } catch (e: JsonParseException) {
                    log(Configuration::class.java.name+" for: "+e.message, request.path, e)
                    Utils.logNetwork("Deserialzed error at : ${Configuration::class.java.name}", serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    return@let Result.failure(Throwable("Deserialzed error"))
                }
            }.getOrNull()
            // A null here means the failure was already logged above, so the storage keeps its
            // previous configuration and subscribers get nothing.
            result ?: return@subscribe
            SportBookStorage.shared.configuration = result
            // The virtuals and promotions web view models are rebuilt from the storage getters
            // only after the new configuration has been assigned, each with a null second
            // argument.
            SportBookStorage.shared.virtuals = ServerWebViewsModel(SportBookStorage.shared.getVirtualsUrl(), null)
            SportBookStorage.shared.promotions = ServerWebViewsModel(SportBookStorage.shared.getPromotionsUrl(), null)
            // Emitted last, after all three storage writes have completed.
            response.onNext(result)
        }
        // The subscription joins the inherited disposable container so that it is disposed
        // together with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

}
