/*
 * Fetches statistics for one player in a competition context and publishes each outcome, success
 * or failure, as a `Result` on `response`. `initRequest` needs the sports content group id from
 * `SportBookStorage`'s configuration, and it builds a request only when that id exists.
 * `fetchData` sends that request through `doRequest` and decodes the body with the deserializer
 * the shared conformer selects. It then validates the value and logs decode problems. Unlike a
 * subject that errors out, every path here emits through `onNext`, so `response` stays usable
 * across repeated fetches.
 */
package novi.bluebrown.library.sportsbook.controllers.specialCompetition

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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.request.specialCompetition.PlayerStatisticsRequest
import novi.bluebrown.library.sportsbook.response.specialCompetition.PlayerStatisticsModel
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PlayerStatisticsController : BaseController() {

    private lateinit var request: PlayerStatisticsRequest

    /**
     * Wraps results in `Result` so network and decode failures reach subscribers without
     * terminating the subject.
     */
    var response: PublishSubject<Result<PlayerStatisticsModel>> = PublishSubject.create<Result<PlayerStatisticsModel>>()

    private fun getContentGroupId(): Int? {
        // Returns null if the configuration or any nested level along the path is missing, which
        // makes `initRequest` skip building a request.
        return SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
    }

    override fun fetchData() {
        super.fetchData()
        // The Single callback delivers either a value pair or an error, never both, which
        // justifies the later force-unwrap of `pair`.
        val singleDisposable = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                // The raw network error is emitted as a failure, and `handleException` has already
                // processed it.
                this.response.onNext(Result.failure(error))
                return@subscribe
            }
            val conformer = deserializer
            val responsePair = pair!!
            val noviRequest: NoviRequest = request
            val (body, networkResponse) = responsePair
            // Each deserializer branch turns any exception into a failed `Result` rather than
            // throwing.
            var result: Result<PlayerStatisticsModel> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The kotlinx path decodes the whole body from a UTF-8 string; the Gson
                        // path reads it as a stream.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        Result.success(DeserializeJson.json.decodeFromString<PlayerStatisticsModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, PlayerStatisticsModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Remember the server the user is bound to and report it for authenticated users
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // Gson yields null for an empty body
                    if (value == null) {
                        // A null value counts as success only if the model type's class name
                        // matches `EmptyResponse`; for this model it falls to the error branch.
                        if (PlayerStatisticsModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as PlayerStatisticsModel)
                        } else {
                            // Since the result is a success here, `exceptionOrNull()` yields null
                            // and the message reads "for: null".
                            log(
                                "${PlayerStatisticsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${PlayerStatisticsModel::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Subscribers receive this generic failure, not a null value.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Logs the decoder's real exception message, then replaces it with the generic
                    // failure subscribers see.
                    log(
                        "${PlayerStatisticsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${PlayerStatisticsModel::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    "${PlayerStatisticsModel::class.java.name} for: ${e.message}",
                    noviRequest.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${PlayerStatisticsModel::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Emits on every non-network path, so each completed request produces exactly one
            // `Result`.
            this.response.onNext(result)
        }
        this.disposable.add(singleDisposable)
    }

    fun initRequest(competitionHistoryBetContextId: Int, teamId: Int, playerId: Int) {
        // If no content group id is configured, `request` is left unchanged: still unset (making
        // `fetchData` throw) or holding the previous call's values.
        getContentGroupId()?.let { id ->
            this.request = PlayerStatisticsRequest(
                contentGroupId = id,
                competitionHistoryBetContextId = competitionHistoryBetContextId,
                teamId = teamId,
                playerId = playerId)
        }
    }
}
