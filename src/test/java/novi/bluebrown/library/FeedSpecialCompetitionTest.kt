/*
 * Checks a competition's statistics pages by first shaping the backend feed and then reading it
 * back through the controllers. The first test adds a player, calls setLive on an event, settles
 * the event's first market with code 1, and then walks from EventController to
 * TeamStatisticsController to PlayerStatisticsController. Each of those requests uses ids taken
 * from the previous answer. The second test compares the competition events view with the
 * backend's own event list, and checks that outrights come back once per requested competition, in
 * request order.
 */
package novi.bluebrown.library

import novi.bluebrown.library.sportsbook.controllers.specialCompetition.PlayerStatisticsController
import novi.norbevel.library.sportsbook.controllers.EventController
import novi.norbevel.library.sportsbook.controllers.specialCompetition.StatisticsCompetitionEventsController
import novi.norbevel.library.sportsbook.controllers.specialCompetition.StatisticsCompetitionOutrightsController
import novi.norbevel.library.sportsbook.controllers.specialCompetition.TeamStatisticsController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Special competitions: team and player statistics, the competition's events and outrights. */
@RunWith(RobolectricTestRunner::class)
class FeedSpecialCompetitionTest : FeedBaseTest() {
    @Test
    fun teamAndPlayerStatisticsFromTheEventsCompetitors() {
        val premier = competition("Premier League")
        val arsenal = event("Arsenal")
        // Goals are set on the object addPlayer returns, which is why the player profile below
        // must read 2.0 goals.
        backend.feed.addPlayer(premier, "Arsenal", "B. Saka", 4, 7, 23).goals = 2
        backend.feed.setLive(arsenal, false, 2, 1)
        backend.feed.settle(arsenal.markets.first(), "1")

        val eventController = EventController()
        eventController.initeRequest(arsenal.id)
        // These controllers emit a Result, so getOrThrow turns a failed request into an exception
        // instead of a value to assert on.
        val event = await(eventController.response) { eventController.fetchData() }.getOrThrow()
        val team = event.competitors?.homeTeam!!

        val teamController = TeamStatisticsController()
        teamController.initRequest(team.teamId!!, event.competitionHistoryBetContextId!!)
        val stats = await(teamController.response) { teamController.fetchData() }
        assertEquals("Arsenal", stats.teamCaption)
        assertEquals(1, stats.expandedStatistics?.mainStats?.wins)
        // One win is expected to count as 3 points in the team's main statistics.
        assertEquals(3, stats.expandedStatistics?.mainStats?.points)
        val player = stats.playerStatistics?.playerStats?.single()!!
        assertEquals("B. Saka", player.playerCaption)

        val playerController = PlayerStatisticsController()
        playerController.initRequest(premier.id, team.teamId!!, player.playerId!!)
        val profile = await(playerController.response) { playerController.fetchData() }.getOrThrow()
        assertEquals(7, profile.jerseyNumber)
        assertEquals(listOf("Arsenal"), profile.participatingTeams?.map { it.caption })
        assertEquals(2.0, profile.headerCompactStatistics?.stats?.first { it.sysname == "goals" }?.value)
    }

    @Test
    fun competitionEventsAndOutrights() {
        val premier = competition("Premier League")
        val laLiga = competition("La Liga")
        val events = StatisticsCompetitionEventsController()
        events.initRequest(premier.id)
        val view = await(events.response) { events.fetchData() }.getOrThrow()
        assertEquals(premier.id.toString(), view.marketViewKey)
        val ids = view.betViews?.single()?.items?.map { it.eventBetContextId }
        // The view must list exactly this competition's events, in the order backend.feed.events()
        // holds them.
        assertEquals(backend.feed.events().filter { it.competition == premier }.map { it.id }, ids)

        val outrights = StatisticsCompetitionOutrightsController()
        outrights.initRequest(listOf(premier.id, laLiga.id))
        val views = await(outrights.response) { outrights.fetchData() }.getOrThrow()
        assertEquals(listOf("Premier League", "La Liga"), views.map { it?.viewCaption })
        assertEquals(listOf("COMPETITION", "COMPETITION"), views.map { it?.marketViewType })
    }
}
