/*
 * Requests document settings for an intent, document type and custom document code, then decodes
 * the body into an IxrerexConfiguration and emits it on response. The order initRequest then
 * fetchData is required, since request is lateinit. The subscriber routes transport errors to
 * handleException and picks kotlinx.serialization or Gson from deserializer.type. It wraps the
 * outcome in a Result and logs every failed or null decode before discarding it, so subscribers
 * see successes only.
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
import novi.bluebrown.library.account.request.JumioDocumentSettingsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Fetches the Ixrerex configuration for a document type and pushes it to subscribers of response.
 */
class IxrerexDocumentController : BaseController() {

    /**
     * Holds the latest request from initRequest; fetchData also uses its path for log entries and
     * its baseUrl for IP tracking.
     */
    private lateinit var request: JumioDocumentSettingsRequest
    /**
     * Hot subject: values emitted before an observer subscribes are lost to it, and this class
     * only ever calls onNext on it, never onError.
     */
    var response: PublishSubject<IxrerexConfiguration> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // On a transport error the callback stops after handleException; otherwise pair must be
        // present, since pair!! throws on null.
        val processSubscribe = doRequest(request).subscribe  { pair, throwable ->
                throwable?.let {
                    handleException(it)
                    return@subscribe
                }

            val deserializer = deserializer
            val body = pair!!.first
            val responseData = pair.second

            // Both decoders turn exceptions into Result.failure, keeping errors inside the
            // callback for the logging steps that follow.
            var bodyModel: Result<IxrerexConfiguration> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // kotlinx.serialization decodes from a String, so the bytes are copied and
                        // read as UTF-8 first.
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
                        // Gson instead reads straight from the body stream through a UTF-8 reader.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializer.deserializeGson.gson.fromJson(reader, IxrerexConfiguration::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if(bodyModel.isSuccess){

                    // Taken as Any? so it can be tested against ServerUserModel and null
                    // regardless of the declared result type.
                    val resultPreDeserialized: Any? = bodyModel.getOrNull()

                    if(resultPreDeserialized is ServerUserModel){
                        // Stores the server IP in the shared NoviAccountStorage instance before
                        // any tracking call.
                        NoviAccountStorage.shared.serverIP = resultPreDeserialized.serverIp

                        if(resultPreDeserialized.isAuthenticated){
                            // Tracking fires only when isAuthenticated is true, with "empty" in
                            // place of a null baseUrl.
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
                            // A null value is logged as a deserialization warning with
                            // deserializeErrorCode and an empty byte payload.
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
                            // Turning the null success into a failure means the emit step at the
                            // end skips it.
                            bodyModel = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                }else if(bodyModel.isFailure){
                    "${IxrerexConfiguration::class.java.name} for: ${bodyModel.exceptionOrNull()?.message}".log(request.path, Exception("Deserialzed error"))
                    // This path covers a decoder that threw; its message is logged before the
                    // result is replaced by a generic failure.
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
                // A Gson JsonParseException raised inside the checks gets the same warning log and
                // failure result.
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

            // Emission happens only for a successful, non-null value; subscribers are not told
            // about failures.
            bodyModel.getOrNull()?.let { this.response.onNext(it) }
        }
        // The subscription is stored in disposable so it can be disposed with the others kept
        // there.
        disposable.add(processSubscribe)
    }

    /**
     * Overwrites any previous request with a JumioDocumentSettingsRequest built from the three
     * non-null strings; must run before fetchData.
     */
    fun initRequest(intent: String, documentType: String, customDocumentCode: String) {
        request = JumioDocumentSettingsRequest(
            intent = intent,
            documentType =  documentType,
            customDocumentCode =  customDocumentCode
            )
    }
}
