/*
 * Runs the feed against the cacheSB SignalR hub and uses the served log to check that timestamps
 * and odds changes travel over the hub. hubCalls picks out the hub invocations of one method.
 * startHubAndAwaitJoin starts the shared cacheSB WebSocketManager and idles until a join naming
 * the key is logged. Each test first fetches a page over HTTP, then starts the hub and waits for
 * the join of that page's key before it clears or reads the log.
 */
package novi.bluebrown.library

import java.util.concurrent.atomic.AtomicReference
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.SocketSubscriber
import novi.norbevel.library.sportsbook.controllers.HeadlineController
import novi.norbevel.library.sportsbook.controllers.LiveEventInPlayController
import novi.norbevel.library.sportsbook.controllers.PreLiveEventController
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed over the cacheSB classic hub: timestamps by QueryTimestamps, odds changes by sendChange. */
@RunWith(RobolectricTestRunner::class)
class FeedHubTest : FeedBaseTest() {
    /**
     * Needs the HUB prefix and ".method " with a trailing space, matched case-insensitively, so
     * "join" does not also match a longer method name.
     */
    private fun hubCalls(method: String) = served.filter { it.startsWith("HUB ") && it.contains(".$method ", ignoreCase = true) }

    /** Starts the hub as the app does once the network is up, and waits for the join of [key]. */
    private fun startHubAndAwaitJoin(key: String) {
        WebSocketManager.shared(HubType.cacheSB).startWebSocket()
        idleUntil { hubCalls("join").any { it.contains("\"$key\"") } }
        assertTrue("joined $key", hubCalls("join").any { it.contains("\"$key\"") })
    }

    @Test
    fun timestampsAreAnsweredOverTheHub() {
        val inPlay = LiveEventInPlayController()
        inPlay.initRequest(config.content?.liveInPlay?.liveEventsInPlayGroupId!!)
        await(inPlay.response) { inPlay.fetchData() }
        startHubAndAwaitJoin(config.content?.liveInPlay?.liveEventsInPlayGroupId.toString())
        // Cleared after the join, so the checks below count only what the headline fetch causes.
        served.clear()

        val headlines = HeadlineController()
        val views = await(headlines.response) { headlines.fetchData() }
        assertTrue(views.isNotEmpty())
        // Exactly one QueryTimestamps call on the hub and no findtimestamps HTTP request means the
        // timestamp was asked for over the joined hub.
        assertEquals(1, hubCalls("QueryTimestamps").size)
        assertTrue(served.none { it.contains("findtimestamps") })
    }

    @Test
    fun anOddsChangeReachesTheJoinedEventPage() {
        val liverpool = event("Liverpool")
        val page = PreLiveEventController()
        val latest = AtomicReference<EventMarketViewModel>()
        val pageSubscription = page.response.subscribe { latest.set(it) }
        page.initRequest(liverpool.id, "")
        page.fetchData()
        idleUntil { latest.get() != null }
        startHubAndAwaitJoin(liverpool.id.toString())
        // A subscriber takes updates only once its delay (2 s on the event page) has passed.
        val due = System.currentTimeMillis() + 2_100
        idleUntil { System.currentTimeMillis() > due }

        val pushed = AtomicReference<SocketSubscriber>()
        // Filtering on the event id keeps pushes for other joined keys out of pushed.
        val streamSubscription = WebSocketManager.streamSignalR.filter { it.key == liverpool.id.toString() }.subscribe { pushed.set(it) }
        val home = liverpool.markets.first().outcomes.first()
        backend.feed.setPrice(home.id, 1.40)
        fun homePrice(model: EventMarketViewModel?): Double? = model?.marketCategories?.first()?.markets?.first()?.betViews
            ?.first()?.betItems?.first { it.id == home.id.toString() }?.price
        // Waits until the page's own model shows 1.40, which proves the change went from setPrice
        // over the hub into the controller's response.
        idleUntil { homePrice(latest.get()) == 1.40 }
        streamSubscription.dispose()
        pageSubscription.dispose()

        assertEquals("EVENT", pushed.get()?.value)
        assertTrue(!pushed.get()?.timeStamp.isNullOrEmpty())
        assertEquals(1.40, homePrice(latest.get()))
    }
}
