/*
 * Loads single events through the pre-live, live, live-data and horse-race controllers. Events are
 * resolved from backend.feed by home team, and the live in-play group id comes from the
 * configuration that FeedBaseTest loads. The horse test first adds a sport, a meeting and two
 * races to the feed, then queries the meeting overview and one race. The race start is built two
 * hours ahead and truncated to the minute, so the overview's time string can be rebuilt from it.
 */
package novi.bluebrown.library

import java.time.LocalDateTime
import java.time.ZoneOffset
import novi.bluebrown.library.sportsbook.controllers.userbets.livedata.EventLiveDataController
import novi.bluebrown.library.sportsbook.controllers.userbets.livedata.EventsLiveDataController
import novi.norbevel.library.sportsbook.controllers.EventController
import novi.norbevel.library.sportsbook.controllers.HorseEventController
import novi.norbevel.library.sportsbook.controllers.HorseMarketViewController
import novi.norbevel.library.sportsbook.controllers.LiveEventInPlayController
import novi.norbevel.library.sportsbook.controllers.LiveScheduleController
import novi.norbevel.library.sportsbook.controllers.PreLiveEventController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.FeedArea

/** One event: the pre-live page, the live page with its lists, live data, and a horse race. */
@RunWith(RobolectricTestRunner::class)
class FeedEventTest : FeedBaseTest() {
    @Test
    fun preLiveEventPageShowsItsMarkets() {
        val liverpool = event("Liverpool")
        val controller = PreLiveEventController()
        // The second argument is left empty.
        controller.initRequest(liverpool.id, "")
        val event = await(controller.response) { controller.fetchData() }
        assertEquals("Liverpool - Everton", event.caption)
        assertEquals(false, event.isLive)
        // The event points back to its competition through competitionHistoryBetContextId, which
        // holds the competition's id.
        assertEquals(competition("Premier League").id, event.competitionHistoryBetContextId)
        val bets = event.marketCategories?.first()?.markets?.first()?.betViews?.first()?.betItems.orEmpty()
        assertEquals(listOf(1.50, 4.33, 6.00), bets.map { it.price })
        // compositeId joins "e", the event id, "-" and the bet id. For event 42 and bet 7 it would
        // read "e42-7".
        assertEquals("e${liverpool.id}-${bets.first().id}", bets.first().compositeId)
    }

    @Test
    fun liveEventPageWithTheInPlayListAndTheSchedule() {
        val arsenal = event("Arsenal")
        val eventController = EventController()
        eventController.initeRequest(arsenal.id)
        // This controller's answer is a Result, so getOrThrow surfaces a failure as an exception.
        val event = await(eventController.response) { eventController.fetchData() }.getOrThrow()
        assertEquals(true, event.isLive)
        assertEquals(listOf("1"), event.liveData?.teamHomeScore)

        val inPlay = LiveEventInPlayController()
        // The !! throws if the loaded configuration lacks the live in-play group.
        inPlay.initRequest(config.content?.liveInPlay?.liveEventsInPlayGroupId!!)
        val live = await(inPlay.response) { inPlay.fetchData() }
        val captions = live.flatMap { it.betViews }.map { it.event?.caption }
        // The live list spans sports: two football matches and one basketball game.
        assertEquals(setOf("Arsenal - Chelsea", "Shelbourne - Derry City", "Denver Nuggets - Phoenix Suns"), captions.toSet())

        val schedule = LiveScheduleController()
        val scheduled = await(schedule.response) { schedule.fetchData() }
        val items = scheduled.flatMap { it.betViews.orEmpty() }.flatMap { it?.items.orEmpty() }
        // The schedule must hold at least one item and only non-live ones. That is why the live
        // Arsenal match is absent from it.
        assertTrue(items.isNotEmpty() && items.none { it.isLive == true })
        assertFalse(items.any { it.eventBetContextId == arsenal.id })
    }

    @Test
    fun liveDataOfOneEventAndOfSeveral() {
        val arsenal = event("Arsenal")
        val denver = event("Denver Nuggets")
        // This controller takes the event id in its constructor, while the multi-event one gets
        // its ids through initRequest.
        val one = EventLiveDataController(arsenal.id)
        val data = await(one.response) { one.fetchData() }
        assertEquals(listOf("1"), data.liveData?.teamHomeScore)
        assertEquals(listOf("0"), data.liveData?.teamAwayScore)

        val several = EventsLiveDataController()
        several.initRequest(setOf(arsenal.id, denver.id))
        val all = await(several.response) { several.fetchData() }
        assertEquals(setOf(arsenal.id, denver.id), all.map { it.betContextId }.toSet())
        // Scores arrive as lists of strings, so the home score is checked as listOf("48").
        assertEquals(listOf("48"), all.first { it.betContextId == denver.id }.liveData?.teamHomeScore)
    }

    @Test
    fun horseRacingMeetingsListTheirRacesAndARaceItsRunners() {
        val feed = backend.feed
        val horses = feed.addSport("HORSE_RACING", "Horse Racing", "HORSE_RACE")
        val meeting = feed.addCompetition(horses, "Ireland", "Leopardstown")
        // Two hours ahead keeps the race upcoming, and zeroing seconds and nanos makes the start
        // time exact to the minute.
        val start = LocalDateTime.now(ZoneOffset.UTC).plusHours(2).withSecond(0).withNano(0)
        // The three prizes and three runners with their prices are what the race view is checked
        // against below.
        val race = feed.addRace(meeting, "Leopardstown 14:30", start, "1m 2f", "3yo+", listOf(5000.0, 2000.0, 1000.0),
            listOf("Sea The Stars" to 2.5, "Galileo" to 3.0, "Frankel" to 4.5))
        // A second race 35 minutes later gives the meeting two races.
        feed.addRace(meeting, "Leopardstown 15:05", start.plusMinutes(35), "7f", "2yo", listOf(3000.0), listOf("Dancer" to 2.0, "Runner" to 2.2))

        val overview = HorseMarketViewController()
        overview.initRquest(FeedArea.SPORT_GROUP_BASE + horses.id)
        val days = await(overview.response) { overview.fetchData() }.days
        val meetings = days.flatMap { it.countries.orEmpty() }.flatMap { it.meetings.orEmpty() }
        assertEquals(listOf("Leopardstown"), meetings.map { it.caption })
        assertEquals(2, meetings.single().races?.size)
        // The first race's timeStr is expected as zero-padded hour and minute. For example, 9:05
        // gives "09:05".
        assertEquals("%02d:%02d".format(start.hour, start.minute), meetings.single().races?.first()?.timeStr)

        val raceController = HorseEventController()
        raceController.initRequest(race.id)
        val view = await(raceController.response) { raceController.fetchData() }
        // runners counts the three added horses. The single market lists them in the order they
        // were added.
        assertEquals(3, view.runners)
        assertEquals(listOf(5000.0, 2000.0, 1000.0), view.prizes?.map { it.amount })
        assertEquals(listOf("Sea The Stars", "Galileo", "Frankel"), view.markets?.single()?.betItems?.map { it.caption })
    }
}
