/*
 * Posts an address given as a Gson JsonObject and turns the server's reply into a
 * RegistrationResponse that is published on response. initRequest has to run first, since
 * fetchData sends whatever request it built. The request travels through doRequest, and the
 * subscriber does all the work on the reply. That work is: emit transport errors, decode the body
 * with the parser deserializer.type selects, save the server IP from ServerUserModel replies, log
 * decoding failures, then push a Result.success Pair.
 */
package novi.bluebrown.library.account.controllers.register

import com.google.gson.JsonObject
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
import novi.bluebrown.library.account.request.register.SubmitAddressRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SubmitAddressController : BaseController() {

    /**
     * lateinit and written only by initRequest, so fetchData fails with
     * UninitializedPropertyAccessException until initRequest has been called.
     */
    private lateinit var request: SubmitAddressRequest
    /**
     * Nothing is replayed to late subscribers. Because results always arrive wrapped in
     * Result.success, callers tell a failed request apart by a non-null second element.
     */
    var response: PublishSubject<Result<Pair<RegistrationResponse?, Throwable?>>> = PublishSubject.create()

    override fun fetchData() {

        super.fetchData()

        val single = doRequest(request)

        // The body for decoding comes from response.first, and response.second is used only as the
        // data attached to network logs.
        val singleDisposable = single.subscribe { response, error ->

            if (error != null) {
                // After the base class handles the error, it goes out as (null, error). The early
                // return skips decoding, since nothing was received.
                handleException(error)
                this.response.onNext(Result.success(Pair(null, error)))
                return@subscribe
            }

            //Do deserialization here
            val deserialized: Result<Any?> = when (deserializer.type) {
                // Exceptions from either parser are caught into Result.failure, which keeps the
                // checks below as the single place where decoding outcomes are sorted.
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
                        // An empty stream makes Gson return null instead of throwing, so that case
                        // is handled by the null check below.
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

                    // Only replies whose runtime type is ServerUserModel touch NoviAccountStorage,
                    // and the IP is saved before the authentication check.
                    if (deserializedResult is ServerUserModel) {

                        NoviAccountStorage.shared.serverIP = deserializedResult.serverIp

                        // A null isAuthenticated is not equal to true, so it skips tracking. Null
                        // fields appear as the text "null" in the templates, and a missing baseUrl
                        // is reported as "empty".
                        if (deserializedResult.isAuthenticated == true) {

                            //Send the serverIP to trackers
                            Tracker.sendServerIPForUser(
                                    sendToFireBase = true,
                                    serverIP = "${deserializedResult.serverIp}",
                                    userId = "${deserializedResult.profileId}",
                                    endPoint = request.baseUrl ?: "empty")
                        }
                    }

                    // A null result is accepted only if the expected type is EmptyResponse itself,
                    // in which case an EmptyResponse placeholder is returned. Any other type is
                    // logged with the shared deserialize error code and fails.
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

                    // The log keeps the parser's message, while the Result returned to the emit
                    // step holds a new generic Throwable.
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

                // A JsonParseException thrown from the block above gets the same logging and
                // generic failure, with the exception itself attached to the log.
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

            // The error slot is null here in every case. For a failed reg, getOrNull gives null,
            // so a bad body reaches subscribers as (null, null).
            this.response.onNext(Result.success(Pair(reg.getOrNull() as RegistrationResponse?, null)))


        }

        // The subscription joins the controller's disposable container, so clearing that container
        // also drops this pending reply.
        disposable.add(singleDisposable)
    }

    /**
     * Each call overwrites the request, so the next fetchData submits the most recently supplied
     * address JSON.
     */
    fun initRequest(data: JsonObject){
        request = SubmitAddressRequest(data)
    }

}
