/*
 * Fetches competition events team statistics and publishes each decoded OptaTeamStatisticsModel on
 * the response subject. A caller first calls initRequest to build the request, then fetchData,
 * which runs doRequest and decodes the body with the decoder chosen by deserializer.type (kotlinx
 * JSON or Gson). Decode failures are logged and emit nothing. Only non-null models reach
 * subscribers. Transport errors go to handleException and also emit nothing, so observers of
 * response see successes only. The subscription joins the inherited disposable container, so it is
 * cleared along with the controller.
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
import novi.norbevel.library.sportsbook.request.specialCompetition.TeamStatisticsCompetitionEventsRequest
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TeamStatisticsCompetitionEventsController : BaseController() {

    /**
     * Set only by initRequest. fetchData reads it first, so calling fetchData before initRequest
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: TeamStatisticsCompetitionEventsRequest

    /**
     * A PublishSubject delivers only to observers subscribed at emission time, so consumers must
     * subscribe before the response arrives. It never receives onError, so failures are not
     * signalled through it.
     */
    var response: PublishSubject<OptaTeamStatisticsModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        // The callback gets either a (body, response) pair or an error. The error path returns
        // early, so the pair is unpacked only when error is null.
        val disposable = doRequest(request).subscribe { pair, error ->

            if (error != null) {
                handleException(error)

                return@subscribe
            }

            // The !! relies on a null error coming with a non-null pair. The raw response is kept
            // for the network log calls below.
            val (body, response) = pair!!

            // The result is nullable because Gson can produce null. Each branch catches any
            // Exception and wraps it as a failure instead of throwing out of the callback.
            var result: Result<OptaTeamStatisticsModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    try {
                        // The whole body is copied to bytes and turned into a UTF-8 string,
                        // because decodeFromString needs the full text. The Gson branch reads from
                        // a stream instead.
                        val string = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The serializer is looked up at runtime from the shared module by type,
                        // so registrations in DeserializeJson.json apply. The cast is unchecked
                        // because serializer(KType) returns KSerializer<Any?>.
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
                        // Gson reads from the body stream through a UTF-8 reader. An empty stream
                        // gives a null model rather than an exception, and the null check below
                        // handles that case.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, OptaTeamStatisticsModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // Every failure path in this block logs through log and Utils.logNetwork with the
            // deserialize error code. It then replaces the result with a generic failure.
            try {
                if (result.isSuccess) {
                    val objectResult: Any? = result.getOrNull()

                    // A ServerUserModel result has its server IP saved in shared account storage.
                    // When the user is authenticated, that IP is also reported with the profile id
                    // and the request base URL, using "empty" when baseUrl is null.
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

                    // A successful decode that produced null stays a success only when the target
                    // class name equals EmptyResponse's. Otherwise it is logged and turned into a
                    // failure.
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
                    // The original exception message is written to the log. The stored failure is
                    // a new Throwable, so the cause is not carried past here.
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
                // Only this path passes the caught exception itself to log as the cause.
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

            // getOrNull yields null for every failure, so each failure path ends by not emitting.
            val model = result.getOrNull()

            if (model != null) {
                // The qualified this is required because the destructured local response shadows
                // the property inside the lambda.
                this@TeamStatisticsCompetitionEventsController.response.onNext(model)
            }
        }

        // Adding the subscription to the inherited container ties its lifetime to the controller.
        // Disposing the container cancels a pending request and its callback.
        this.disposable.add(disposable)
    }

    /**
     * Must run before fetchData, and calling it again replaces the request for the next fetch. For
     * example, initRequest(5, 12) followed by fetchData sends a request built from contentGroupId
     * 5 and competitionHistoryBetContextId 12.
     */
    fun initRequest(contentGroupId: Int, competitionHistoryBetContextId: Int) {
        request = TeamStatisticsCompetitionEventsRequest(contentGroupId, competitionHistoryBetContextId)
    }
}
