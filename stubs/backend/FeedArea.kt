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
        val markets = mutableListOf<Market>()
        val caption get() = "$home - $away"
        val sport get() = competition.sport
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
        val football = addSport("football", "Football", "SOCCER_MATCH")
        val basketball = addSport("basketball", "Basketball", "BASKETBALL_GAME")
        val tennis = addSport("tennis", "Tennis", "TENNIS_SINGLES_MATCH")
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
            val group = call.param("group").toIntOrNull() ?: 0
            val sport = sports[call.param("sport").toIntOrNull() ?: 0] ?: sports[group - SPORT_GROUP_BASE]
            ok(mapOf("items" to couponMenu(competitions.values.filter { sport == null || it.sport == sport })))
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
            val ids = groupIds(call.param("group")) + call.query("categoryIds").orEmpty().let { groupIds(it) }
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
    }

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
        "betViews" to listOf(couponBetView(c.sport.sysname, evs, call)))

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
                mapOf("betViewKey" to sport.sysname, "items" to evs.sortedBy { it.start }.take(5).map { e ->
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
                    "betViews" to chosen.groupBy { it.sport }.map { (sport, evs) -> couponBetView(sport.sysname, evs, call) }))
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
            "competitionHistoryBetContextId" to null,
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
