/*
 * Loads outright market views for a list of competition history bet context ids and keeps them
 * current through the cacheSB socket hub. initRequest must run before fetchData, because request
 * is lateinit and both fetch methods read it. fetchData first fetches one timestamp per context id
 * and requests data with the greatest one. Each reply is decoded with either kotlinx serialization
 * or Gson, checked, and published on response as a Result, and a successful result then replaces
 * the joined socket channels. A socket message that matches a current subscriber triggers another
 * fetchDataWithTimeStamp with that message's timestamp, so the cycle repeats for as long as
 * observation runs.
 */
package novi.norbevel.library.sportsbook.controllers.specialCompetition

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader

import kotlin.reflect.typeOf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketPages
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import novi.norbevel.library.sportsbook.request.TimeStampRequestData
import novi.norbevel.library.sportsbook.request.specialCompetition.StatisticsCompetitionOutrightsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class StatisticsCompetitionOutrightsController : BaseController() {
    /**
     * Set only by initRequest; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var request: StatisticsCompetitionOutrightsRequest
    /**
     * Channels joined for the latest successful result; leaveSubscribers walks this list, and the
     * socket stream listener uses it to filter incoming messages.
     */
    var signalRSubScribe: List<SocketSubscriber>? = null

    /**
     * Carries both successes and failures, and as a PublishSubject it gives observers only the
     * results emitted after they subscribe.
     */
    val response = PublishSubject.create<Result<Array<CompetitionMarketViewModel?>>>()

    override fun fetchData(){
        super.fetchData()
        // Context ids are sent as strings, all tagged with the marketviewCompetition content type.
        fetchTimeStamps(request.competitionHistoryBetContextIds.map { TimeStampRequestData("$it", contentType = ContentUpdateTypes.marketviewCompetition)}) {
            // Timestamps are compared as strings and a null counts as the empty string, so for
            // "99" and "100" the pick is "99"; a null or empty list leaves latestTimeStamp null
            // and the fetch goes out without a timestamp.
            val latestTimeStamp = it?.maxByOrNull { it.timestamp ?: "" }
            fetchDataWithTimeStamp(latestTimeStamp?.timestamp)
        }
    }

    /**
     * Init request with competition history bet context ids
     * @param competitionHistoryBetContextIds competition history bet context ids
     * */
    fun initRequest( competitionHistoryBetContextIds:List<Int>) {
        this.request = StatisticsCompetitionOutrightsRequest(competitionHistoryBetContextIds = competitionHistoryBetContextIds)
    }

    override fun stopSignalRObservation() {
        // Channels are left while signalRSubScribe still holds them, before it is cleared below.
        leaveSubscribers()
        super.stopSignalRObservation()
        signalRDisposable = null
        signalRSubScribe = null
    }

    internal fun fetchDataWithTimeStamp(timeStamp: String?){
        request.setTimeStamp(timeStamp)
        disposable.add(doRequest(request).subscribe { res, error ->
            error?.let {
                // On a request error nothing is decoded and the socket subscriptions stay as they
                // were.
                handleException(it)
                response.onNext(Result.failure(it))
                return@subscribe
            }

            val (body: Body, networkResponse: Response) = res!!
            // JVM name of the array class, used to label the deserialization log entries.
            val typeName = Array<CompetitionMarketViewModel?>::class.java.name

            var result: Result<Array<CompetitionMarketViewModel?>> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        val string = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<Array<CompetitionMarketViewModel?>>()) as KSerializer<Array<CompetitionMarketViewModel?>>
                        Result.success(json.decodeFromString(serializer, string))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body as a stream instead of building a string first.
                        val reader = InputStreamReader(body.toStream(), Charsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, Array<CompetitionMarketViewModel?>::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // A decode that yields null, or one that fails, is logged and replaced by a generic
            // "Deserialzed error" Throwable, so observers never receive the original exception.
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Remember the server the user is served by
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                        }
                    }
                    if (value == null) {
                        if (typeName == EmptyResponse::class.java.name) {
                            @Suppress("UNCHECKED_CAST")
                            result = Result.success(EmptyResponse(null) as Array<CompetitionMarketViewModel?>)
                        } else {
                            log("$typeName for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork("Deserialzed error at : $typeName}", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log("$typeName for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork("Deserialzed error at : $typeName", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("$typeName for: ${e.message}", request.path, e)
                Utils.logNetwork("Deserialzed error at : $typeName", networkResponse, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Composite ids are computed before publishing so that every observer sees them
            // already filled in.
            result.getOrNull()?.forEach { it?.calcCompositeId() }
            response.onNext(result)

            // Re-subscribe to socket updates for the received competitions
            leaveSubscribers()
            // A failed result stops here, after the old channels have been left, so no new
            // channels are joined until a later success.
            val data = result.getOrNull() ?: return@subscribe
            // The subscriber list is built from the decoded competitions and stored before
            // joining, so the stream filter below compares against this same list.
            signalRSubScribe = SocketPages.getSubscriberCompetition(data)
            WebSocketManager.shared(HubType.cacheSB).joinAtChannels(signalRSubScribe ?: return@subscribe)

            // The stream subscription is created only once and reused; because its filter reads
            // signalRSubScribe on each message, it always checks against the most recently joined
            // list.
            if (signalRDisposable?.isDisposed == true || signalRDisposable == null) {
                signalRDisposable = WebSocketManager.streamSignalR
                    .subscribe {
                        if (signalRSubScribe?.contains(it) == true) {
                            // Each matching socket update starts a new request carrying the
                            // update's timestamp, which may be null.
                            fetchDataWithTimeStamp(it?.timeStamp)
                        }
                    }
            }
        })
    }

    /**
     * Leaves each stored channel on the cacheSB hub without clearing the list; callers reset or
     * overwrite signalRSubScribe themselves.
     */
    private fun leaveSubscribers() {
        signalRSubScribe?.let { signalRSubScribe ->
            for (subScribe in signalRSubScribe) {
                WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(subScribe)
            }
        }
    }
}
