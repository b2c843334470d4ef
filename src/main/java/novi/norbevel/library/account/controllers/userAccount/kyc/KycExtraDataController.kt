/*
 * Sends the stored KYC extra-data request and pushes the decoded registration response to
 * subscribers of response. init must run before fetchData, because fetchData reads the lateinit
 * request. fetchData subscribes to doRequest and hands transport errors to handleException.
 * Otherwise it decodes the body with kotlinx JSON or Gson, depending on deserializer.type, and
 * wraps the outcome in a Result. Decoding failures and null results are logged and nothing is
 * emitted, while a good result may first update the stored server IP and the tracker.
 */
package novi.norbevel.library.account.controllers.userAccount.kyc

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.RegistrationResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.account.request.userAccount.kyc.KycExtraDataModelRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class KycExtraDataController : BaseController(){

    private lateinit var request: KycExtraDataModelRequest

    /**
     * A PublishSubject only delivers values emitted after subscription, so callers should
     * subscribe before calling fetchData.
     */
    var response: PublishSubject<RegistrationResponse> = PublishSubject.create()

    /**
     * Must be called before fetchData, or reading the lateinit request throws
     * UninitializedPropertyAccessException.
     */
    fun init(requestCreated: KycExtraDataModelRequest){
        request = requestCreated
    }

    override fun fetchData() {
        super.fetchData()
        // The subscription is added to the inherited disposable container so it can be disposed
        // together with the controller's other work.
        disposable.add(doRequest(request).subscribe { result, throwable ->
            throwable?.also {
                // A transport error goes to handleException and processing stops here, so response
                // emits nothing for this call.
                handleException(it)
                return@subscribe
            }
            // When throwable is null the result is assumed present, and the !! throws if it is
            // not.
            val (body, urlResponse) = result!!
            // The cast supplies path and baseUrl for logging and tracking, and throws
            // ClassCastException if the request is not a NoviRequest.
            val requestKyc = request as NoviRequest
            // Deserialize the body with whichever deserializer the controller is configured for
            var decodedDataKyc: Result<RegistrationResponse?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        // Any decoding exception is captured as a failed Result instead of
                        // escaping the subscriber.
                        Result.success(DeserializeJson.json.decodeFromString<RegistrationResponse>(text))
                    } catch (ex: Exception) {
                        Result.failure(ex)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val gsonDeserializer = deserializer.deserializeGson
                    try {
                        // Gson reads straight from the body stream, and it returns null rather
                        // than throwing for an empty document, which the null check below handles.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(gsonDeserializer.gson.fromJson(reader, RegistrationResponse::class.java))
                    } catch (ex: Exception) {
                        Result.failure(ex)
                    }
                }
            }
            try {
                if (decodedDataKyc.isSuccess) {
                    val baseModel = decodedDataKyc.getOrNull()
                    if(baseModel is ServerUserModel){
                        // The server IP is stored globally before anything is emitted, but the
                        // tracker is notified only for authenticated users.
                        NoviAccountStorage.shared.serverIP = baseModel.serverIp
                        if (baseModel.isAuthenticated) Tracker.sendServerIPForUser(
                            baseModel.isAuthenticated,
                            "${baseModel.serverIp}",
                            "${baseModel.profileId}",
                            requestKyc.baseUrl ?: "empty")
                    }
                    // A successful decode that produced null is treated as a deserialization
                    // error: it is logged and turned into a failure.
                    if (baseModel == null) {
                        if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {
                            decodedDataKyc = Result.success(EmptyResponse(null) as RegistrationResponse)
                        } else {
                            log("${RegistrationResponse::class.java.name} for: ${decodedDataKyc.exceptionOrNull()?.message}",
                                requestKyc.path, Exception("Deserialzed error"))
                            Utils.logNetwork(
                                "Deserialzed error at : ${RegistrationResponse::class.java.name}}",
                                urlResponse, LoggingGeneralCodes.deserializeErrorCode.code,
                                requestKyc, error = null, logType = LogType.Warning, logReason = LogReason.Network, logBodyData = "".toByteArray())
                            decodedDataKyc = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (decodedDataKyc.isFailure) {
                    // The detailed exception message is logged here, then replaced by a generic
                    // failure.
                    log("${RegistrationResponse::class.java.name} for: ${decodedDataKyc.exceptionOrNull()?.message}",
                        requestKyc.path, Exception("Deserialzed error"))
                    Utils.logNetwork(
                        "Deserialzed error at : ${RegistrationResponse::class.java.name}",
                        urlResponse, LoggingGeneralCodes.deserializeErrorCode.code,
                        requestKyc, error = null, logType = LogType.Warning, logReason = LogReason.Network, logBodyData = "".toByteArray())
                    decodedDataKyc = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (ex: JsonParseException) {
                log("${RegistrationResponse::class.java.name} for: ${ex.message}", requestKyc.path, ex)
                Utils.logNetwork(
                    "Deserialzed error at : ${RegistrationResponse::class.java.name}",
                    urlResponse, LoggingGeneralCodes.deserializeErrorCode.code,
                    requestKyc, error = null, logType = LogType.Warning, logReason = LogReason.Network, logBodyData = "".toByteArray())
                decodedDataKyc = Result.failure(Throwable("Deserialzed error"))
            }
            // Any failure ends here silently, so response only ever receives non-null decoded
            // values.
            val decodedKyc = decodedDataKyc.getOrNull() ?: return@subscribe

            response.onNext(decodedKyc)
        })
    }
}
