// Part of the stand-in for the product's backend server: the casino lobby ("cas/..."), game launch
// ("casino/url/...", with a small game page at "casino/play/..."), favourites, reality check,
// casino search, and the marketing content ("mrk/api/...": banners, promotions, offers with
// opt-in, tournaments, calendar, loyalty), plus the bet radio service. Games, favourites and
// opt-ins live in memory.
package standin.backend

import java.time.LocalDate
import java.util.UUID

class CasinoArea internal constructor(private val backend: StandInBackend) {

    class Game(val sysname: String, val caption: String, val provider: String, val origin: String, val layouts: List<String>,
               val demoPlayAllowed: Boolean = true, val exclusive: Boolean = false)

    private val games = LinkedHashMap<String, Game>()
    private val layoutCaptions = LinkedHashMap<String, String>()
    private val favourites = HashMap<Int, LinkedHashSet<String>>()
    private val realityChecks = HashSet<Int>()
    /** (profileId, offer sysname) -> opt-in status (0 enrolled, 2 enrolled and used, 3 expired, 4 cancelled) */
    private val optIns = HashMap<Pair<Int, String>, Int>()

    fun addGame(game: Game) = backend.locked { games[game.sysname] = game }

    fun addLayout(sysname: String, caption: String) = backend.locked { layoutCaptions[sysname] = caption }

    fun favouritesOf(profileId: Int): Set<String> = backend.locked { favourites[profileId]?.toSet() ?: emptySet() }

    /** The default lobby. */
    fun seedCatalogue() = backend.locked {
        addLayout("popular", "Popular")
        addLayout("new", "New games")
        addLayout("slots", "Slots")
        addLayout("table", "Table games")
        addLayout("live", "Live tables")
        listOf(
            Game("book-of-dead", "Book of Dead", "PlayNGo", "casino", listOf("popular", "slots")),
            Game("reactoonz", "Reactoonz", "PlayNGo", "casino", listOf("popular", "slots")),
            Game("40-super-hot", "40 Super Hot", "Amusnet", "casino", listOf("slots", "new")),
            Game("burning-hot", "Burning Hot", "Amusnet", "casino", listOf("slots"), exclusive = true),
            Game("european-roulette", "European Roulette", "PlayNGo", "casino", listOf("table", "popular")),
            Game("blackjack-mh", "Blackjack MH", "PlayNGo", "casino", listOf("table", "new")),
            Game("live-roulette", "Live Roulette", "Evolution", "livecasino", listOf("live", "popular"), demoPlayAllowed = false),
            Game("live-blackjack", "Live Blackjack", "Evolution", "livecasino", listOf("live"), demoPlayAllowed = false),
            Game("lady-luck", "Lady Luck", "Amusnet", "noviladies", listOf("popular", "slots")),
            Game("skill-puzzle", "Skill Puzzle", "Skillz", "skillzgames", listOf("popular"))
        ).forEach { addGame(it) }
    }

    init {
        val r = backend.router
        r.get("cas") { call -> ok(initial("casino", call)) }
        r.get("cas/{origin}") { call -> ok(initial(origin(call), call)) }
        r.get("cas/layouts") { call -> ok(layouts("casino", call)) }
        r.get("cas/{origin}/layouts") { call -> ok(layouts(origin(call), call)) }
        r.get("cas/layout") { call -> ok(layout("casino", call)) }
        r.get("cas/{origin}/layout") { call -> ok(layout(origin(call), call)) }
        r.get("cas/{origin}/games") { call -> ok(flat(origin(call), call)) }
        r.get("cas/{origin}/layoutGames") { call -> ok(flat(origin(call), call)) }
        r.get("casino/jackpots-model") { ok(jackpots()) }
        r.get("casino/url/{sysname}") { call -> play(call) }
        r.get("casino/play/{sysname}") { call -> gamePage(call) }
        r.get("casino/favorites") { call ->
            val account = backend.account.user(call)
            val list = favourites[account.profileId].orEmpty().mapNotNull { games[it] }
            ok(category("favorites", "Favourites", list, call))
        }
        r.post("casino/favorites/toggle") { call ->
            val account = backend.account.user(call)
            val sysname = call.str("sysname")
            if (sysname == null || sysname !in games) return@post ok(false)
            val set = favourites.getOrPut(account.profileId) { LinkedHashSet() }
            ok(if (call.bool("addToFavorites") == false) set.remove(sysname) else set.add(sysname))
        }
        r.post("casino/reality-check/enable") { call ->
            val account = backend.account.user(call)
            if (!realityChecks.add(account.profileId)) ok(mapOf("success" to false, "error" to mapOf("message" to "User already exists in cache")))
            else ok(mapOf("success" to true, "error" to null))
        }
        r.post("casino/reality-check/update") { call ->
            val account = backend.account.user(call)
            when (call.str("action")?.lowercase()) {
                "continue", "reset" -> ok(mapOf("success" to true))
                "logout", "exit", "quit" -> { realityChecks.remove(account.profileId); ok(mapOf("success" to true)) }
                else -> ok(mapOf("success" to false))
            }
        }
        r.get("betsearch/api/search/{index}") { call ->
            val word = call.query("word")?.trim()?.lowercase().orEmpty()
            ok(if (word.length < 2) emptyList() else games.values.filter { it.caption.lowercase().contains(word) || it.provider.lowercase().contains(word) }
                .map { mapOf("caption" to it.caption, "sysname" to it.sysname, "manufacturer" to it.provider, "imageurl" to image(it.sysname),
                    "isexclusive" to it.exclusive, "demoplayallowed" to it.demoPlayAllowed) })
        }
        r.get("casino/poker/url/{code}") { call ->
            val account = backend.account.user(call)
            val verified = account.verification["id"] == 1
            ok(mapOf("launchUrl" to if (verified) backend.baseUrl + "casino/play/poker-${call.param("code")}?mode=real" else null,
                "completeOtpVerification" to verified))
        }

        // Marketing
        r.get("mrk/api/NavigationBanners") {
            ok(mapOf("banners" to listOf(
                mapOf("title" to "Bet on today's football", "imageUrl" to image("banner-football"), "actionButtons" to native("sports", "football")),
                mapOf("title" to "Play in the casino", "imageUrl" to image("banner-casino"), "actionButtons" to native("casino", "casino")))))
        }
        r.get("mrk/api/NavigationBanners/{origin}") { call ->
            val origin = call.param("origin").lowercase()
            ok(games.values.filter { originMatches(it, origin) }.take(3).map {
                mapOf("title" to it.caption, "backgroundIcon" to image(it.sysname), "actionButtons" to native("casinoGame", it.sysname))
            })
        }
        r.get("mrk/api/CarouselBanners") { ok(carousel("casino")) }
        r.get("mrk/api/{segment}/CarouselBanners") { call -> ok(carousel(call.param("segment").lowercase().replace("live-casino", "livecasino"))) }
        r.get("mrk/api/Promotions/casino") {
            ok(mapOf("promotions" to OFFERS.map { (sysname, title) ->
                mapOf("sysname" to sysname, "title" to title, "subTitle" to "Casino promotion", "imageUrl" to image(sysname),
                    "content" to "$title. Terms apply.", "actionName" to "shortTermProm", "actionLink" to sysname,
                    "tncActionName" to "web", "tncActionLink" to backend.baseUrl + "pages/terms")
            }))
        }
        r.get("mrk/api/Tournaments") { ok(mapOf("items" to tournaments())) }
        r.get("mrk/api/Tournaments/roadmap") { ok(mapOf("items" to tournaments())) }
        r.get("mrk/api/Calendar/{param}") { call ->
            val today = LocalDate.now()
            val profileId = backend.account.accountOf(call.session)?.profileId
            ok(mapOf("title" to "Advent calendar", "backgroundImage" to image("calendar"), "days" to (1..7).map { d ->
                val date = today.withDayOfMonth(1).plusDays((d - 1).toLong())
                mapOf("day" to d, "date" to date.toString(), "title" to "Day $d", "description" to "Free spins on day $d",
                    "imageUrl" to image("day-$d"), "isAvailable" to (date == today && profileId != null),
                    "actionName" to "casinoGame", "actionLink" to games.keys.elementAtOrNull(d % maxOf(games.size, 1)))
            }))
        }
        r.get("mrk/api/ShortTermPromotions/casino") { call -> ok(shortTerm(call, call.query("sysname") ?: OFFERS.first().first)) }
        r.get("mrk/api/ShortTermPromotions/sportsbook") { call -> ok(shortTerm(call, "sportsbook-offer")) }
        r.get("mrk/api/DailyOffer") { call ->
            val game = games.values.firstOrNull()
            ok(linkedMapOf("isDefaultContent" to false, "title" to "Daily offer", "tnCs" to "Terms apply.", "videoSource" to null,
                "mainImageSource" to image("daily"), "gameImageSource" to game?.let { image(it.sysname) }, "gameName" to game?.caption,
                "description" to "10 free spins today.", "mobileButtonCaption" to "Play", "mobileButtonLink" to game?.sysname,
                "optIn" to optIn(call, "daily-offer")))
        }
        r.get("mrk/api/Loyalty/{code}") { call ->
            ok(mapOf("title" to "Loyalty", "content" to "Collect points as you play.", "backgroundImage" to image("loyalty"),
                "actionButtons" to mapOf("native" to mapOf("caption" to "Play", "actionName" to "casinoGame", "actionLink" to call.param("code"))),
                "optIn" to optIn(call, "loyalty-${call.param("code")}")))
        }
        r.post("mrk/api/OptIn/{sysname}") { call ->
            val account = backend.account.user(call)
            val key = account.profileId to call.param("sysname")
            optIns[key] = 0
            ok(optIn(call, call.param("sysname")))
        }
        r.get("mrk/api/GalaPromotion") { ok(mapOf("title" to "Gala night", "url" to backend.baseUrl + "pages/info")) }
        r.get("mrk/api/ThunderBite") { call ->
            ok(mapOf("optIn" to optIn(call, "thunderbite-${call.query("actionName") ?: "game"}"), "iframeUrl" to backend.baseUrl + "pages/info"))
        }
        r.get("media/{name}") { call -> Reply(200, "", "image/png", bytes = picture(call.param("name"))) }
        r.get("betradio/service") { ok(mapOf("streamUrl" to backend.baseUrl + "betradio/stream", "pollingUrl" to backend.baseUrl + "betradio/now")) }
        r.get("betradio/now") { ok(mapOf("current" to mapOf("title" to "Bet Radio", "song" to "Match preview"))) }
    }

    private fun origin(call: Call) = call.param("origin").lowercase()

    private fun originMatches(game: Game, origin: String) = game.origin == origin.lowercase() ||
        (origin.lowercase() == "skillz" && game.origin == "skillzgames")

    private fun image(name: String) = backend.baseUrl + "media/$name.png"

    private fun native(actionName: String, actionLink: String) = mapOf("native" to mapOf("actionName" to actionName, "actionLink" to actionLink))

    private fun gamesOf(origin: String, call: Call): List<Game> {
        val providers = call.query("providers")?.split(',')?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }
        var list = games.values.filter { originMatches(it, origin) }
        if (!providers.isNullOrEmpty()) list = list.filter { it.provider.lowercase() in providers }
        call.query("layout")?.takeIf { it.isNotBlank() }?.let { layout -> list = list.filter { layout in it.layouts } }
        return when (call.query("mode")?.lowercase()) {
            "az", "a-z", "alphabetical" -> list.sortedBy { it.caption }
            "za", "z-a" -> list.sortedByDescending { it.caption }
            else -> list
        }
    }

    private fun gameJson(g: Game, call: Call): Map<String, Any?> = linkedMapOf(
        "demoPlayAllowed" to g.demoPlayAllowed, "sysname" to g.sysname, "caption" to g.caption, "bannerUrl" to image(g.sysname),
        "heroImage" to image(g.sysname), "heroImage2tile" to image(g.sysname), "heroImage4tile" to image(g.sysname), "coverImage" to image(g.sysname),
        "isExclusive" to g.exclusive, "trendingNowTitle" to null, "hotRightNowCaption" to null, "hotRightNowIcon" to null,
        "providerCaption" to g.provider, "ribbonTitle" to if ("new" in g.layouts) "New" else null,
        "isFavorite" to (backend.account.accountOf(call.session)?.profileId?.let { favourites[it]?.contains(g.sysname) } ?: false))

    private fun category(sysname: String, caption: String, list: List<Game>, call: Call, limit: Int? = null, offset: Int = 0) = linkedMapOf(
        "sysname" to sysname, "caption" to caption, "categoryIconUrl" to image("layout-$sysname"), "template" to "default",
        "totalGames" to list.size, "games" to list.drop(offset).let { if (limit != null) it.take(limit) else it }.map { gameJson(it, call) },
        "themeLayoutBackground" to null, "themeLayoutMainImage" to null, "themeLayoutIcon" to null, "themeLayoutCaption" to null,
        "providerOfTheWeekCaption" to null)

    private fun providerFilters(list: List<Game>) = list.groupBy { it.provider }.map { (provider, gs) ->
        mapOf("sysname" to provider.lowercase(), "caption" to provider, "imageUrl" to image("provider-${provider.lowercase()}"), "totalGames" to gs.size)
    }

    private fun initial(origin: String, call: Call): Map<String, Any?> {
        val list = games.values.filter { originMatches(it, origin) }
        return linkedMapOf(
            "banners" to carousel(origin)["banners"],
            "jackpots" to jackpots(),
            "layoutFilters" to layoutCaptions.filter { (s, _) -> list.any { s in it.layouts } }.map { (s, c) ->
                mapOf("sysname" to s, "caption" to c, "imageUrl" to image("layout-$s"), "totalGames" to list.count { s in it.layouts },
                    "otherCategoriesImage" to null)
            },
            "providerFilters" to listOf(mapOf("filters" to providerFilters(list))),
            "appSettings" to mapOf("layoutsLimit" to 10, "gamesLimit" to 12))
    }

    private fun layouts(origin: String, call: Call): Map<String, Any?> {
        val limit = call.query("gamesLimit")?.toIntOrNull()
        val list = games.values.filter { originMatches(it, origin) }
        val layouts = layoutCaptions.filter { (s, _) -> list.any { s in it.layouts } }.entries
            .take(call.query("layoutsLimit")?.toIntOrNull() ?: Int.MAX_VALUE)
            .map { (s, c) -> category(s, c, list.filter { s in it.layouts }, call, limit) }
        return mapOf("layouts" to layouts)
    }

    private fun layout(origin: String, call: Call): Map<String, Any?> {
        val sysname = call.query("layout").orEmpty()
        val list = games.values.filter { originMatches(it, origin) && sysname in it.layouts }
        return category(sysname, layoutCaptions[sysname] ?: sysname, list, call, call.query("gamesLimit")?.toIntOrNull(),
            call.query("gamesOffset")?.toIntOrNull() ?: 0)
    }

    private fun flat(origin: String, call: Call): Map<String, Any?> {
        val list = gamesOf(origin, call)
        val offset = call.query("gamesOffset")?.toIntOrNull() ?: 0
        val limit = call.query("gamesLimit")?.toIntOrNull()
        return linkedMapOf("caption" to (call.query("layout")?.let { layoutCaptions[it] } ?: "All games"),
            "providerFilters" to providerFilters(games.values.filter { originMatches(it, origin) }), "totalGames" to list.size,
            "games" to list.drop(offset).let { if (limit != null && limit > 0) it.take(limit) else it }.map { gameJson(it, call) })
    }

    private fun jackpots() = mapOf("items" to listOf(mapOf("amountFormatted" to "€125,430.50", "bannerUrl" to image("jackpot"),
        "caption" to "Jackpots", "demoPlayAllowed" to false, "providerCaption" to null, "sysname" to "jackpots")) +
        games.values.filter { it.origin == "casino" }.take(2).map {
            mapOf("amountFormatted" to "€12,340.00", "bannerUrl" to image(it.sysname), "caption" to it.caption,
                "demoPlayAllowed" to it.demoPlayAllowed, "providerCaption" to it.provider, "sysname" to it.sysname)
        })

    private fun carousel(origin: String) = mapOf("banners" to games.values.filter { originMatches(it, origin) }.take(3).map {
        mapOf("bannerUrl" to image("carousel-${it.sysname}"), "actionName" to "casinoGame", "actionLink" to it.sysname)
    })

    private fun play(call: Call): Reply {
        val game = games[call.param("sysname")] ?: return fail(404, 4040, "The game is not available.")
        val demo = call.query("isDemo")?.toBoolean() ?: false
        val account = backend.account.accountOf(call.session)?.takeIf { backend.account.isActive(it) }
        if (!demo && account == null) return fail(401, 4010, "Log in to play for real money.")
        if (demo && !game.demoPlayAllowed) return fail(400, 4000, "This game has no demo play.")
        val session = UUID.randomUUID().toString()
        val mode = if (demo) "demo" else "real"
        val url = backend.baseUrl + "casino/play/${game.sysname}?mode=$mode&session=$session"
        return ok(linkedMapOf(
            "frameSrc" to url, "mtRealityCheckInterval" to (account?.realityCheckInterval?.toIntOrNull() ?: 0), "caption" to game.caption,
            "noDemoPlayAllowed" to !game.demoPlayAllowed, "providerSysname" to game.provider.lowercase(), "gameSysname" to game.sysname,
            "gameParams" to linkedMapOf("sessionId" to session, "country" to (account?.countrySysname ?: "IE"), "launchUrl" to url,
                "platformKey" to "mobile", "language" to (account?.language ?: "en"), "libraryUrl" to null, "currency" to (account?.currencySysname ?: "EUR"),
                "mode" to mode, "isFavorite" to (account?.let { favourites[it.profileId]?.contains(game.sysname) } ?: false),
                "rcintervaltime" to account?.realityCheckInterval, "realityCheckInterval" to account?.realityCheckInterval, "gameId" to game.sysname,
                "pid" to account?.profileId?.toString(), "frameTemplate" to null, "brandId" to "novi", "operatorCode" to "novi", "categoryPath" to game.origin),
            "bannedFromCasino" to false))
    }

    private fun gamePage(call: Call): Reply {
        val game = games[call.param("sysname")]
        val mode = call.query("mode") ?: "demo"
        val balance = backend.account.accountOf(call.session)?.let { AccountArea.money(it.balance) }
        val body = """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width"><title>${game?.caption ?: "Game"}</title></head>
            |<body style="background:#1b1b2f;color:#fff;font-family:sans-serif;text-align:center">
            |<h1>${game?.caption ?: call.param("sysname")}</h1><p>${game?.provider ?: ""} - ${if (mode == "real") "real money" else "demo"}</p>
            |${if (balance != null && mode == "real") "<p>Balance: $balance</p>" else ""}</body></html>""".trimMargin()
        return Reply(200, body, "text/html; charset=utf-8")
    }

    private fun tournaments() = games.values.filter { it.origin == "casino" }.take(2).mapIndexed { i, g ->
        val start = LocalDate.now().plusDays(i * 7L)
        mapOf("title" to "${g.caption} tournament", "gameSysname" to g.sysname, "backgroundImage" to image("tournament-${g.sysname}"),
            "providerImage" to image("provider-${g.provider.lowercase()}"), "startDate" to "${start}T00:00:00Z", "endDate" to "${start.plusDays(6)}T23:59:59Z",
            "info" to mapOf("mainBanner" to image(g.sysname), "title" to g.caption, "description" to "Top scores win prizes."))
    }

    private fun optIn(call: Call, sysname: String): Map<String, Any?> {
        val profileId = backend.account.accountOf(call.session)?.profileId
        val status = profileId?.let { optIns[it to sysname] }
        return mapOf("optInStatus" to status, "optInUrl" to if (status == null) "mrk/api/OptIn/$sysname" else null)
    }

    private fun shortTerm(call: Call, sysname: String): Map<String, Any?> {
        val title = OFFERS.firstOrNull { it.first == sysname }?.second ?: "Weekend offer"
        return mapOf("mainOffer" to linkedMapOf(
            "isCasinoRelativeLink" to true, "dateTimeContent" to "Until Sunday", "title" to title, "subTitle" to "Opt in to take part",
            "imageTitle" to image(sysname), "content" to listOf(mapOf("title" to "How it works", "description" to "Opt in, then play any slot.")),
            "backgroundImage" to image("offer-bg"), "lineColor" to "#FFC400", "secondaryContent" to null, "tnCButton" to mapOf("caption" to "Terms"),
            "actionButtons" to mapOf("actionName" to "casino", "actionLink" to "casino", "actionNameAnonymous" to "login", "actionLinkAnonymous" to "login",
                "mobile" to mapOf("caption" to "Play now", "actionName" to "casino", "actionLink" to "casino"),
                "mobileAnonymous" to mapOf("caption" to "Log in", "actionName" to "login", "actionLink" to "login")),
            "tncActionName" to "web", "tncActionLink" to backend.baseUrl + "pages/terms"),
            "optIn" to optIn(call, sysname))
    }

    /** A plain 96x96 picture in a colour taken from the name, for every image URL the stand-in hands out. */
    private fun picture(name: String): ByteArray {
        val image = java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val colour = (name.hashCode() and 0x7f7f7f) or 0x404040
        for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, colour)
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        private val OFFERS = listOf("spin-fest" to "Spin Fest", "cashback-friday" to "Cashback Friday")
    }
}
