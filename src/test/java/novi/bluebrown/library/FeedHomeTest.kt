/*
 * Checks the landing content of the feed. It first confirms that the configuration the base test
 * holds is the stored one and carries the content group ids that FeedArea defines. It then fetches
 * menus, the daily coupon, top bets and headlines, each by running fetchData inside await on the
 * controller's response. The daily coupon test chains two calls, passing a coupon's
 * marketViewGroupId to the upcoming events request. The top bets and headlines tests match items
 * to events by eventBetContextId against the base test's event lookup.
 */
package novi.bluebrown.library

import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.controllers.DailyCouponLocationSubItemsController
import novi.norbevel.library.sportsbook.controllers.HeadlineController
import novi.norbevel.library.sportsbook.controllers.PopularMenuController
import novi.norbevel.library.sportsbook.controllers.PreliveNavigationMenuController
import novi.norbevel.library.sportsbook.controllers.TopBetsController
import novi.norbevel.library.sportsbook.controllers.UpComingController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.FeedArea

/** The pre-live and live landing lists: configuration, menus, daily coupon, top bets and headlines. */
@RunWith(RobolectricTestRunner::class)
class FeedHomeTest : FeedBaseTest() {
    @Test
    fun sportsbookConfigurationIsStoredForTheFeed() {
        // assertSame rather than assertEquals: the storage must hold the very configuration object
        // the base test received, not an equal copy.
        assertSame(config, storedConfiguration)
        assertEquals(FeedArea.SPORTS_CG, config.content?.contentGroups?.sportsContentGroupId)
        assertEquals(FeedArea.POPULAR_CG, config.content?.contentGroups?.popularContentGroupId)
        assertEquals(FeedArea.HEADLINES, config.content?.liveInPlay?.headlinesGroupId)
        assertEquals(FeedArea.DAILY_COUPON_ROOT, config.content?.prelive?.dailyCouponRootId)
    }

    @Test
    fun preLiveTabsComeFromTheNavigationAndPopularMenus() {
        val navigation = PreliveNavigationMenuController()
        val menu = await(navigation.response) { navigation.fetchData() }
        assertEquals(listOf("SOCCER", "BASKETBALL", "TENNIS"), menu.items?.map { it.sysname })
        assertEquals("1/101", menu.items?.first()?.path)
        // The navigation answer must also be kept in the shared SportBookStorage, as the same
        // instance.
        assertSame(menu, SportBookStorage.shared.preliveMenu)

        val popular = PopularMenuController()
        val leagues = await(popular.response) { popular.fetchData() }.items.orEmpty()
        // A popular league's path joins the root 1 and the competition's groupId, the same form as
        // the menu path asserted above.
        assertTrue(leagues.any { it.caption == "Premier League" && it.path == "1/${competition("Premier League").groupId}" })
    }

    @Test
    fun dailyCouponSubItemsOpenTheUpcomingEventsOfTheirSport() {
        val subItems = DailyCouponLocationSubItemsController()
        val coupons = await(subItems.response) { subItems.fetchData() }
        val basketball = coupons.first { it.caption == "Basketball daily coupon" }

        val upcoming = UpComingController()
        upcoming.initRequest(basketball.marketViewGroupId!!)
        val views = await(upcoming.response) { upcoming.fetchData() }
        val items = views.flatMap { it.betViews.orEmpty() }.flatMap { it?.items.orEmpty() }
        // Only items that are not live are checked, so a live basketball event in the same views
        // does not change the expected list.
        assertEquals(listOf("Boston Celtics"), items.filter { it.isLive == false }.map { it.additionalCaptions?.twoCompetitors?.competitor1 })
        assertEquals("BASKETBALL_GAME", views.first().betViews?.first()?.betViewKey)
    }

    @Test
    fun topBetsAndHeadlinesListTheirEventsWithPrices() {
        val topBets = TopBetsController()
        topBets.initRequest(FeedArea.TOP_BETS)
        val highlights = await(topBets.response) { topBets.fetchData() }
        val soccer = highlights.single().betViews.orEmpty().first { it.betViewKey == "SOCCER_MATCH" }
        val liverpool = event("Liverpool")
        val item = soccer.items.orEmpty().first { it.eventBetContextId == liverpool.id }
        // Compares the first market's prices in bet item order, so reordered outcomes fail the
        // test just as a wrong price does.
        assertEquals(listOf(1.50, 4.33, 6.00), item.markets?.first()?.betItems?.map { it.price })

        val headlines = HeadlineController()
        val views = await(headlines.response) { headlines.fetchData() }
        val ids = views.flatMap { it.betViews.orEmpty() }.flatMap { it?.items.orEmpty() }.map { it.eventBetContextId }
        // Compared as sets, since the headline views may list the two events in any order or
        // spread them over several views.
        assertEquals(setOf(event("Arsenal").id, liverpool.id), ids.toSet())
        assertEquals(FeedArea.HEADLINES.toString(), views.first().marketViewKey)
    }
}
