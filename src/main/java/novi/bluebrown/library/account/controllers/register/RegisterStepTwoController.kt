/*
 * Runs the second registration step along the same path as step three: fetchData sends the stored
 * request via doRequest, decodes the body into a RegistrationResponse with the configured JSON
 * backend, and reports through the response subject. Transport errors are handled and emitted with
 * a null response, while decoding problems are only logged. A ServerUserModel result updates
 * NoviAccountStorage's server IP and may be reported to Tracker. initRequest with non-null data
 * must come before fetchData, and subscribers must attach to response before the result arrives.
 */
package novi.bluebrown.library.account.controllers.register

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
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
import novi.bluebrown.library.account.models.registration.RegisterStepTwoRequestData
import novi.bluebrown.library.account.request.register.RegistrationStepTwoRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class RegisterStepTwoController: BaseController() {
    /**
     * Lateinit and set only by a non-null initRequest call; fetchData throws if it was never set.
     */
    private lateinit var request: RegistrationStepTwoRequest
    /**
     * A PublishSubject delivers only to current subscribers; a decode failure leaves it silent
     * instead of sending a pair.
     */
    var response: PublishSubject<Pair<RegistrationResponse?,Throwable?>> = PublishSubject.create<Pair<RegistrationResponse?,Throwable?>>()

    override fun fetchData(){
        super.fetchData()

            val single =  doRequest(request)
            // A non-null e means no pair; it is passed to handleException and emitted before
            // returning.
            val singleDisposable = single.subscribe { pair, e ->
                if (e != null) {
                    handleException(e)
                    this.response.onNext(Pair(null, e))
                    return@subscribe
                }
                val deserializer = deserializer
                val noviRequest: NoviRequest = request
                // Safe to unwrap because RxJava gives a success value whenever e is null; the
                // Response is used only in network logs.
                val body: Body = pair!!.first
                val fuelResponse: Response = pair.second

                // Deserialize the body with whichever backend the controller is configured for
                var result: Result<RegistrationResponse?> = when (deserializer.type) {
                    // Decodes the full body as UTF-8 text with kotlinx.serialization; an exception
                    // becomes Result.failure.
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            val text = String(body.toByteArray(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(json.decodeFromString<RegistrationResponse>(text))
                        } catch (err: Exception) {
                            Result.failure(err)
                        }
                    }
                    // Reads the body as a stream with Gson; an empty body yields null, not an
                    // exception.
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, RegistrationResponse::class.java))
                        } catch (err: Exception) {
                            Result.failure(err)
                        }
                    }
                }

                // The catch below covers JsonParseException only, raised while logging or
                // rebuilding result.
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        // value is typed Any? so this runtime check can match; an authenticated
                        // user triggers the Tracker report, with "empty" used when baseUrl is
                        // null.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated)
                                Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), noviRequest.baseUrl ?: "empty")
                        }
                        // Example: Gson on an empty body gives null, which is logged and failed
                        // unless the class names of RegistrationResponse and EmptyResponse match.
                        if (value == null) {
                            if (RegistrationResponse::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as RegistrationResponse)
                            } else {
                                log(RegistrationResponse::class.java.name + " for: " + result.exceptionOrNull()?.message, noviRequest.path, Exception("Deserialzed error"))
                                Utils.logNetwork("Deserialzed error at : " + RegistrationResponse::class.java.name + "}", fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, noviRequest, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // Logs the decoding exception's message under the request path, then
                        // replaces it with a bare "Deserialzed error" failure.
                        log(RegistrationResponse::class.java.name + " for: " + result.exceptionOrNull()?.message, noviRequest.path, Exception("Deserialzed error"))
                        Utils.logNetwork("Deserialzed error at : " + RegistrationResponse::class.java.name, fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, noviRequest, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (err: JsonParseException) {
                    log(RegistrationResponse::class.java.name + " for: " + err.message, noviRequest.path, err)
                    Utils.logNetwork("Deserialzed error at : " + RegistrationResponse::class.java.name, fuelResponse, LoggingGeneralCodes.deserializeErrorCode.code, noviRequest, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // Only a decoded non-null response is forwarded; failures end here after logging.
                val resp = result.getOrNull()
                if (resp != null) {
                    this.response.onNext(Pair(resp, null))
                }
            }

            // Keeps the subscription in the inherited container so it is disposed with it.
            disposable.add(singleDisposable)
    }

    /**
     * A null argument returns early and keeps any earlier request, so fetchData then resends old
     * data, or throws if none was ever set.
     */
    fun initRequest(registerStepTwoRequestData: RegisterStepTwoRequestData?){
        registerStepTwoRequestData ?: return
        request = RegistrationStepTwoRequest(registerStepTwoRequestData)
    }


}
