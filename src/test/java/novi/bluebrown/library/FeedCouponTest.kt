/*
 * Checks the coupon controllers against the backend's feed catalogue, using the configuration that
 * FeedBaseTest loads before each test. Each test looks up competitions by caption and events by
 * home team. It passes their id or groupId to a controller's initRequest or fetch call and awaits
 * the answer. The expected ids come from backend.feed, so no id is written into the test.
 * CouponGamesControllerV2 answers raw JSON, which the test walks by key. The other controllers
 * answer typed models.
 */
package novi.bluebrown.library

import novi.bluebrown.library.sportsbook.CouponLevelTwoController
import novi.bluebrown.library.sportsbook.controllers.coupon.CompetitionMarketViewController
import novi.bluebrown.library.sportsbook.controllers.coupon.CouponGamesController
import novi.bluebrown.library.sportsbook.pages.EditCouponPage
import novi.norbevel.library.sportsbook.controllers.CouponController
import novi.norbevel.library.sportsbook.controllers.MatchZeroOddsController
import novi.norbevel.library.sportsbook.controllers.coupon.CouponGamesControllerV2
import novi.norbevel.library.sportsbook.controllers.coupon.CouponStatisticsController
import novi.norbevel.library.sportsbook.controllers.coupon.CouponViewSelectionsController
import novi.norbevel.library.sportsbook.controllers.coupon.EventMarketViewController
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.FeedArea

/** Coupons: the coupon menus, coupon games (v1 and v2), market views, statistics, selections, match zero odds. */
@RunWith(RobolectricTestRunner::class)
class FeedCouponTest : FeedBaseTest() {
    /**
     * The SOCCER sport id offset by FeedArea.SPORT_GROUP_BASE is the sport key that the coupon
     * menu, the edit page and the selections take. Being a getter, it is recomputed on each use,
     * and first throws if there is no SOCCER sport.
     */
    private val football get() = FeedArea.SPORT_GROUP_BASE + backend.feed.sports().first { it.sysname == "SOCCER" }.id

    @Test
    fun couponMenusListTheRegionsAndCompetitionsOfASport() {
        val coupon = CouponController()
        coupon.initRequest(football)
        val menu = await(coupon.response) { coupon.fetchData() }
        // The regions are checked in order, and only England's competition list is checked.
        assertEquals(listOf("England", "Spain", "Ireland"), menu.items.map { it.caption })
        assertEquals(listOf("Premier League"), menu.items.first().subItems.map { it.caption })

        val premier = competition("Premier League")
        val levelTwo = CouponLevelTwoController()
        // The level-two request takes the competition's groupId as a string. Each sub-item is
        // expected to carry that same groupId as its marketViewGroupId.
        levelTwo.initRequest(football, premier.groupId.toString())
        val second = await(levelTwo.response) { levelTwo.fetchData() }
        assertEquals(listOf(premier.groupId), second.items.flatMap { it.subItems }.map { it.marketViewGroupId })
    }

    @Test
    fun couponGamesOfACompetitionComeWithItsStatistics() {
        val premier = competition("Premier League")
        val games = CouponGamesControllerV2()
        // The answer is read as a JSON array and must hold exactly one view, or single() throws.
        val views = await(games.response) { games.fetchDatWithTimeStamp(premier.groupId) }.asJsonArray
        val view = views.single().asJsonObject
        assertEquals("COMPETITION_EVENTS", view["marketViewType"].asString)
        // Path: view, then betViews[0], then items, then each item's eventBetContextId.
        val events = view["betViews"].asJsonArray[0].asJsonObject["items"].asJsonArray.map { it.asJsonObject["eventBetContextId"].asInt }
        // The returned ids must equal the ids of every catalogue event in the Premier League, with
        // order ignored.
        assertEquals(backend.feed.events().filter { it.competition == premier }.map { it.id }.toSet(), events.toSet())

        val statistics = CouponStatisticsController()
        // Statistics take the competition's id, not its groupId, and echo it back as
        // competitionHistoryBetContextId.
        statistics.initRequest(premier.id)
        val answer = await(statistics.response) { statistics.fetchData() }.getOrThrow()
        assertEquals(premier.id, answer.competitionHistoryBetContextId)
        assertEquals(listOf("MATCH_RESULT"), answer.popularMarketSysnames)
    }

    @Test
    fun editCouponPageLoadsCategoriesCompetitionsAndEvents() {
        val laLiga = competition("La Liga")
        val nba = competition("NBA")
        val tennis = event("J. Sinner")
        // The page's three lists are category group ids, competition ids and event ids, in that
        // order.
        val page = EditCouponPage(listOf(laLiga.groupId), listOf(nba.id), listOf(tennis.id))
        val games = CouponGamesController()
        val loaded = await(games.response) { games.fetchData(page, football) }
        val coupons = loaded.listOfData.filterIsInstance<CouponMarketViewModel>()
        // The La Liga category and the tennis event both become coupon views keyed by their plain
        // ids. La Liga is keyed by its id, not by the groupId it was requested with.
        assertEquals(listOf(laLiga.id.toString(), tennis.id.toString()), coupons.map { it.marketViewKey })
        // The NBA competition becomes a separate competition view with its caption.
        assertEquals(listOf("NBA"), loaded.listOfData.filterIsInstance<CompetitionMarketViewModel>().map { it.viewCaption })
        // Everything fits in one load, so no next category, competition or event is left.
        assertTrue(loaded.nextCateogiries.isEmpty() && loaded.nextCompetition == 0 && loaded.nextEvent == null)
    }

    @Test
    fun competitionAndEventMarketViews() {
        val irish = competition("Premier Division")
        val competitionView = CompetitionMarketViewController()
        competitionView.initRequest(irish.id)
        val competition = await(competitionView.response) { competitionView.fetchData() }
        assertEquals("COMPETITION", competition.marketViewType)
        assertEquals("Premier Division", competition.viewCaption)

        val rovers = event("Shamrock Rovers")
        val eventView = EventMarketViewController()
        eventView.initRequest(rovers.id)
        val event = await(eventView.response) { eventView.fetchData() }
        assertEquals("Shamrock Rovers - Bohemians", event.caption)
        // The prices are those of the first bet view of the first market in the first category.
        val prices = event.marketCategories?.first()?.markets?.first()?.betViews?.first()?.betItems?.map { it.price }
        assertEquals(listOf(1.80, 3.50, 4.20), prices)
    }

    @Test
    fun couponViewSelectionsHoldTheChosenCompetitions() {
        val laLiga = competition("La Liga")
        val selections = CouponViewSelectionsController()
        // The competition id is passed as a string.
        selections.initRequest(football, "${laLiga.id}")
        val model = await(selections.response) { selections.fetchData() }
        assertEquals(listOf("La Liga"), model.couponMarketViews?.map { it.caption })
    }

    @Test
    fun matchZeroOddsListsPromotedEventsWithTheirPrices() {
        val promotions = MatchZeroOddsController()
        val views = await(promotions.response) { promotions.fetchData() }
        // Flattens views into bet views into items, treating null lists or elements as empty.
        val items = views.flatMap { it.betViews.orEmpty() }.flatMap { it?.items.orEmpty() }
        assertEquals(3, items.size)
        // Each item must be pre-match and have a first market whose prices all exceed 1.0. The "==
        // true" makes a missing market fail the check.
        assertTrue(items.all { it.isLive == false && it.markets?.first()?.betItems?.all { b -> b.price > 1.0 } == true })
        // The view key is FeedArea.MATCH_ZERO written as a string.
        assertEquals(FeedArea.MATCH_ZERO.toString(), views.first().marketViewKey)
    }
}
