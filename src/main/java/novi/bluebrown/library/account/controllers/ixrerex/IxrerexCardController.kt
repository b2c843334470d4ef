/*
 * Requests card settings through doRequest and turns the response body into an
 * IxrerexConfiguration that is pushed to response. initRequest must run before fetchData, because
 * request is lateinit and reading it earlier throws UninitializedPropertyAccessException. Inside
 * the subscriber, a transport error goes to handleException. Otherwise the body is decoded with
 * kotlinx.serialization or Gson, chosen by deserializer.type, and the outcome is held as a Result.
 * Failed or null decodes are logged and end as a failure, so only a successfully decoded value is
 * emitted.
 */
package novi.bluebrown.library.account.controllers.ixrerex

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.reflect.typeOf
import kotlin.text.Charsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.IxrerexConfiguration
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.JumioCardSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Fetches the Ixrerex configuration for one card and pushes it to subscribers of response.
 */
class IxrerexCardController : BaseController() {

    /**
     * Built by initRequest and read by fetchData for the call itself, for request.path in logs and
     * for request.baseUrl in tracking.
     */
    private lateinit var request: JumioCardSettingsRequest
    /**
     * A PublishSubject delivers only to observers already subscribed when onNext runs, so callers
     * subscribe before fetchData; decode failures never reach it as errors.
     */
    var response: PublishSubject<IxrerexConfiguration> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // A non-null throwable is handed to handleException and ends the callback, so the code
        // below treats pair as present; pair!! throws if it is null.
        val processSubscribe = doRequest(request).subscribe  { pair, throwable ->
            throwable?.let {
                handleException(it)
                return@subscribe
            }

            val deserializer = deserializer
            // first holds the raw body; second is the response data passed to Utils.logNetwork on
            // errors.
            val body = pair!!.first
            val responseData = pair.second

            // Each branch catches its own exception and wraps it in Result.failure, so a bad body
            // never escapes the subscriber.
            var bodyModel: Result<IxrerexConfiguration> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val content = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<IxrerexConfiguration>()) as KSerializer<IxrerexConfiguration>
                        Result.success(json.decodeFromString(serializer, content))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializer.deserializeGson.gson.fromJson(reader, IxrerexConfiguration::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if(bodyModel.isSuccess){

                    // Widened to Any? so the ServerUserModel type check and the null check below
                    // compile against the decoded value, which can be null even on success.
                    val resultPreDeserialized: Any? = bodyModel.getOrNull()

                    if(resultPreDeserialized is ServerUserModel){
                        NoviAccountStorage.shared.serverIP = resultPreDeserialized.serverIp

                        if(resultPreDeserialized.isAuthenticated){
                            // The server IP is reported only for authenticated users; a missing
                            // baseUrl is sent as "empty".
                            Tracker.sendServerIPForUser(true, resultPreDeserialized.serverIp.toString(), resultPreDeserialized.profileId.toString(), request.baseUrl?:"empty")
                        }
                    }

                    if(resultPreDeserialized == null){
                        // An empty body is only acceptable when the expected type is EmptyResponse
                        if(IxrerexConfiguration::class.java.name == EmptyResponse::class.java.name){
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            bodyModel = Result.success(EmptyResponse(null) as IxrerexConfiguration)
                        }else{
                            "${IxrerexConfiguration::class.java.name} for: ${bodyModel.exceptionOrNull()?.message}".log(request.path, Exception("Deserialzed error"))
                            Utils.logNetwork(
                                "Deserialzed error at : ${IxrerexConfiguration::class.java.name}}",
                                responseData,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Replacing the null success with a failure makes the final emit step
                            // skip it.
                            bodyModel = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                }else if(bodyModel.isFailure){
                    "${IxrerexConfiguration::class.java.name} for: ${bodyModel.exceptionOrNull()?.message}".log(request.path, Exception("Deserialzed error"))
                    // Decoding threw: the original exception message is logged first, then the
                    // result is replaced by a generic failure so nothing is emitted.
                    Utils.logNetwork(
                        "Deserialzed error at : ${IxrerexConfiguration::class.java.name}",
                        responseData,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    bodyModel = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                "${IxrerexConfiguration::class.java.name} for: ${e.message}".log(request.path, e)
                // JsonParseException is Gson's parse error type; if one escapes the checks above
                // it is logged the same way and also ends as a failure.
                Utils.logNetwork(
                    "Deserialzed error at : ${IxrerexConfiguration::class.java.name}",
                    responseData,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                bodyModel = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a successful non-null value reaches response; every failure path has already
            // been logged, and subscribers get no signal for it.
            bodyModel.getOrNull()?.let { this.response.onNext(it) }
        }
        // Keeping the subscription in disposable lets it be disposed along with the other
        // subscriptions held there.
        disposable.add(processSubscribe)
    }

    /**
     * Replaces any earlier request; both arguments may be null and are passed to
     * JumioCardSettingsRequest unchanged. Call before fetchData.
     */
    fun initRequest(cardId: String?, cardKycStatus: Int?) {
        request = JumioCardSettingsRequest(cardId = cardId, cardKycStatus = cardKycStatus)
    }
}
