/*
 * Looks up registration data for a CPF and country and publishes the decoded outcome on a subject.
 * initRequest must run before fetchData, because fetchData reads the lateinit request and would
 * otherwise throw UninitializedPropertyAccessException. fetchData sends the request through
 * doRequest and decodes the body with kotlinx.serialization or Gson, depending on the configured
 * deserializer type. It logs decode failures and null bodies and replaces them with a generic
 * failure, and it updates shared account storage when the decoded object is a ServerUserModel. A
 * transport error is reported as a successful CPFResponseModel carrying a field error.
 */
package novi.bluebrown.library.account.controllers.register

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.Errors
import novi.bluebrown.library.account.models.RegistrationErrorFields
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.registration.CPFResponseModel
import novi.bluebrown.library.account.request.register.CPFRetrieveRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CPFController: BaseController() {

    /**
     * Set only by initRequest; calling initRequest again replaces it, and the next fetchData sends
     * the new values.
     */
    private lateinit var request: CPFRetrieveRequest
    /**
     * PublishSubject does not replay, so only subscribers attached before the callback fires
     * receive the Result.
     */
    var response: PublishSubject<Result<CPFResponseModel?>> = PublishSubject.create()
    override fun fetchData() {
        super.fetchData()
        val disposableData = doRequest(request).subscribe { pair, throwable ->
            if (throwable != null){
                handleException(throwable)
                // Unlike a decode error, a transport error is emitted as a success whose model
                // holds false and a single error on the "tin" field with "Generic Error", so
                // subscribers see a field error rather than a failed Result.
                response.onNext(Result.success(CPFResponseModel(false, errors = Errors(fields = listOf(RegistrationErrorFields("tin", "Generic Error"))))))
                return@subscribe
            }
            val conformer = deserializer
            // With no throwable, the pair is expected to hold the body and the HTTP response; the
            // !! throws if it is absent.
            val (body, httpResponse) = pair!!
            // Decode the body with whichever deserializer is configured
            var result: Result<CPFResponseModel?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The byte array is copied and decoded as UTF-8 text before
                        // kotlinx.serialization parses it; a parse exception becomes a failed
                        // Result instead of propagating.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<CPFResponseModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads straight from the body stream; for an empty body Gson returns
                        // null, which gives a success holding null that is handled below.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CPFResponseModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                when(result.isSuccess) {
                    true ->{
                        val theResult: Any? = result.getOrNull()
                        // Only a decoded ServerUserModel updates the shared server IP; the tracker
                        // is told only for an authenticated user, with "empty" sent in place of a
                        // null base URL.
                        if (theResult is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP =
                                theResult.serverIp

                            if (theResult.isAuthenticated)
                                Tracker.sendServerIPForUser(true, theResult.serverIp.toString(), theResult.profileId.toString(), this.request.baseUrl ?: "empty")
                        }

                        // A null success is treated as a decode error unless the target model's
                        // class name equals EmptyResponse's, in which case an EmptyResponse with a
                        // null payload is substituted.
                        if (theResult == null) {
                            if (CPFResponseModel::class.java.name != EmptyResponse::class.java.name) {
                                log("${CPFResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                                val exceptionMessage = "Deserialzed error at : ${CPFResponseModel::class.java.name}}"
                                // Logs the deserialize error code as a network warning, with the
                                // HTTP response, the request and an empty byte payload.
                                Utils.logNetwork(exceptionMessage, httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                                result = Result.failure(Throwable("Deserialzed error"))
                            } else
                                result = Result.success(EmptyResponse(null) as CPFResponseModel)
                        }
                    }
                    // A failed decode is logged and replaced with a generic "Deserialzed error"
                    // failure, so subscribers never see the original exception.
                    false -> {
                        log("${CPFResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                        val exceptionMessage = "Deserialzed error at : ${CPFResponseModel::class.java.name}"
                        Utils.logNetwork(exceptionMessage, httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                }
            } catch (err: JsonParseException) {
                // A JsonParseException raised while post-processing is logged with its own message
                // and likewise becomes the generic failure.
                log("${CPFResponseModel::class.java.name} for: ${err.message}", request.path, err)
                val exceptionMessage = "Deserialzed error at : ${CPFResponseModel::class.java.name}"
                Utils.logNetwork(exceptionMessage, httpResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // One Result is emitted per successful request, after all the normalisation above.
            response.onNext(result as Result<CPFResponseModel>)
        }
        // Keeps the subscription in the inherited disposable container alongside the controller's
        // other subscriptions.
        disposable.add(disposableData)
    }

    /**
     * Builds a new CPFRetrieveRequest from the two nullable values as given; it must be called
     * before fetchData.
     */
    fun initRequest(cpf: String?, countryId: String?){
        request = CPFRetrieveRequest(cpf, countryId)
    }

}
