// Part of the stand-in for the product's backend server: the sportsbook feed under baseSBUrl
// ("spt/feed/": configuration, navigation menus, coupons, market views, live lists, timestamps)
// and the sports search. Sports, competitions, events, markets and prices live in memory; tests
// seed them (or take the default catalogue). A price or score change bumps the content
// timestamps and is pushed: "sendChange" on the classic cacheNotifications hub for the market
// views, "Notify" on the SignalR Core bet-slip hub for the market instance.
package standin.backend

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

class FeedArea internal constructor(private val backend: StandInBackend) {

    class Sport(val id: Int, val sysname: String, val caption: String, val eventSysname: String)

    class Competition(val id: Int, val sport: Sport, val regionId: Int, val region: String, val caption: String) {
        val groupId get() = COMPETITION_GROUP_BASE + id
        val sysname get() = slug(caption)
    }

    class Event(val id: Int, val competition: Competition, val home: String, val away: String, var start: LocalDateTime) {
        var live = false
        var active = true
        var homeScore = 0
        var awayScore = 0
        var elapsedMinutes = 0
        var headline = false
        /** Set for a horse race (home = the race's name, no away side). */
        var race: Race? = null
        val markets = mutableListOf<Market>()
        val caption get() = if (race != null) home else "$home - $away"
        val sport get() = competition.sport
    }

    class Race(val distance: String, val eligibility: String, val prizes: List<Double>, val raceType: String = "Flat")

    class Player(val id: Int, val competition: Competition, val team: String, val caption: String, val position: Int,
                 val jerseyNumber: Int, val age: Int) {
        var goals = 0
    }

    class Market(val id: Long, val marketId: Int, val sysname: String, val caption: String, val event: Event) {
        var suspended = false
        val outcomes = mutableListOf<Outcome>()
    }

    class Outcome(val id: Long, val code: String, val caption: String, val market: Market, var price: Double) {
        var previousPrice: Double? = null
        /** Null while open; "Won", "Lost" or "Void" once settled. */
        var result: String? = null
        val available get() = result == null && !market.suspended && market.event.active
    }

    private val sports = LinkedHashMap<Int, Sport>()
    private val competitions = LinkedHashMap<Int, Competition>()
    private val events = LinkedHashMap<Int, Event>()
    private val outcomes = HashMap<Long, Outcome>()
    private val players = LinkedHashMap<Int, Player>()
    private val timestamps = HashMap<String, Long>()
    private var lastStamp = 0L
    private var nextCompetitionId = 1
    private var nextEventId = 1_000_001
    private var nextMarketId = 50_000_001L
    private var nextOutcomeId = 70_000_001L

    // ---- seeding ----

    fun addSport(sysname: String, caption: String, eventSysname: String): Sport = backend.locked {
        Sport(sports.size + 1, sysname, caption, eventSysname).also { sports[it.id] = it }
    }

    fun addCompetition(sport: Sport, region: String, caption: String): Competition = backend.locked {
        val regionId = competitions.values.firstOrNull { it.region == region }?.regionId ?: (REGION_BASE + competitions.values.map { it.region }.distinct().size + 1)
        Competition(nextCompetitionId++, sport, regionId, region, caption).also { competitions[it.id] = it }
    }

    /**
     * Adds an event with the sport's main market (1X2 for sports with draws, else home/away)
     * at [prices] (home, draw, away; or home, away).
     */
    fun addEvent(competition: Competition, home: String, away: String, start: LocalDateTime, prices: List<Double>, live: Boolean = false): Event =
        backend.locked {
            val event = Event(nextEventId++, competition, home, away, start).also { it.live = live; events[it.id] = it }
            if (prices.size == 3) addMarket(event, 1, "MATCH_RESULT", "Match Result", listOf("1" to home, "X" to "Draw", "2" to away), prices)
            else addMarket(event, 2, "MATCH_WINNER", "Match Winner", listOf("1" to home, "2" to away), prices)
            touchEvent(event)
            event
        }

    fun addMarket(event: Event, marketId: Int, sysname: String, caption: String, outcomes: List<Pair<String, String>>, prices: List<Double>): Market =
        backend.locked {
            val market = Market(nextMarketId++, marketId, sysname, caption, event)
            outcomes.zip(prices).forEach { (o, price) ->
                Outcome(nextOutcomeId++, o.first, o.second, market, price).also { market.outcomes.add(it); this.outcomes[it.id] = it }
            }
            event.markets.add(market)
            touchEvent(event)
            market
        }

    /**
     * Adds a horse race to a meeting (a competition of a horse racing sport) with a win market of
     * the [runners] at their prices; [prizes] are the prize amounts of the places.
     */
    fun addRace(meeting: Competition, caption: String, start: LocalDateTime, distance: String, eligibility: String,
                prizes: List<Double>, runners: List<Pair<String, Double>>): Event = backend.locked {
        val event = Event(nextEventId++, meeting, caption, "", start).also { it.race = Race(distance, eligibility, prizes); events[it.id] = it }
        addMarket(event, 3, "WIN", "Win", runners.mapIndexed { i, r -> "${i + 1}" to r.first }, runners.map { it.second })
        event
    }

    /** Adds a player to [team] of [competition] (position: 1 goalkeeper, 2 defender, 3 midfielder, 4 forward). */
    fun addPlayer(competition: Competition, team: String, caption: String, position: Int, jerseyNumber: Int, age: Int): Player =
        backend.locked { Player(players.size + 1, competition, team, caption, position, jerseyNumber, age).also { players[it.id] = it } }

    fun sports(): List<Sport> = backend.locked { sports.values.toList() }
    fun competitions(): List<Competition> = backend.locked { competitions.values.toList() }
    fun events(): List<Event> = backend.locked { events.values.toList() }
    fun event(id: Int): Event? = backend.locked { events[id] }
    fun outcome(betInstanceId: Long): Outcome? = backend.locked { outcomes[betInstanceId] }

    /** Changes a price; the app hears of it through both hubs. */
    fun setPrice(betInstanceId: Long, price: Double) = backend.locked {
        val outcome = outcomes[betInstanceId] ?: error("no bet instance $betInstanceId")
        if (outcome.price != price) {
            outcome.previousPrice = outcome.price
            outcome.price = price
            changed(outcome.market)
        }
    }

    fun setSuspended(market: Market, suspended: Boolean) = backend.locked {
        market.suspended = suspended
        changed(market)
    }

    /** Puts an event in play (or ends it) and sets its score. */
    fun setLive(event: Event, live: Boolean, homeScore: Int = event.homeScore, awayScore: Int = event.awayScore, minute: Int = event.elapsedMinutes) =
        backend.locked {
            event.live = live
            event.homeScore = homeScore
            event.awayScore = awayScore
            event.elapsedMinutes = minute
            touchEvent(event)
        }

    /** Settles a market: [winnerCode] wins, the others lose (null voids all); open bets are settled. */
    fun settle(market: Market, winnerCode: String?) = backend.locked {
        market.outcomes.forEach { it.result = if (winnerCode == null) "Void" else if (it.code == winnerCode) "Won" else "Lost" }
        changed(market)
        backend.bets.settle(market)
    }

    /** The default catalogue: three sports with a few competitions and events. */
    fun seedCatalogue() = backend.locked {
        val now = LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0)
        val football = addSport("SOCCER", "Football", "SOCCER_MATCH")
        val basketball = addSport("BASKETBALL", "Basketball", "BASKETBALL_GAME")
        val tennis = addSport("TENNIS", "Tennis", "TENNIS_SINGLES_MATCH")
        val premier = addCompetition(football, "England", "Premier League")
        val laLiga = addCompetition(football, "Spain", "La Liga")
        val irish = addCompetition(football, "Ireland", "Premier Division")
        val nba = addCompetition(basketball, "USA", "NBA")
        val atp = addCompetition(tennis, "World", "ATP Tour")
        addEvent(premier, "Arsenal", "Chelsea", now.minusMinutes(35), listOf(1.95, 3.60, 3.90), live = true).also {
            it.homeScore = 1; it.elapsedMinutes = 35; it.headline = true
        }
        addEvent(premier, "Liverpool", "Everton", now.plusHours(3), listOf(1.50, 4.33, 6.00)).headline = true
        addEvent(premier, "Manchester United", "Tottenham", now.plusDays(1), listOf(2.40, 3.40, 2.90))
        addEvent(laLiga, "Real Madrid", "Sevilla", now.plusHours(5), listOf(1.44, 4.75, 7.00))
        addEvent(laLiga, "Barcelona", "Valencia", now.plusDays(2), listOf(1.36, 5.25, 8.00))
        addEvent(irish, "Shamrock Rovers", "Bohemians", now.plusHours(26), listOf(1.80, 3.50, 4.20))
        addEvent(irish, "Shelbourne", "Derry City", now.minusMinutes(60), listOf(2.60, 3.10, 2.75), live = true).also {
            it.awayScore = 1; it.elapsedMinutes = 60
        }
        addEvent(nba, "Boston Celtics", "Miami Heat", now.plusHours(8), listOf(1.55, 2.45))
        addEvent(nba, "Denver Nuggets", "Phoenix Suns", now.minusMinutes(20), listOf(1.70, 2.15), live = true).also {
            it.homeScore = 48; it.awayScore = 45
        }
        addEvent(atp, "J. Sinner", "C. Alcaraz", now.plusHours(4), listOf(1.90, 1.90))
        Unit
    }

    // ---- timestamps and pushes ----

    /** The timestamp of a content item ("Location", "MarketViewEvent", "MarketViewCompetition"). */
    internal fun timestampOf(type: String, key: String): String = (timestamps["$type:$key"] ?: stamp("$type:$key")).toString()

    private fun stamp(content: String): Long {
        lastStamp = maxOf(lastStamp + 1, System.currentTimeMillis())
        timestamps[content] = lastStamp
        return lastStamp
    }

    private fun touchEvent(event: Event) {
        val ts = stamp("MarketViewEvent:${event.id}")
        stamp("MarketViewCompetition:${event.competition.id}")
        stamp("Location:${event.competition.groupId}")
        stamp("Location:${SPORT_GROUP_BASE + event.sport.id}")
        LOCATION_GROUPS.forEach { stamp("Location:$it") }
        backend.classic.cacheChange(event.id.toString(), "EVENT", ts.toString())
        // The live data of an event (EventLiveDataController) is joined as ("C" + id, "EVENT").
        backend.classic.cacheChange("C${event.id}", "EVENT", ts.toString())
        backend.classic.cacheChange(event.competition.id.toString(), "COMPETITION_EVENTS", ts.toString())
        LOCATION_GROUPS.forEach { backend.classic.cacheChange(it.toString(), "LOCATION", ts.toString()) }
    }

    private fun changed(market: Market) {
        touchEvent(market.event)
        backend.core.notify(market.id.toString(), "MarketOfferChange", timestampOf("MarketViewEvent", market.event.id.toString()))
        backend.bets.checkAutoCashouts()
    }

    // ---- routes ----

    init {
        val r = backend.router
        val f = "spt/feed/"
        r.get("${f}configuration") { ok(configuration()) }
        r.get("${f}navigation/prelive/{cg}") { call ->
            ok(mapOf("items" to sports.values.filter { s -> events.values.any { it.sport == s } }.map {
                mapOf("sysname" to it.sysname, "caption" to it.caption, "path" to "${it.id}/${SPORT_GROUP_BASE + it.id}", "imageId" to it.id)
            }))
        }
        r.get("${f}navigation/popular/{cg}") {
            ok(mapOf("items" to competitions.values.filter { c -> openEvents().any { it.competition == c } }.take(6).map {
                mapOf("sysname" to it.sysname, "caption" to it.caption, "path" to "${it.sport.id}/${it.groupId}", "imageId" to it.regionId)
            }))
        }
        r.get("${f}navigation/coupon/v2/{sport}/{group}") { call ->
            // The first segment is the content group; the group is a sport root, region or competition.
            val group = call.param("group").toIntOrNull() ?: 0
            ok(mapOf("items" to couponMenu(competitions.values.filter { SPORT_GROUP_BASE + it.sport.id == group || it.regionId == group || it.groupId == group })))
        }
        r.get("${f}navigation/coupon/v2/{cg}/{root}/{groups}") { call ->
            val ids = groupIds(call.param("groups"))
            ok(mapOf("items" to couponMenu(competitions.values.filter { it.groupId in ids || SPORT_GROUP_BASE + it.sport.id in ids })))
        }
        r.get("${f}navigation/location/subitems/{cg}/{root}") {
            ok(sports.values.map { mapOf("path" to "${it.id}/${SPORT_GROUP_BASE + it.id}", "caption" to "${it.caption} daily coupon",
                "imageId" to it.id, "marketViewGroupId" to SPORT_GROUP_BASE + it.id) })
        }
        r.get("${f}marketviews/location/v2/{cg}/{groups}") { call ->
            ok(groupIds(call.param("groups")).flatMap { competitionViews(it, call) })
        }
        r.get("${f}marketviews/coupon-games/{cg}/{group}") { call ->
            // The categories chosen within the group; the whole group when none are given.
            val ids = groupIds(call.query("categoryIds").orEmpty()).ifEmpty { groupIds(call.param("group")) }
            ok(ids.distinct().flatMap { competitionViews(it, call) })
        }
        r.get("${f}marketviews/coupon/{cg}/{group}") { call ->
            val wanted = groupIds(call.query("ids").orEmpty())
            val views = groupIds(call.param("group")).flatMap { competitionViews(it, call) }
                .filter { wanted.isEmpty() || (it["betContextId"] as Int?) in wanted || (it["marketViewId"] as Int?) in wanted }
            ok(mapOf("couponMarketViews" to views, "competitionMarketViews" to emptyList<Any>()))
        }
        r.get("${f}marketviews/location/{cg}/{group}") { call -> ok(location(call.param("group").toIntOrNull() ?: 0, call)) }
        r.get("${f}marketviews/event/{cg}/{id}") { call -> eventView(call) }
        r.get("${f}marketviews/event/{cg}/{id}/{alias}") { call -> eventView(call) }
        r.get("${f}marketviews/event-info/{id}") { call ->
            val e = events[call.param("id").toIntOrNull()] ?: throw Halt(fail(404, 6210, "The event is not available."))
            ok(listOf("${e.sport.caption} - ${e.competition.region} - ${e.competition.caption}", "Start: ${iso(e.start)}"))
        }
        r.get("${f}marketviews/event-livedata/{id}") { call ->
            val e = events[call.param("id").toIntOrNull()] ?: throw Halt(fail(404, 6210, "The event is not available."))
            ok(liveDataModel(e))
        }
        r.post("${f}marketviews/event-livedata") { call ->
            val ids = call.json.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.asString.toIntOrNull() } ?: emptyList()
            ok(ids.mapNotNull { events[it] }.map { liveDataModel(it) })
        }
        r.get("${f}marketviews/numberofmarkets/event/{id}") { call ->
            ok(mapOf("numberOfMarkets" to (events[call.param("id").toIntOrNull()]?.markets?.size ?: 0)))
        }
        r.get("${f}marketviews/numberofmarkets/competition/{id}") { call ->
            val id = call.param("id").toIntOrNull()
            ok(mapOf("numberOfMarkets" to events.values.filter { it.competition.id == id }.sumOf { it.markets.size }))
        }
        r.get("${f}marketviews/competition/{cg}/{id}") { call ->
            val c = competitions[call.param("id").toIntOrNull()] ?: throw Halt(fail(404, 6210, "The competition is not available."))
            ok(competitionOutrights(c))
        }
        r.get("${f}marketviews/competitions/{cg}") { call ->
            ok(call.queryAll("ehbc").mapNotNull { competitions[it.toIntOrNull()] }.map { competitionOutrights(it) })
        }
        r.get("${f}marketviews/competitionevents/{cg}/{id}") { call ->
            val c = competitions[call.param("id").toIntOrNull()] ?: throw Halt(fail(404, 6210, "The competition is not available."))
            ok(competitionEventsView(c, openEvents().filter { it.competition == c }, call))
        }
        r.post("${f}marketviews/findtimestamps") { call ->
            val items = call.json.takeIf { it.isJsonArray }?.asJsonArray ?: throw Halt(fail(400, 4000, "A list of contents is expected."))
            ok(items.map { item ->
                val o = item.asJsonObject
                val key = o.string("contentKey").orEmpty()
                val type = o.string("contentType").orEmpty()
                mapOf("contentKey" to key, "contentType" to type, "timestamp" to timestampOf(type, key))
            })
        }
        r.get("betsearch/api/search/sports") { call ->
            val word = call.query("word")?.trim()?.lowercase().orEmpty()
            ok(if (word.length < 2) emptyList() else openEvents().filter {
                it.caption.lowercase().contains(word) || it.competition.caption.lowercase().contains(word)
            }.map { mapOf("betContextId" to it.id, "caption" to it.caption, "path" to "${it.sport.caption} / ${it.competition.region} / ${it.competition.caption}") })
        }
        alertRoutes()
        leagueRoutes()
        statisticsRoutes()
    }

    // ---- live alerts ----

    /** (token or device, event id) -> subscribed topics */
    private val alertSubscriptions = HashMap<Pair<String, Int>, MutableSet<String>>()
    private val pushSubscriptions = HashMap<String, String>()

    private fun alertRoutes() {
        val r = backend.router
        r.get("notifications/event/{id}") { call ->
            val e = events[call.param("id").toIntOrNull()] ?: throw Halt(fail(404, 6210, "The event is not available."))
            val subscribed = alertSubscriptions[subscriber(call.query("token"), call.query("deviceId")) to e.id].orEmpty()
            ok(alertTopics(e).map { (sysname, caption) -> mapOf("sysname" to sysname, "caption" to caption, "isSubscribed" to (sysname in subscribed)) })
        }
        r.post("notifications/event/subscribe") { call ->
            val e = events[call.int("betContextId")] ?: throw Halt(fail(404, 6210, "The event is not available."))
            val known = alertTopics(e).map { it.first }.toSet()
            val topics = call.body.get("topics")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }?.filter { it in known }.orEmpty()
            val key = subscriber(call.str("token"), call.str("deviceId")) to e.id
            if (topics.isEmpty()) alertSubscriptions.remove(key) else alertSubscriptions[key] = topics.toMutableSet()
            ok(mapOf("betContextId" to e.id, "hasActiveNotifications" to topics.isNotEmpty()))
        }
        r.post("notifications/subscribe") { call ->
            val token = call.str("token")
            if (token.isNullOrBlank()) return@post ok(mapOf("subscriptionId" to null, "isSubscribed" to false))
            val id = pushSubscriptions.getOrPut(subscriber(token, call.str("deviceId"))) { java.util.UUID.randomUUID().toString() }
            ok(mapOf("subscriptionId" to id, "isSubscribed" to true))
        }
    }

    private fun subscriber(token: String?, deviceId: String?) = token?.takeIf { it.isNotBlank() } ?: deviceId.orEmpty()

    private fun alertTopics(e: Event): List<Pair<String, String>> = when (e.sport.eventSysname) {
        "SOCCER_MATCH" -> listOf("KICK_OFF" to "Kick-off", "GOAL" to "Goals", "RED_CARD" to "Red cards", "HALF_TIME" to "Half-time", "FULL_TIME" to "Full-time")
        else -> listOf("START" to "Start", "SCORE" to "Score changes", "END" to "Result")
    }

    // ---- prediction game (Novi League) ----

    /** profileId -> (challenge id -> chosen answer id) */
    private val predictions = HashMap<Int, MutableMap<Int, Int>>()

    private fun leagueRoutes() {
        val r = backend.router
        for (path in listOf("novileague/champ/active-questions", "novileague/multiple/active-questions")) {
            r.get(path) { call ->
                val profileId = backend.account.user(call).profileId
                val chosen = predictions[profileId].orEmpty()
                ok(mapOf("challengeId" to CHALLENGE_ID, "questions" to challengeEvents().map { e ->
                    mapOf("id" to e.id, "caption" to e.caption, "answers" to e.markets.first().outcomes.map { o ->
                        mapOf("id" to o.id.toInt(), "caption" to o.caption, "isSelected" to (chosen[e.id] == o.id.toInt()))
                    })
                }))
            }
        }
        r.post("novileague/multiple/submit-prediction") { call ->
            val profileId = backend.account.user(call).profileId
            val answer = call.int("predictionId")
            val event = challengeEvents().firstOrNull { e -> e.markets.first().outcomes.any { it.id.toInt() == answer } }
            if (answer == null || event == null || call.int("challengeId") != CHALLENGE_ID) {
                return@post ok(mapOf("predictionId" to answer, "isSubmitted" to false))
            }
            predictions.getOrPut(profileId) { HashMap() }[event.id] = answer
            ok(mapOf("predictionId" to answer, "isSubmitted" to true))
        }
        r.get("novileague/prediction-challenge") {
            val e = challengeEvents().firstOrNull()
            ok(mapOf("challengeId" to CHALLENGE_ID, "betContextId" to e?.id, "caption" to (e?.caption ?: "No challenge today"),
                "endDate" to e?.let { iso(it.start) }))
        }
        r.get("novileague/secondary-info") {
            ok(mapOf("title" to "Novi League", "description" to "Predict the results: 10 points for each right answer."))
        }
        r.get("novileague/totals") { call ->
            val profileId = backend.account.user(call).profileId
            val board = leaderboard()
            ok(mapOf("points" to (board.firstOrNull { it.first == profileId }?.second ?: 0),
                "rank" to board.indexOfFirst { it.first == profileId }.takeIf { it >= 0 }?.plus(1)))
        }
        r.get("novileague/multiple/history") { call ->
            val profileId = backend.account.user(call).profileId
            ok(mapOf("items" to predictions[profileId].orEmpty().mapNotNull { (eventId, answer) ->
                val e = events[eventId] ?: return@mapNotNull null
                mapOf("challengeId" to CHALLENGE_ID, "caption" to e.caption, "points" to points(eventId, answer))
            }))
        }
        r.get("novileague/multiple/top-players") {
            ok(mapOf("players" to leaderboard().take(10).mapIndexed { i, (profileId, points) ->
                mapOf("rank" to i + 1, "username" to backend.account.byId(profileId)?.username, "points" to points)
            }))
        }
    }

    private fun challengeEvents() = openEvents().filter { !it.live && it.start.isAfter(now()) && it.markets.isNotEmpty() }
        .sortedBy { it.start }.take(5)

    private fun points(eventId: Int, answer: Int): Int? {
        val outcome = events[eventId]?.markets?.firstOrNull()?.outcomes?.firstOrNull { it.id.toInt() == answer } ?: return null
        return when (outcome.result) { null -> null; "Won" -> 10; else -> 0 }
    }

    private fun leaderboard(): List<Pair<Int, Int>> = predictions.map { (profileId, chosen) ->
        profileId to chosen.entries.sumOf { (eventId, answer) -> points(eventId, answer) ?: 0 }
    }.sortedByDescending { it.second }

    // ---- statistics and horse racing ----

    private fun statisticsRoutes() {
        val r = backend.router
        val f = "spt/feed/"
        r.get("${f}marketviews/statistics/{cg}/{competition}") { call ->
            val c = competitionOf(call)
            ok(mapOf("competitionHistoryBetContextId" to c.id,
                "popularMarketSysnames" to events.values.filter { it.competition == c }.flatMap { e -> e.markets.map { it.sysname } }.distinct(),
                "topPerformers" to emptyList<Any>(), "stages" to emptyList<Any>()))
        }
        r.get("${f}marketviews/statistics/{cg}/{competition}/{team}") { call ->
            val c = competitionOf(call)
            val teamId = call.param("team").toIntOrNull()
            val teams = events.values.filter { it.competition == c }.flatMap { listOf(it.home, it.away) }.distinct()
            val team = teams.firstOrNull { teamId(it) == teamId } ?: throw Halt(fail(404, 6210, "No statistics for this team."))
            val played = finished(c).filter { it.home == team || it.away == team }
            val (wins, draws) = played.count { won(it, team) } to played.count { it.homeScore == it.awayScore }
            val goals = played.sumOf { if (it.home == team) it.homeScore else it.awayScore }
            ok(linkedMapOf("teamCaption" to team, "teamImageId" to teamId(team),
                "competingTeams" to teams.map { mapOf("teamId" to teamId(it), "caption" to it, "imageId" to teamId(it)) },
                "headerStatistics" to mapOf("competitionHistoryImageId" to c.regionId, "competitionHistoryCaption" to c.caption,
                    "matchesPlayed" to played.size, "totalMinutesPlayed" to played.size * 90,
                    "stats" to listOf(mapOf("sysname" to "goals", "value" to goals.toDouble(), "descriptionSysname" to "goals"))),
                "expandedStatistics" to mapOf("mainStats" to mapOf("matchesPlayed" to played.size, "points" to wins * 3 + draws,
                    "wins" to wins, "draws" to draws, "loses" to played.size - wins - draws), "statGroups" to emptyList<Any>()),
                "playerStatistics" to mapOf("playerStats" to players.values.filter { it.competition == c && it.team == team }.map { p ->
                    mapOf("playerId" to p.id, "playerCaption" to p.caption, "playerPosition" to p.position, "matchesPlayed" to played.size, "goals" to p.goals)
                }),
                "formMatches" to played.sortedByDescending { it.start }.take(5).map { e ->
                    linkedMapOf("type" to "Match", "startTime" to iso(e.start),
                        "result" to when { won(e, team) -> 1; e.homeScore == e.awayScore -> 0; else -> 2 },
                        "homeTeam" to formTeam(e.home, e.homeScore, e.homeScore > e.awayScore),
                        "awayTeam" to formTeam(e.away, e.awayScore, e.awayScore > e.homeScore))
                }))
        }
        r.get("${f}marketviews/statistics/{cg}/{competition}/{team}/{player}") { call ->
            val c = competitionOf(call)
            val p = players[call.param("player").toIntOrNull()]?.takeIf { it.competition == c && teamId(it.team) == call.param("team").toIntOrNull() }
                ?: throw Halt(fail(404, 6210, "No statistics for this player."))
            val played = finished(c).count { it.home == p.team || it.away == p.team }
            ok(linkedMapOf("playerCaption" to p.caption, "position" to p.position, "age" to p.age, "jerseyNumber" to p.jerseyNumber,
                "jerseyColorCode" to null, "jerseyBackImageId" to null,
                "participatingTeams" to listOf(mapOf("teamId" to teamId(p.team), "caption" to p.team, "imageId" to teamId(p.team))),
                "headerCompactStatistics" to mapOf("competitionHistoryImageId" to c.regionId, "competitionHistoryCaption" to c.caption,
                    "matchesPlayed" to played, "totalMinutesPlayed" to played * 90,
                    "stats" to listOf(mapOf("sysname" to "goals", "value" to p.goals.toDouble(), "descriptionSysname" to "goals")))))
        }
        r.get("${f}marketviews/horseracing/{cg}/{group}") { call ->
            val group = call.param("group").toIntOrNull() ?: 0
            val races = openEvents().filter { e ->
                e.race != null && (group == SPORT_GROUP_BASE + e.sport.id || group == e.competition.regionId || group == e.competition.groupId)
            }.sortedBy { it.start }
            ok(mapOf("days" to races.groupBy { it.start.toLocalDate() }.map { (day, ofDay) ->
                mapOf("date" to day.toString(), "countries" to ofDay.groupBy { it.competition.region }.map { (region, ofRegion) ->
                    mapOf("caption" to region, "meetings" to ofRegion.groupBy { it.competition }.map { (meeting, ofMeeting) ->
                        mapOf("caption" to meeting.caption, "marketViewKey" to meeting.id.toString(), "marketViewType" to "COMPETITION_EVENTS",
                            "races" to ofMeeting.map { e ->
                                mapOf("betContextId" to e.id, "timeStr" to "%02d:%02d".format(e.start.hour, e.start.minute),
                                    "distance" to e.race!!.distance, "eligibility" to e.race!!.eligibility,
                                    "prizeAmount" to e.race!!.prizes.sum(), "prizeCurrency" to CURRENCY)
                            })
                    })
                })
            }))
        }
        r.get("${f}marketviews/horserace/{cg}/{id}") { call ->
            val e = events[call.param("id").toIntOrNull()]?.takeIf { it.active && it.race != null }
                ?: throw Halt(fail(404, 6210, "The race is not available."))
            val race = e.race!!
            ok(linkedMapOf("betContextId" to e.id, "marketViewKey" to e.id.toString(), "marketViewType" to "EVENT",
                "startDate" to e.start.toLocalDate().toString(), "startTime" to "%02d:%02d".format(e.start.hour, e.start.minute),
                "runners" to e.markets.firstOrNull()?.outcomes?.size, "distance" to race.distance, "eligibility" to race.eligibility,
                "weather" to null, "raceType" to race.raceType, "prizeAmount" to race.prizes.sum(), "prizeCurrency" to CURRENCY,
                "prizes" to race.prizes.mapIndexed { i, amount -> mapOf("position" to i + 1, "amount" to amount) },
                "markets" to e.markets.map { marketOdds(it, call) }))
        }
    }

    private fun competitionOf(call: Call) = competitions[call.param("competition").toIntOrNull()]
        ?: throw Halt(fail(404, 6210, "The competition is not available."))

    /** Events whose main market is settled with a winner. */
    private fun finished(c: Competition) = events.values.filter { e ->
        e.competition == c && e.markets.firstOrNull()?.outcomes?.any { it.result == "Won" } == true
    }

    private fun won(e: Event, team: String) = if (e.home == team) e.homeScore > e.awayScore else e.awayScore > e.homeScore

    private fun formTeam(caption: String, goals: Int, winner: Boolean) = linkedMapOf("type" to "Team", "caption" to caption,
        "isWinner" to winner, "yellowCards" to 0, "redCards" to 0, "corners" to 0, "goals" to goals)

    private fun configuration() = linkedMapOf(
        "content" to mapOf(
            "contentGroups" to mapOf("sportsContentGroupId" to SPORTS_CG, "popularContentGroupId" to POPULAR_CG),
            "liveInPlay" to mapOf("liveEventsInPlayGroupId" to LIVE_IN_PLAY, "headlinesGroupId" to HEADLINES, "matchZeroOddsKeyGroupId" to MATCH_ZERO),
            "liveSchedule" to mapOf("liveScheduledEventsGroupId" to LIVE_SCHEDULE),
            "prelive" to mapOf("dailyCouponRootId" to DAILY_COUPON_ROOT)),
        "betSlip" to mapOf("maxSelections" to BetsArea.MAX_SELECTIONS),
        "sportsBookUrls" to listOf(backend.baseUrl + "sports"),
        "sportsBookApp" to listOf("sports"),
        "casinoUrls" to listOf(backend.baseUrl + "casino"),
        "casinoApp" to listOf("casino"),
        "betHistory" to mapOf("maxDays" to 90),
        "marketTuner" to mapOf("isEnabled" to false, "maxMarkets" to 0)
    )

    private fun couponMenu(list: Collection<Competition>) = list.groupBy { it.regionId }.map { (regionId, comps) ->
        linkedMapOf("marketViewGroupId" to regionId, "marketViewGroupSysname" to slug(comps.first().region), "caption" to comps.first().region,
            "regionId" to regionId, "regionCaption" to comps.first().region, "imageId" to regionId, "isPopular" to false,
            "subItems" to comps.map { c ->
                linkedMapOf("marketViewGroupId" to c.groupId, "marketViewGroupSysname" to c.sysname, "caption" to c.caption,
                    "regionId" to regionId, "regionCaption" to c.region, "imageId" to regionId,
                    "isPopular" to (openEvents().count { it.competition == c } >= 2), "subItems" to emptyList<Any>(),
                    "regionRelatedItems" to null)
            }, "regionRelatedItems" to null)
    }

    private fun groupIds(text: String) = text.split(',').mapNotNull { it.trim().toIntOrNull() }

    private fun openEvents() = events.values.filter { e -> e.active && e.markets.any { m -> m.outcomes.any { it.result == null } } }

    /** COMPETITION_EVENTS views for a competition group, a sport root group or a region group. */
    private fun competitionViews(group: Int, call: Call): List<Map<String, Any?>> {
        val list = competitions.values.filter { it.groupId == group || SPORT_GROUP_BASE + it.sport.id == group || it.regionId == group }
        return list.mapNotNull { c ->
            val evs = openEvents().filter { it.competition == c }.sortedBy { it.start }
            if (evs.isEmpty()) null else competitionEventsView(c, evs, call)
        }
    }

    private fun competitionEventsView(c: Competition, evs: List<Event>, call: Call) = linkedMapOf(
        "marketViewId" to c.groupId,
        "marketViewKey" to c.id.toString(),
        "marketViewType" to "COMPETITION_EVENTS",
        "betContextId" to c.id,
        "caption" to c.caption,
        "viewCaption" to "${c.region} - ${c.caption}",
        "startTime" to evs.minOfOrNull { it.start }?.let { iso(it) },
        "pathLocations" to listOf(mapOf("caption" to c.sport.caption), mapOf("caption" to c.region), mapOf("caption" to c.caption)),
        "betViews" to listOf(couponBetView(c.sport.eventSysname, evs, call)))

    private fun couponBetView(key: String, evs: List<Event>, call: Call) = linkedMapOf(
        "betViewKey" to key,
        "marketCaptions" to evs.flatMap { e -> e.markets.take(1) }.distinctBy { it.sysname }.map { mapOf("marketSysname" to it.sysname, "caption" to it.caption) },
        "items" to evs.map { e ->
            linkedMapOf("eventBetContextId" to e.id, "startDate" to iso(e.start), "isLive" to e.live, "sportradarMatchId" to null,
                "liveStreamingCountries" to emptyList<String>(), "additionalCaptions" to captions(e), "metadata" to null, "providers" to null,
                "marketTags" to emptyList<Any>(), "markets" to e.markets.take(1).map { marketOdds(it, call) })
        })

    private fun competitionOutrights(c: Competition) = linkedMapOf(
        "marketViewId" to c.groupId, "marketViewKey" to c.id.toString(), "marketViewType" to "COMPETITION", "betContextId" to c.id,
        "viewCaption" to c.caption, "endDate" to events.values.filter { it.competition == c }.maxOfOrNull { it.start }?.let { iso(it) },
        "marketTags" to emptyList<Any>(), "betViews" to emptyList<Any>())

    private fun location(group: Int, call: Call): List<Map<String, Any?>> {
        val open = openEvents()
        val key = group.toString()
        return when (group) {
            LIVE_IN_PLAY -> open.filter { it.live }.groupBy { it.sport }.map { (sport, evs) ->
                linkedMapOf("marketViewKey" to key, "marketViewType" to "LOCATION", "caption" to sport.caption,
                    "betViews" to evs.map { e ->
                        mapOf("sysname" to sport.eventSysname, "event" to linkedMapOf(
                            "betContextId" to e.id, "eventSysname" to sport.eventSysname, "caption" to e.caption, "startTime" to iso(e.start),
                            "isLive" to true, "additionalCaptions" to captions(e), "metadata" to null,
                            "markets" to e.markets.take(1).map { marketOdds(it, call) }, "liveData" to liveData(e)))
                    })
            }
            TOP_BETS -> listOf(linkedMapOf("marketViewKey" to key, "marketViewType" to "LOCATION", "betViews" to open.groupBy { it.sport }.map { (sport, evs) ->
                mapOf("betViewKey" to sport.eventSysname, "items" to evs.sortedBy { it.start }.take(5).map { e ->
                    linkedMapOf("eventBetContextId" to e.id, "startTime" to iso(e.start), "isLive" to e.live, "regionImageId" to e.competition.regionId,
                        "regionCaption" to e.competition.region, "competitionCaption" to e.competition.caption, "sportradarMatchId" to null,
                        "liveStreamingCountries" to emptyList<String>(), "additionalCaptions" to captions(e), "metadata" to null,
                        "marketTags" to emptyList<Any>(), "markets" to e.markets.take(1).map { marketOdds(it, call) })
                })
            }))
            else -> {
                val chosen = when (group) {
                    LIVE_SCHEDULE, UPCOMING -> open.filter { !it.live && it.start.isAfter(now()) }
                    HEADLINES -> open.filter { it.headline }
                    MATCH_ZERO -> open.filter { !it.live }.take(3)
                    else -> open.filter { group == it.competition.groupId || group == SPORT_GROUP_BASE + it.sport.id }
                }.sortedBy { it.start }
                if (chosen.isEmpty()) emptyList()
                else listOf(linkedMapOf("marketViewKey" to key, "marketViewType" to "LOCATION",
                    "betViews" to chosen.groupBy { it.sport }.map { (sport, evs) -> couponBetView(sport.eventSysname, evs, call) }))
            }
        }
    }

    private fun eventView(call: Call): Reply {
        val e = events[call.param("id").toIntOrNull()]?.takeIf { it.active }
            ?: return fail(404, 6210, "The event is not available.")
        return ok(linkedMapOf(
            "betContextId" to e.id,
            "marketViewKey" to e.id.toString(),
            "marketViewType" to "EVENT",
            "eventSysname" to e.sport.eventSysname,
            "caption" to e.caption,
            "startTime" to iso(e.start),
            "startTimeUTC" to iso(e.start),
            "isLive" to e.live,
            "hasNotificationList" to false,
            "hasEnrichedStats" to false,
            "betBuilderSupported" to false,
            "regionImageId" to e.competition.regionId,
            "sportradarMatchId" to null,
            "competitionHistoryBetContextId" to e.competition.id,
            "additionalCaptions" to captions(e),
            "metadata" to null,
            "fullLocationPath" to mapOf("locationPathItems" to listOf(
                mapOf("level" to "Sport", "caption" to e.sport.caption), mapOf("level" to "Region", "caption" to e.competition.region),
                mapOf("level" to "Competition", "caption" to e.competition.caption))),
            "competitors" to mapOf("homeTeam" to mapOf("teamId" to teamId(e.home), "caption" to e.home),
                "awayTeam" to mapOf("teamId" to teamId(e.away), "caption" to e.away)),
            "betContextInfos" to emptyList<String>(),
            "marketTags" to emptyList<Any>(),
            "marketCategories" to listOf(linkedMapOf("sysname" to "ALL", "caption" to "All", "isBetBuilder" to false,
                "markets" to e.markets.map { m ->
                    linkedMapOf("id" to m.marketId, "caption" to m.caption, "groupType" to "Single", "showMore" to null,
                        "betViews" to listOf(linkedMapOf("marketId" to m.marketId, "marketInstanceId" to m.id.toString(), "marketSysname" to m.sysname,
                            "caption" to m.caption, "displayFormatType" to if (m.outcomes.size == 3) "vertical1X2" else "default",
                            "numColumns" to m.outcomes.size, "betBuilderSupported" to false, "betItems" to m.outcomes.map { betItem(it, call) })))
                })),
            "providers" to null,
            "webViewsModel" to null,
            "liveData" to liveData(e)
        ))
    }

    private fun marketOdds(m: Market, call: Call) = linkedMapOf(
        "marketId" to m.marketId, "marketInstanceId" to m.id.toString(), "betTypeSysname" to m.sysname,
        "betItems" to m.outcomes.map { betItem(it, call) })

    private fun betItem(o: Outcome, call: Call) = linkedMapOf(
        "id" to o.id.toString(), "code" to o.code, "caption" to o.caption, "price" to o.price,
        "oddsText" to oddsText(o.price, call.query("oddsR")?.toIntOrNull() ?: 1), "codeCaption" to o.code, "instanceCaption" to o.caption,
        "isAvailable" to o.available, "isLastBet" to false, "compositeId" to "${o.market.event.id}-${o.market.id}-${o.id}",
        "betContextId" to o.market.event.id, "marketInstanceId" to o.market.id.toString())

    private fun captions(e: Event) = mapOf("twoCompetitors" to mapOf("competitor1" to e.home, "competitor2" to e.away,
        "competitor1ImageId" to teamId(e.home), "competitor2ImageId" to teamId(e.away)), "simpleCaption" to null)

    private fun teamId(name: String) = (name.hashCode() and 0xffff) + 1

    /** Live data as the app's live data models read it (GenericEventLiveData and the sport models). */
    internal fun liveData(e: Event): Map<String, Any?>? {
        if (!e.live) return null
        val data = linkedMapOf<String, Any?>("isLive" to true, "isInPlay" to true, "isInPlayPaused" to false, "isInterrupted" to false,
            "phaseSysname" to "IN_PLAY", "phaseCaption" to if (e.sport.eventSysname == "SOCCER_MATCH") (if (e.elapsedMinutes < 45) "1st half" else "2nd half") else "Live",
            "elapsed" to "%02d:00".format(e.elapsedMinutes), "stoppageTime" to null, "liveStreamingCountries" to emptyList<String>(),
            "sportradarMatchId" to null)
        when (e.sport.eventSysname) {
            "SOCCER_MATCH" -> { data["homeGoals"] = e.homeScore; data["awayGoals"] = e.awayScore }
            "BASKETBALL_GAME" -> { data["homePoints"] = e.homeScore; data["awayPoints"] = e.awayScore; data["remaining"] = "05:00" }
        }
        return data
    }

    private fun liveDataModel(e: Event) = mapOf("betContextId" to e.id, "eventSysname" to e.sport.eventSysname, "liveData" to liveData(e))

    private fun now() = LocalDateTime.now(ZoneOffset.UTC)

    companion object {
        const val SPORTS_CG = 1
        const val POPULAR_CG = 2
        const val LIVE_IN_PLAY = 9001
        const val HEADLINES = 9002
        const val MATCH_ZERO = 9003
        const val LIVE_SCHEDULE = 9004
        const val TOP_BETS = 9005
        const val UPCOMING = 9006
        const val DAILY_COUPON_ROOT = 9100
        private const val CHALLENGE_ID = 1
        private const val CURRENCY = "EUR"
        private val LOCATION_GROUPS = listOf(LIVE_IN_PLAY, HEADLINES, MATCH_ZERO, LIVE_SCHEDULE, TOP_BETS, UPCOMING)
        /** A sport's root market view group is SPORT_GROUP_BASE + sport id; a competition's is COMPETITION_GROUP_BASE + id. */
        const val SPORT_GROUP_BASE = 100
        const val REGION_BASE = 500
        const val COMPETITION_GROUP_BASE = 1000

        internal fun iso(time: LocalDateTime): String = time.atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        internal fun slug(text: String) = text.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "-").trim('-')

        /** Odds as text in the representation the request asks for (1 decimal, 2 fractional, 3 American). */
        internal fun oddsText(price: Double, representation: Int): String = when (representation) {
            2 -> {
                val numerator = Math.round((price - 1) * 100).toInt()
                val divisor = gcd(numerator, 100)
                "${numerator / divisor}/${100 / divisor}"
            }
            3 -> if (price >= 2) "+" + Math.round((price - 1) * 100) else "-" + Math.round(100 / (price - 1))
            else -> "%.2f".format(Locale.ROOT, price)
        }

        private fun gcd(a: Int, b: Int): Int = if (b == 0) maxOf(a, 1) else gcd(b, a % b)
    }
}
