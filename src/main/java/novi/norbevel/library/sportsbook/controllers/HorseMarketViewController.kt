/*
 * Loads a horse-racing overview for one market-view group, decodes it into a
 * HorseRacingDateViewModel and pushes the result through `response`. `initRquest` must run before
 * `fetchData`, because `request` is only assigned there. After the first successful load, one
 * socket channel is joined per meeting and each subscriber is kept in `signalRSubScribes`. Pushes
 * from the shared SignalR stream that match a kept subscriber start a full refetch.
 * `stopSignalRObservation` leaves those channels and clears the list, so a later successful fetch
 * joins them again.
 */
package novi.norbevel.library.sportsbook.controllers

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
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.HorseRacingDateViewModel
import novi.norbevel.library.sportsbook.request.HorseRaceOverViewRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class HorseMarketViewController: BaseController() {

    /**
     * Assigned only by initRquest; calling fetchData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: HorseRaceOverViewRequest
    /**
     * Subscribers joined for the loaded meetings. Refetches skip joining while the list is
     * non-empty, and incoming SignalR pushes are matched against it by equality.
     */
    private var signalRSubScribes: ArrayList<SocketSubscriber> = ArrayList()
    /**
     * Null when any link of the configuration chain is missing; every caller falls back to 0.
     */
    private fun getContentGroupId(): Int? =
        SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId

    override fun fetchData() {
        super.fetchData()
        disposable.add(
            doRequest(request).subscribe { pair: Pair<Body, Response>?, error: Throwable? ->
                error?.run { handleException(error) } ?: run {
                    val conformer = deserializer
                    // When no error is given the pair is assumed to be present, so a null pair
                    // here throws.
                    val (body, fuelResponse) = pair!!
                    val noviRequest: NoviRequest = request

                    // The decoder follows the deserializer's type. Each branch turns any thrown
                    // exception into a failed Result, so decode errors reach the logging below and
                    // not the subscriber.
                    var result: Result<HorseRacingDateViewModel> = when (conformer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            try {
                                // Reads the whole body as UTF-8 text before handing it to kotlinx
                                // serialization.
                                val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                                Result.success(DeserializeJson.json.decodeFromString<HorseRacingDateViewModel>(text))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = conformer.deserializeGson
                            try {
                                // Streams the body straight into Gson without building a string
                                // first.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(
                                    deserializeGson.gson.fromJson(reader, HorseRacingDateViewModel::class.java)
                                )
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    try {
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            // Remember the server the user is connected to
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
                            // A successful decode can still yield null, as Gson does for an empty
                            // body. That case is logged like a decode failure and replaced with a
                            // generic failure.
                            if (value == null) {
                                if (HorseRacingDateViewModel::class.java.name == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as HorseRacingDateViewModel)
                                } else {
                                    log(
                                        HorseRacingDateViewModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                        noviRequest.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : " + HorseRacingDateViewModel::class.java.name + "}",
                                        fuelResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        noviRequest,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else {
                            // Logs the decoder's own message, then records a network warning with
                            // the deserialize error code and an empty body. The cause is then
                            // swapped for a generic "Deserialzed error" failure.
                            log(
                                HorseRacingDateViewModel::class.java.name + " for: " + result.exceptionOrNull()?.message,
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + HorseRacingDateViewModel::class.java.name,
                                fuelResponse,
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
                            HorseRacingDateViewModel::class.java.name + " for: " + e.message,
                            noviRequest.path,
                            e
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + HorseRacingDateViewModel::class.java.name,
                            fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }

                    // Only a successful result is emitted; failures end here after logging.
                    result.getOrNull()?.let {
                        response.onNext(it)

                        // Channels are joined only on the first successful load, so
                        // SignalR-triggered refetches do not join duplicates. For example, 2 days
                        // with 3 meetings each join 6 subscribers once.
                        if (signalRSubScribes.isEmpty()) {
                            // Days with null countries and countries with null meetings are
                            // skipped, and they add no subscribers.
                            it.days.forEach { day ->
                                day.countries?.forEach { country ->
                                    country.meetings?.forEach { meeting ->
                                        SocketSubscriber(
                                            page = "Event-Page",
                                            key = meeting.marketViewKey,
                                            value = meeting.marketViewType,
                                            hubType = HubType.cacheSB,
                                            contentId = getContentGroupId() ?: 0,
                                            delayTime = 4000
                                        ).run {
                                            // The subscriber is stored after joining so it can
                                            // later be matched against pushes and left on stop.
                                            WebSocketManager.shared(HubType.cache).joinAtChannel(this)
                                            signalRSubScribes.add(this)
                                        }
                                    }
                                }
                            }
                        } }
                }
            },
        )

        // Only one stream subscription is kept. Because fetchData calls itself from this callback,
        // the check stops each refetch from adding another subscription.
        if (signalRDisposable == null || signalRDisposable?.isDisposed == true) {
            signalRDisposable =
                WebSocketManager.streamSignalR.subscribe {
                    if (signalRSubScribes.contains(it)) {
                        // Any push for a joined subscriber reloads the whole overview instead of
                        // patching it.
                        fetchData()
                    }
                }
        }
    }

    /**
     * Leaves each stored subscriber before the base class stops observation.
     */
    override fun stopSignalRObservation() {
        signalRSubScribes.forEach {
            WebSocketManager.shared(HubType.cacheSB).leaveSubscriber(it)
        }
        super.stopSignalRObservation()
        // Nulling the disposable lets the next fetchData subscribe to the stream again.
        signalRDisposable = null
        // Emptying the list makes the next successful fetch join the meeting channels again.
        signalRSubScribes.let {
            it.clear()
        }
    }

    /**
     * Must be called before fetchData. A missing content group id is sent as 0.
     */
    fun initRquest(marketViewGroupId: Int) {
        request = HorseRaceOverViewRequest(getContentGroupId() ?: 0, marketViewGroupId = marketViewGroupId)
    }

    /**
     * Emits each successfully decoded model; a PublishSubject delivers only to observers
     * subscribed before the emission.
     */
    var response: PublishSubject<HorseRacingDateViewModel> = PublishSubject.create()
}
