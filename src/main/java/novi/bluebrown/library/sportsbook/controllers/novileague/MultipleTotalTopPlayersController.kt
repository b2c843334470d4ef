/*
 * Loads the combined top-players leaderboard and keeps the latest decoded TotalLeaderBoard in a
 * BehaviorSubject. The request is built once at construction, so fetchData can be called directly
 * and repeatedly. The body is decoded with kotlinx.serialization or Gson, chosen by
 * deserializer.type. A null or failed result is logged and turned into a generic failure, and only
 * a successful model reaches response.
 */
package novi.bluebrown.library.sportsbook.controllers.novileague

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.BehaviorSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.sportsbook.internal.models.novileague.TotalLeaderBoard
import novi.bluebrown.library.sportsbook.request.novileague_euro.MultipleTopPlayersRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class MultipleTotalTopPlayersController : BaseController() {
    /**
     * Created with no arguments at construction and never reassigned, so every fetchData sends the
     * same request.
     */
    private var request: MultipleTopPlayersRequest = MultipleTopPlayersRequest()

    /**
     * BehaviorSubject replays the most recent leaderboard to each new subscriber, so observers
     * attaching after a fetch completes still get it. Before the first success they get nothing.
     */
    var response: BehaviorSubject<TotalLeaderBoard> = BehaviorSubject.create()

    override fun fetchData() {
        // Only a success callback is passed. The pair is destructured into the raw body and the
        // network response, which is used only for logging.
        val singleDisposable = doRequest(request).subscribe { pair ->
            val (body, networkResponse) = pair
            // Deserialize the body with whichever parser the controller is configured for
            var result: Result<Any?> = when (deserializer.type) {
                // Decodes the whole body as a UTF-8 string, using a serializer for
                // TotalLeaderBoard from the shared Json's serializers module.
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json = DeserializeJson.json
                        val serializer = json.serializersModule.serializer(typeOf<TotalLeaderBoard>())
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                // Streams the body into Gson through a UTF-8 reader. An exception in either branch
                // becomes a failed Result instead of escaping the callback.
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, TotalLeaderBoard::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // Example: a body that decodes to null fails the ServerUserModel check and the
            // EmptyResponse name comparison. It is then logged and ends as a failure, so no value
            // is emitted.
            try {
                if (result.isSuccess) {
                    val totalLeaderBoard = result.getOrNull()
                    // The server IP is stored and reported to Tracker only if the decoded object
                    // is a ServerUserModel. The report is sent only for an authenticated user.
                    if (totalLeaderBoard is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = totalLeaderBoard.serverIp
                        if (totalLeaderBoard.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                "${totalLeaderBoard.serverIp}",
                                "${totalLeaderBoard.profileId}",
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (totalLeaderBoard == null) {
                        // Class names are compared, so the EmptyResponse substitution applies only
                        // when the target type is EmptyResponse itself.
                        if (TotalLeaderBoard::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null))
                        } else {
                            log(
                                "${TotalLeaderBoard::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${TotalLeaderBoard::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The decode exception is logged with its message and then replaced by a
                    // failure with a fixed message, so result does not keep the cause.
                    log(
                        "${TotalLeaderBoard::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${TotalLeaderBoard::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A Gson JsonParseException thrown during post-processing is handled like any
                // other decode failure.
                log(
                    "${TotalLeaderBoard::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${TotalLeaderBoard::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Any failure makes getOrNull return null, so the callback exits and the subject keeps
            // its previous value.
            val totalLeaderBoard = result.getOrNull() as TotalLeaderBoard? ?: return@subscribe
            response.onNext(totalLeaderBoard)
        }
        // Registers the subscription with the inherited disposable so it is released together with
        // the controller's other subscriptions.
        disposable.add(singleDisposable)
    }
}
