/*
 * Sends the second KYC step, an address made of postal code, city, street name, number,
 * neighborhood and municipality, and publishes the decoded KycSubmitResponse on response. The
 * request is stored by initRequest and read by fetchData, so initRequest must come first. The body
 * is decoded with whichever library the inherited deserializer selects. Failures and null results
 * are logged locally and to the network log and dropped, and only a non-null success reaches
 * onNext. Request errors are passed to handleException, and the subscription is kept in the
 * inherited disposable.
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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.KycSubmitResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.account.request.userAccount.kyc.KycModelRequestStepTwo
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class KYCControllerStepTwo : BaseController() {

    /**
     * A lateinit property; fetchData throws UninitializedPropertyAccessException if initRequest
     * has not set it.
     */
    private lateinit var request: KycModelRequestStepTwo
    /**
     * Subscribers receive only later emissions, because a PublishSubject keeps no past values.
     * Nothing here completes it or sends it an error.
     */
    var response: PublishSubject<KycSubmitResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // Exactly one branch runs: the error goes to handleException, or the result pair is
        // decoded.
        doRequest(request).subscribe { result, error ->
            if (error != null) {
                handleException(error)
            } else {
                val deserializer = deserializer
                // The force-unwrap relies on doRequest supplying a result whenever it supplies no
                // error.
                val (body, networkResponse) = result!!
                // Parser exceptions are wrapped in Result.failure here instead of propagating, and
                // a null Gson result stays a success holding null.
                var deserializedResult: Result<KycSubmitResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // The copied bytes are turned into a UTF-8 string, since the kotlinx
                            // decoder works on text.
                            val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                            Result.success(DeserializeJson.json.decodeFromString<KycSubmitResponse>(jsonString))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson decodes directly from a UTF-8 reader over the body stream.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, KycSubmitResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                // Only JsonParseException is handled, and exceptions from the tracking or logging
                // calls are not caught.
                try {
                    if (deserializedResult.isSuccess) {
                        val value = deserializedResult.getOrNull()
                        (value as? ServerUserModel)?.let { serverUserModel ->
                            NoviAccountStorage.shared.serverIP = serverUserModel.serverIp
                            // This is reached only for a response that is also a ServerUserModel,
                            // after its serverIp has been saved to shared storage. Authenticated
                            // users are also reported to Tracker, with "empty" standing in for a
                            // null baseUrl.
                            if (serverUserModel.isAuthenticated) {
                                Tracker.sendServerIPForUser(true, serverUserModel.serverIp.toString(), serverUserModel.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                        // Gson yields null for an empty body
                        if (value == null) {
                            if (KycSubmitResponse::class.java.name == EmptyResponse::class.java.name) {
                                deserializedResult = Result.success(EmptyResponse(null) as KycSubmitResponse)
                            } else {
                                // A null result is logged with the request path, sent to the
                                // network log as a warning with an empty payload, and then
                                // converted to a failure so nothing is published.
                                log(
                                    "${KycSubmitResponse::class.java.name} for: ${deserializedResult.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + KycSubmitResponse::class.java.name + "}",
                                    networkResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                deserializedResult = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (deserializedResult.isFailure) {
                        // The failure's message is logged before the original exception is
                        // replaced by a generic "Deserialzed error" failure.
                        log(
                            "${KycSubmitResponse::class.java.name} for: ${deserializedResult.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + KycSubmitResponse::class.java.name,
                            networkResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserializedResult = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // The caught parse exception itself is passed to the local log, and the
                    // network log gets the same warning as on the other paths.
                    log(KycSubmitResponse::class.java.name + " for: " + e.message, request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : " + KycSubmitResponse::class.java.name,
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    deserializedResult = Result.failure(Throwable("Deserialzed error"))
                }
                // Any failure returns from the callback without calling onNext, so a failed step
                // produces no emission.
                val deserializedResultData = deserializedResult.getOrNull() ?: return@subscribe
                response.onNext(deserializedResultData)
            }
        }.let { disposable.add(it) }
    }

    /**
     * Stores the address fields for the next fetchData; a later call overwrites them.
     */
    fun initRequest(
        postalCode: String,
        city: String,
        streetName: String,
        number: String,
        neighborhood: String,
        municipality: String
    ) {
        request = KycModelRequestStepTwo(postalCode, city, streetName, number, neighborhood, municipality)
    }
}
