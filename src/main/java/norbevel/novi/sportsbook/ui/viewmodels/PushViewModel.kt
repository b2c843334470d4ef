/*
 * Turns the extras of a push notification into navigation signals for observers. handle reads the
 * bundle keys and picks a route by priority. handleDestination then either posts a destination to
 * pushMarketingResponse, stores the pending sport and leagues for the prelive screen, or fetches
 * the event through EventController. After that fetch, the event's bet context id and live flag
 * are posted to pushEventResponse. The one event subscription is disposed when a new request
 * starts, when a result arrives, or in onCleared.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import norbevel.novi.sportsbook.managers.NotificationRoutingDestinations
import novi.bluebrown.library.extensions.compactMap
import io.reactivex.disposables.Disposable
import novi.norbevel.library.sportsbook.controllers.EventController

class PushViewModel(app: Application) : AndroidViewModel(app) {

    private val eventController: EventController by lazy {
        EventController()
    }
    /**
     * Holds only the latest event request's subscription.
     */
    private var eventControlerDisposable: Disposable? = null

    /**
     * Carries the bet context id and whether the event is live.
     */
    var pushEventResponse = MutableLiveData<Pair<Int?, Boolean>>()
    var pushMarketingResponse = MutableLiveData<NotificationRoutingDestinations>()

    override fun onCleared() {
        super.onCleared()
        eventControlerDisposable?.dispose()
    }

    /**
     * Filled only by the prelivecoupon route. A reader takes these values after the prelive
     * signal, then calls clearPrelivePendings.
     */
    var pendingLeagues = listOf<Int>()
        private set
    var pendingSport: String? = null
        private set

    private var previousEvent: String? = null

    fun handle(extras: Bundle) {
        val event = extras.getString("event_id")
        val sport = extras.getString("sport_id")
        val league = extras.getString("leagues_ids")
        val destination = extras.getString("destination")
        val webDestination = extras.getString("webdestination")
        val casinoDestinatoin = extras.getString("casinodestination")
        // Ignore the same event delivered again when relaunched from history
        if (extras.getInt("flagState") == 1048576) {
            // Outside that flag, the same event arriving again is handled again.
            if (previousEvent == event)
                return
        }
        // Recorded even when the branches below end up routing nothing.
        previousEvent = event
        // The first match wins. A casino destination beats everything else, and web is used only
        // when no destination is given. For example, sport "1" with no leagues falls to the else
        // branch, which is prelivecoupon.
        when {
            !casinoDestinatoin.isNullOrEmpty() ->
                handleDestination(
                    NotificationRoutingDestinations.casino,
                    event,
                    sport,
                    league
                )
            (!webDestination.isNullOrEmpty() && destination.isNullOrEmpty()) ->
                handleDestination(NotificationRoutingDestinations.web, event, sport, league)
            (sport.isNullOrEmpty() && league.isNullOrEmpty()) -> {
                // With no sport, leagues, destination or event there is nothing to route.
                if (destination.isNullOrEmpty() && event.isNullOrEmpty())
                    return
                // valueOf throws for a name that is not an enum constant, so an unknown
                // destination such as "foo" goes to the event route in the catch below.
                try {
                    handleDestination(
                        NotificationRoutingDestinations.valueOf(
                            if (destination.isNullOrEmpty()) "event" else destination
                        ), event, sport, league
                    )
                } catch (e: Exception) {
                    handleDestination(NotificationRoutingDestinations.event, event, sport, league)
                    e.printStackTrace()
                }
            }
            else ->
                handleDestination(NotificationRoutingDestinations.prelivecoupon, event, sport, league)
        }
    }

    fun clearObservations(owner: LifecycleOwner) {
        pushEventResponse.removeObservers(owner)
        pushMarketingResponse.removeObservers(owner)

        // New instances keep a value posted earlier from reaching later observers, so observers
        // must attach to these new objects.
        pushEventResponse = MutableLiveData<Pair<Int?, Boolean>>()
        pushMarketingResponse = MutableLiveData<NotificationRoutingDestinations>()
    }

    fun clearPrelivePendings() {
        pendingLeagues = mutableListOf()
        pendingSport = null
    }

    private fun handleDestination(
        destination: NotificationRoutingDestinations,
        eventId: String?,
        sportdId: String?,
        leaguesIds: String?
    ) {
        when (destination) {
            NotificationRoutingDestinations.event -> {
                // A missing event id ends here without any signal.
                val id = eventId?.toInt() ?: return
                handelEventId(id)
            }
            NotificationRoutingDestinations.prelivecoupon -> {
                // Split on commas, with each part parsed by toIntOrNull; a null string gives an
                // empty list.
                pendingLeagues =
                    leaguesIds?.split(",")?.compactMap { return@compactMap it.toIntOrNull() }
                        ?: listOf()
                pendingSport = sportdId
                // The coupon route is reported as prelive; the details travel in pendingSport and
                // pendingLeagues.
                pushMarketingResponse.postValue(NotificationRoutingDestinations.prelive)
            }
            else -> pushMarketingResponse.postValue(destination)
        }
    }

    private fun handelEventId(betContextId: Int?) {
        // Zero counts as no event.
        if (betContextId == null || betContextId == 0) return
        eventControlerDisposable?.dispose()

        eventControlerDisposable = eventController.response.subscribe {
            // A failure is ignored and the subscription stays open for a later emission.
            if (it.isFailure) {
                return@subscribe
            }
            // The first non-null model is posted, then the controller and the subscription are
            // torn down, so one request posts at most once.
            it.getOrNull()?.let { model ->
                pushEventResponse.postValue(Pair(model.betContextId, model.isLive == true))
                eventController.destroy()
                eventControlerDisposable?.dispose()
            }
        }
        eventController.initeRequest(betContextId)
        eventController.fetchData()
    }

}
