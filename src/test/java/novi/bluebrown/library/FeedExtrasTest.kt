/*
 * Drives secondary feed controllers one after another. Each step builds a controller, calls
 * initRequest where it needs parameters, then passes fetchData to await together with the
 * controller's response and asserts on the value await returns. Two tests chain their answers: the
 * search hit's betContextId feeds the tooltip request, and the bet radio service's pollingUrl
 * feeds the playing-now request. The notification test lists one event's topics before and after a
 * submit, so it relies on the backend keeping the subscription between calls.
 */
package novi.bluebrown.library

import novi.bluebrown.library.sportsbook.controllers.BannersController
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioPlayingNowController
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioServiceController
import novi.bluebrown.library.sportsbook.controllers.notification.NotificationListController
import novi.bluebrown.library.sportsbook.controllers.notification.NotificationSubmitController
import novi.bluebrown.library.sportsbook.controllers.notification.NotificationSubscribeController
import novi.norbevel.library.sportsbook.controllers.GalaPromotionController
import novi.norbevel.library.sportsbook.controllers.SearchController
import novi.norbevel.library.sportsbook.controllers.TooltipController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search, tooltips, banners, the Gala promotion, event notifications and the bet radio. */
@RunWith(RobolectricTestRunner::class)
class FeedExtrasTest : FeedBaseTest() {
    @Test
    fun searchFindsEventsAndATooltipDescribesOne() {
        val search = SearchController()
        search.initRequest("real madrid")
        val found = await(search.response) { search.fetchData() }
        assertEquals(listOf("Real Madrid - Sevilla"), found.map { it.caption })

        val tooltip = TooltipController()
        // single() already fails on zero or several hits; the !! also fails the test at once if
        // the one hit has no betContextId.
        tooltip.initRequest(found.single().betContextId!!)
        val lines = await(tooltip.response) { tooltip.fetchData() }
        assertEquals("Football - Spain - La Liga", lines.first())
    }

    @Test
    fun bannersAndTheGalaPromotion() {
        val banners = BannersController()
        val model = await(banners.response) { banners.fetchData() }
        assertTrue(model.banners.orEmpty().any { it.actionButtons?.native?.actionName == "sports" })
        val gala = GalaPromotionController()
        val promotion = await(gala.response) { gala.fetchData() }
        assertNotNull(promotion.title)
        // The promotion link must start with the base URL the backend was started on, so a
        // relative link or a link to another host fails here.
        assertTrue(promotion.url!!.startsWith(backend.baseUrl))
    }

    @Test
    fun eventNotificationsAreListedSubscribedAndSubmitted() {
        val rovers = event("Shamrock Rovers")
        val subscribe = NotificationSubscribeController()
        subscribe.initRequest("push-token", "device-1")
        val subscription = await(subscribe.response) { subscribe.fetchData() }
        assertEquals(true, subscription.isSubscribed)

        // Builds a new controller on each call, so the listing after the submit is a separate
        // request rather than a reuse of the first one.
        fun topics() = NotificationListController().let { c ->
            c.initRequest("SOCCER_MATCH", rovers.id, "push-token", "device-1")
            await(c.response) { c.fetchData() }
        }
        assertTrue(topics().none { it.isSubscribed == true })
        val submit = NotificationSubmitController()
        submit.initRequest(rovers.id, "SOCCER_MATCH", listOf("GOAL", "FULL_TIME"), "push-token", "device-1")
        assertEquals(true, await(submit.response) { submit.fetchData() }.hasActiveNotifications)
        // The expected list follows the order the submit sent, so the topics must also come back
        // in that order.
        assertEquals(listOf("GOAL", "FULL_TIME"), topics().filter { it.isSubscribed == true }.map { it.sysname })
    }

    @Test
    fun betRadioServiceAndWhatIsPlayingNow() {
        val service = BetRadioServiceController()
        val info = await(service.response) { service.fetchData() }
        assertNotNull(info.streamUrl)
        val now = BetRadioPlayingNowController()
        now.initRequest(info.pollingUrl!!)
        assertNotNull(await(now.response) { now.fetchData() }.current?.title)
    }
}
