/*
 * Fetches a team's statistics for a bet context and emits each decoded OptaTeamStatisticsModel on
 * the response subject. Callers set the request with initRequest, then call fetchData. fetchData
 * runs doRequest and decodes the body with kotlinx JSON or Gson, depending on deserializer.type.
 * Null or failed decodes are logged and dropped, and transport errors go to handleException. As a
 * result, subscribers receive only successfully decoded, non-null models. The subscription is
 * stored in the inherited disposable container.
 */
package novi.norbevel.library.sportsbook.controllers.specialCompetition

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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.request.specialCompetition.TeamStatisticsRequest
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TeamStatisticsController : BaseController() {

    /**
     * Assigned only by initRequest. Reading it in fetchData before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: TeamStatisticsRequest

    /**
     * Observers must subscribe before the response arrives, since a PublishSubject does not
     * replay. No onError is ever sent through it.
     */
    var response: PublishSubject<OptaTeamStatisticsModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // On error the callback hands off to handleException and returns. The pair is touched only
        // when error is null.
        val disposable = doRequest(request).subscribe { pair, error ->

            if (error != null) {
                handleException(error)

                return@subscribe
            }

            // The destructured response is the raw network response. It is used only for network
            // logging below.
            val (body, response) = pair!!

            // Each decoder branch turns any thrown Exception into a failed Result. The result type
            // allows null, which Gson may return.
            var result: Result<OptaTeamStatisticsModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The body bytes are read in full and decoded as UTF-8, since
                        // decodeFromString takes a complete string.
                        val string = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The serializer is resolved at runtime from the shared module by type, so
                        // module registrations apply. The cast is unchecked because
                        // serializer(KType) returns KSerializer<Any?>.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<OptaTeamStatisticsModel>()) as KSerializer<OptaTeamStatisticsModel>
                        Result.success(json.decodeFromString(serializer, string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }

                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson parses straight from the body stream. An empty body yields null
                        // instead of throwing, and the null check below handles that.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, OptaTeamStatisticsModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Each failure path here writes to log and to Utils.logNetwork with the deserialize
            // error code. It then stores a generic failure in result.
            try {
                if (result.isSuccess) {
                    val objectResult: Any? = result.getOrNull()

                    // If the decoded value is a ServerUserModel, its server IP goes into shared
                    // account storage. For authenticated users, the IP, profile id and base URL
                    // (or "empty" when baseUrl is null) are also sent to Tracker.
                    if (objectResult is ServerUserModel) {
                        val serverIP = objectResult.serverIp

                        NoviAccountStorage.shared.serverIP = serverIP

                        if (objectResult.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                objectResult.serverIp.toString(),
                                objectResult.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }

                    // A null success survives only when the target class name matches
                    // EmptyResponse. Any other null is logged and becomes a failure.
                    if (objectResult == null) {
                        if (OptaTeamStatisticsModel::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as OptaTeamStatisticsModel)
                        } else {
                            log(
                                "${OptaTeamStatisticsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${OptaTeamStatisticsModel::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray()
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The decoder's message goes into the log text. The replacement Throwable
                    // drops the original cause.
                    log(
                        "${OptaTeamStatisticsModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${OptaTeamStatisticsModel::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // This is the only path where the caught exception is passed as the log cause.
                log(
                    "${OptaTeamStatisticsModel::class.java.name} for: ${e.message}",
                    request.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${OptaTeamStatisticsModel::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray()
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Every failure gives null here, so nothing is emitted for it.
            val model = result.getOrNull()

            if (model != null) {
                // The qualifier picks the property, because the lambda's local response shadows
                // it.
                this@TeamStatisticsController.response.onNext(model)
            }
        }

        // The subscription's lifetime follows the inherited container. Clearing the container
        // stops a pending callback.
        this.disposable.add(disposable)
    }

    /**
     * Must be called before fetchData, and a later call replaces the request. For example,
     * initRequest(7, 3) then fetchData requests team 7 in bet context 3.
     */
    fun initRequest(teamId: Int, competitionHistoryBetContextId: Int) {
        request = TeamStatisticsRequest(teamId, competitionHistoryBetContextId)
    }
}
