/*
 * Submits a registration step built from SingleStepRegisterData, decodes the reply into a
 * RegistrationResponse and pushes the outcome to subscribers of response. The caller must call
 * initRequest before fetchData, because fetchData reads the request it sets. fetchData sends the
 * request through doRequest and does all its work in the subscriber. There it forwards transport
 * errors, decodes the body with kotlinx.serialization or Gson according to deserializer.type,
 * records the server IP carried by ServerUserModel replies, logs decoding problems and emits a
 * Pair wrapped in Result.success.
 */
package novi.bluebrown.library.account.controllers.register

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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.RegistrationResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.register.RegisterSingleStepData
import novi.bluebrown.library.account.request.register.SingleStepRegisterRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SingleStepRegisterController : BaseController() {

    /**
     * Set only by initRequest, and it is lateinit, so fetchData throws
     * UninitializedPropertyAccessException if initRequest was never called.
     */
    private lateinit var request: SingleStepRegisterRequest
    /**
     * A PublishSubject replays nothing, so observers must subscribe before the reply arrives.
     * Every emission is Result.success, and a non-null second element means the request itself
     * failed.
     */
    var response: PublishSubject<Result<Pair<RegistrationResponse?, Throwable?>>> = PublishSubject.create()

    override fun fetchData() {

        super.fetchData()

        val single = doRequest(request)

        // response.first supplies the body to decode, and response.second is only passed on as
        // data for network logging.
        val singleDisposable = single.subscribe { response, error ->

            if (error != null) {

                // The base class handles the error first, then the error is emitted in the second
                // slot. The return skips decoding, because there is no body to decode.
                handleException(error)
                this.response.onNext(Result.success(Pair(null, error)))
                return@subscribe
            }

            //Do deserialization here
            val deserialized: Result<Any?> = when (deserializer.type) {
                // Both branches turn any thrown exception into Result.failure, so decoding
                // problems reach the checks below instead of escaping the subscriber.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val string = String(response.first.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<RegistrationResponse?>()) as KSerializer<RegistrationResponse?>
                        Result.success(json.decodeFromString(serializer, string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads straight from the stream and returns null for an empty body,
                        // which also lands in the null branch.
                        val reader = InputStreamReader(response.first.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, RegistrationResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            //Check if it is a ServerUserModel
            val reg = try {

                if (deserialized.isSuccess) {

                    val deserializedResult = deserialized.getOrNull()

                    // The server IP is stored for any ServerUserModel reply, authenticated or not,
                    // and only the tracker call depends on authentication.
                    if (deserializedResult is ServerUserModel) {

                        NoviAccountStorage.shared.serverIP = deserializedResult.serverIp

                        // Comparing with == true treats a null flag as not authenticated. The
                        // string templates turn null fields into "null", for example a missing
                        // profileId is sent as "null", and a null baseUrl is sent as "empty".
                        if (deserializedResult.isAuthenticated == true) {

                            //Send the serverIP to trackers
                            Tracker.sendServerIPForUser(
                                    sendToFireBase = true,
                                    serverIP = "${deserializedResult.serverIp}",
                                    userId = "${deserializedResult.profileId}",
                                    endPoint = request.baseUrl ?: "empty")
                        }
                    }

                    // A null decode result counts as success only when the response type is
                    // EmptyResponse itself, in which case a placeholder EmptyResponse is returned.
                    // Otherwise it is logged and turned into a generic failure.
                    if (deserializedResult == null) {

                        if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {

                            Result.success(EmptyResponse(null) as RegistrationResponse)

                        } else {

                            log("${RegistrationResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                                    request.path, Exception("Deserialzed error"))

                            Utils.logNetwork(tag = "Deserialzed error at : ${RegistrationResponse::class.java.name}}",
                                    data = response.second,
                                    statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest = request,
                                    null,
                                    logType = LogType.Warning,
                                    logReason = LogReason.Network,
                                    "".toByteArray())

                            Result.failure(Throwable("Deserialzed error"))
                        }

                    } else {
                        deserialized
                    }

                } else if (deserialized.isFailure) {

                    // The original decoding exception's message goes into the log, but the
                    // returned failure carries a new generic Throwable.
                    log("${RegistrationResponse::class.java.name} for: ${deserialized.exceptionOrNull()?.message}",
                            request.path, Exception("Deserialzed error"))

                    Utils.logNetwork(tag = "Deserialzed error at : ${RegistrationResponse::class.java.name}",
                            data = response.second,
                            statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest = request,
                            null,
                            logType = LogType.Warning,
                            logReason = LogReason.Network,
                            "".toByteArray())

                    Result.failure(Throwable("Deserialzed error"))

                } else {
                    deserialized
                }

            } catch (e: JsonParseException) {

                // A JsonParseException escaping the checks above is logged with its own exception
                // and turned into the same generic failure.
                log("${RegistrationResponse::class.java.name} for: ${e.message}",
                        request.path, e)

                Utils.logNetwork(tag = "Deserialzed error at : ${RegistrationResponse::class.java.name}",
                        data = response.second,
                        statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest = request,
                        null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        "".toByteArray())

                Result.failure(Throwable("Deserialzed error"))

            }

            // This emits a null error in every case. A failed reg yields a null registration
            // through getOrNull, so subscribers see decoding problems only as a missing
            // registration, and the details appear only in the logs.
            this.response.onNext(Result.success(Pair(reg.getOrNull() as RegistrationResponse?, null)))


        }
        // Adding the subscription to the controller's disposable container releases it together
        // with the controller's other subscriptions.
        disposable.add(singleDisposable)
    }

    /**
     * Each call replaces the previous request, so the next fetchData sends the latest data. A null
     * data value is handed to the request as is.
     */
    fun initRequest(data: RegisterSingleStepData?){
        request = SingleStepRegisterRequest(data)
    }

}
