/*
 * Sends a betslip to the server to be shared and publishes the id that comes back. initRequest
 * stores a request built from a map of String keys to Double values plus a bet-builder flag, and
 * it must run before fetchData because the field is lateinit. fetchData passes that request to
 * doRequest and parses the reply with either kotlinx JSON or Gson, depending on the configured
 * deserializer type. Empty, malformed or unparseable replies are logged through both log and
 * Utils.logNetwork, then dropped. Only a parsed ShareBetslipId is pushed to the response subject.
 */
package novi.bluebrown.library.sportsbook.controllers.betslip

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
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.share.ShareBetslipId
import novi.bluebrown.library.sportsbook.request.betslip.BetslipShareBetslipRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * Server controller.
 */
internal class BetslipShareController : BaseController() {
    /**
     * PublishSubject that gets each parsed share id; because it does not replay, an observer
     * subscribing after the reply arrives misses it.
     */
    var response: PublishSubject<ShareBetslipId> = PublishSubject.create()
    /**
     * Holds the last request built by initRequest, and fetchData fails with an
     * uninitialized-property error if initRequest was never called.
     */
    private lateinit var shareRequest: BetslipShareBetslipRequest

    /**
     * A null map is passed straight to the request constructor; this method does no checking or
     * copying of it.
     */
    fun initRequest(shareBetslipMap: Map<String, Double>?, isBetBuilder: Boolean) {
        shareRequest =
            BetslipShareBetslipRequest(
                shareBetslipMap,
                isBetBuilder
            )
    }

    override fun fetchData() {
        // The request to send is captured here, while the callback below reads shareRequest again,
        // so if initRequest runs before the reply arrives, logging uses the newer request.
        val myRequest = shareRequest
        disposable.add(
            doRequest(myRequest)
                .subscribe { (body, response) ->
                    val request: NoviRequest = shareRequest
                    // The deserializer type picks the decoding path; both branches capture
                    // exceptions as a failed Result so the subscriber callback itself does not
                    // throw on bad JSON.
                    var deserializedResult: Result<ShareBetslipId?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // kotlinx decoding works on a complete String, so the body bytes
                                // are first turned into UTF-8 text.
                                val jsonString = String(body.toByteArray().clone(), Charsets.UTF_8)
                                Result.success(DeserializeJson.json.decodeFromString<ShareBetslipId>(jsonString))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson parses directly from a UTF-8 reader over the body stream; a
                                // body with no JSON content makes fromJson return null instead of
                                // throwing.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, ShareBetslipId::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }
                    try {
                        if (deserializedResult.isSuccess) {
                            val value = deserializedResult.getOrNull()
                            // If the parsed value is a ServerUserModel, its server IP is saved in
                            // shared account storage before any further checks.
                            if (value is ServerUserModel) {
                                NoviAccountStorage.shared.serverIP = value.serverIp
                                // Tracking is sent only for authenticated users, with a null base
                                // URL replaced by the string "empty".
                                if (value.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        true,
                                        "${value.serverIp}",
                                        "${value.profileId}",
                                        request.baseUrl ?: "empty"
                                    )
                                }
                            }
                            // A successful parse that produced no object is treated as an error
                            if (value == null) {
                                // The name comparison decides between substituting an
                                // EmptyResponse and treating the null as a deserialize error.
                                if (ShareBetslipId::class.java.name == EmptyResponse::class.java.name) {
                                    @Suppress("CAST_NEVER_SUCCEEDS")
                                    deserializedResult = Result.success(EmptyResponse(null) as ShareBetslipId)
                                } else {
                                    // Because the Result here is a success, exceptionOrNull gives
                                    // null, so the logged message carries no exception text.
                                    log(
                                        "${ShareBetslipId::class.java.name} for: ${deserializedResult.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    val failMsg = "Deserialzed error at : ${ShareBetslipId::class.java.name}}"
                                    // Records a Warning-level network log with the deserialize
                                    // error code, the raw response and an empty body array.
                                    Utils.logNetwork(
                                        failMsg,
                                        response,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // Converting the null success to a failure makes the final
                                    // getOrNull produce null, so no id is published.
                                    deserializedResult = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (deserializedResult.isFailure) {
                            // For a failed parse, the underlying exception's message is logged,
                            // and then the Result is replaced by a generic failure that drops the
                            // original cause.
                            log(
                                "${ShareBetslipId::class.java.name} for: ${deserializedResult.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            val failMsg = "Deserialzed error at : ${ShareBetslipId::class.java.name}"
                            Utils.logNetwork(
                                failMsg,
                                response,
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
                        // Any JsonParseException escaping the checks above is logged with the
                        // caught exception and ends as the same generic failure.
                        log(
                            "${ShareBetslipId::class.java.name} for: ${e.message}",
                            request.path,
                            e
                        )
                        val failMsg = "Deserialzed error at : ${ShareBetslipId::class.java.name}"
                        Utils.logNetwork(
                            failMsg,
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        deserializedResult = Result.failure(Throwable("Deserialzed error"))
                    }
                    // Every failure path reaches this point as a failed Result and ends with no
                    // emission and no onError.
                    deserializedResult
                        // convert failure result to null
                        .getOrNull()
                        ?.let { shareBetslipId ->
                            this.response.onNext(shareBetslipId)
                        }
                }
        )
    }
}
