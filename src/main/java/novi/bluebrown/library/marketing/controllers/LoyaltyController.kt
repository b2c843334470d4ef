/*
 * Fetches a loyalty response for one lobby game code and pushes the decoded value to subscribers
 * of response. initRequest stores a LoyaltyRequest. fetchData hands that request to the inherited
 * doRequest and decodes the body with the decoder the inherited deserializer selects. It then
 * turns every decode problem into a logged failure and emits only successful non-null values.
 * Because request is lateinit shared state, initRequest must run before fetchData.
 */
package novi.bluebrown.library.marketing.controllers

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.marketing.models.LoyaltyResponse
import novi.bluebrown.library.marketing.request.LoyaltyRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class LoyaltyController: BaseController() {

    /**
     * As a PublishSubject it reaches only observers subscribed when onNext fires, and a failed
     * fetch emits nothing.
     */
    val response: PublishSubject<LoyaltyResponse> = PublishSubject.create()
    private lateinit var request: LoyaltyRequest

    override fun fetchData() {
        // Destructuring names the second element response, which shadows the subject field, so the
        // final emit has to write this.response.
        val singleDisposable = doRequest(request = request).subscribe { (body, response) ->
            var transformed: Result<LoyaltyResponse> = when (deserializer.type) {
                // Decodes the copied body bytes as UTF-8 text with kotlinx.serialization, and any
                // exception becomes a failed Result rather than escaping the subscriber.
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        Result.success(json.decodeFromString<LoyaltyResponse>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Gson reads the body as a UTF-8 stream and may return null for an empty body,
                // which leaves a success holding null for the checks below.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, LoyaltyResponse::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (transformed.isSuccess) {
                    // The cast to Any? allows a type test. If the value is a ServerUserModel, its
                    // server IP goes to shared account storage and, for an authenticated user, is
                    // reported through Tracker with request.baseUrl or the text empty.
                    when (transformed.getOrNull() as Any?) {
                        is ServerUserModel -> {
                            val model = transformed.getOrNull() as ServerUserModel
                            NoviAccountStorage.shared.serverIP = model.serverIp
                            if (model.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    serverIP = "${model.serverIp}",
                                    "${model.profileId}",
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                    }
                    val result = transformed.getOrNull()
                    if (result == null) {
                        // Class names are compared, so a null value becomes an EmptyResponse only
                        // when the two names match. Otherwise it is logged twice and turned into a
                        // failure.
                        if ((LoyaltyResponse::class.java.name == EmptyResponse::class.java.name)) {
                            transformed = Result.success(
                                (EmptyResponse(null) as LoyaltyResponse)
                            )
                        } else {

                            log(
                                "${LoyaltyResponse::class.java.name} for: ${
                                    transformed.exceptionOrNull()?.message
                                }",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${LoyaltyResponse::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                logType = LogType.Warning,
                                logReason = LogReason.Network,
                                "".toByteArray()
                            )
                            transformed = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (transformed.isFailure) {
                    // A decode exception from either branch lands here. Its message goes into the
                    // log text, and then it is replaced by a generic failure.
                    log(
                        "${LoyaltyResponse::class.java.name} for: ${
                            transformed.exceptionOrNull()?.message
                        }",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${LoyaltyResponse::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    transformed = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Covers a JsonParseException raised inside the block above, logging the exception
                // itself before marking the result failed.
                log(
                    "${LoyaltyResponse::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${LoyaltyResponse::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    logType = LogType.Warning,
                    logReason = LogReason.Network,
                    "".toByteArray()
                )
                transformed = Result.failure(Throwable("Deserialzed error"))
            }

            // Failures end the handler here, so subscribers receive no error event and get nothing
            // for this fetch.
            val completeResponse = transformed.getOrNull() ?: return@subscribe


            this.response.onNext(completeResponse)
        }
        disposable.add(singleDisposable)
    }

    /**
     * Overwrites any earlier request, and later fetchData calls reuse it until this is called
     * again.
     */
    fun initRequest(lobbyGameCode: String) {
        this.request = LoyaltyRequest(lobbyGameCode)
    }


}
