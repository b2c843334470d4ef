/*
 * Drives the casino and marketing controllers the way the screens do: where a screen has arguments
 * the test calls initRequest, then it calls fetchData inside await, which hands back what the
 * controller's response delivers. The lobby and search tests run without a login. The game,
 * marketing and loyalty tests first add an account to backend.account and call login. The game
 * test also stores the returned session in NoviAccountStorage.shared, and its real-money play,
 * reality-check and favourites calls run with that session in place. The expected sysnames,
 * captions and counts are those of the backend's casino catalogue.
 */
package novi.bluebrown.library

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.casino.controllers.CasinoOffersOptInController
import novi.bluebrown.library.marketing.controllers.LoyaltyController
import novi.bluebrown.library.marketing.controllers.PokerOnlineController
import novi.norbevel.library.casino.controllers.CasinoCalendarController
import novi.norbevel.library.casino.controllers.CasinoCarouselBannersController
import novi.norbevel.library.casino.controllers.CasinoFavouritesController
import novi.norbevel.library.casino.controllers.CasinoFlatGamesController
import novi.norbevel.library.casino.controllers.CasinoFlatGamesLayoutController
import novi.norbevel.library.casino.controllers.CasinoGameRealityCheckEnableController
import novi.norbevel.library.casino.controllers.CasinoGameRealityCheckUpdateController
import novi.norbevel.library.casino.controllers.CasinoGamesController
import novi.norbevel.library.casino.controllers.CasinoGamesLayoutController
import novi.norbevel.library.casino.controllers.CasinoInitialController
import novi.norbevel.library.casino.controllers.CasinoJackpotsController
import novi.norbevel.library.casino.controllers.CasinoLayoutGamesController
import novi.norbevel.library.casino.controllers.CasinoMiniBannersController
import novi.norbevel.library.casino.controllers.CasinoPlayGameController
import novi.norbevel.library.casino.controllers.CasinoPromotionsController
import novi.norbevel.library.casino.controllers.CasinoRoadMapController
import novi.norbevel.library.casino.controllers.CasinoSearchController
import novi.norbevel.library.casino.controllers.CasinoShortTermPromController
import novi.norbevel.library.casino.controllers.CasinoToggleFavouriteController
import novi.norbevel.library.casino.controllers.CasinoTournamentsController
import novi.norbevel.library.casino.controllers.DailyOfferController
import novi.norbevel.library.casino.controllers.LoyaltyShorTermController
import novi.norbevel.library.casino.request.OriginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The casino and marketing jobs, through their controllers as the casino screens drive them. */
@RunWith(RobolectricTestRunner::class)
class CasinoJobsTest : LibraryTestBase() {

    @Test
    fun lobbyLoadsItsInitialDataLayoutsBannersAndJackpots() {
        // The slots filter's totalGames of 4 is the same total that CasinoLayoutGamesController
        // reports for "slots" further down.
        val initial = CasinoInitialController().let { c -> await(c.response) { c.initRequest(OriginRequest.Casino); c.fetchData() } }
        assertTrue(initial.layoutFilters.orEmpty().any { it.sysname == "slots" && it.totalGames == 4 })
        assertTrue(initial.providerFilters?.first()?.filters.orEmpty().any { it.caption == "PlayNGo" })
        assertEquals(12, initial.appSettings?.gamesLimit)

        // The assertions expect 2 layouts and 1 game in the first, the same numbers as the two
        // string arguments.
        val layouts = CasinoGamesController().let { c -> await(c.response) { c.initRequest("2", "1", OriginRequest.Casino); c.fetchData() } }
        assertEquals(2, layouts.layouts?.size)
        assertEquals(1, layouts.layouts?.first()?.games?.size)

        // Only two sysnames come back while totalGames is 4, so games holds one page and
        // totalGames counts the whole category.
        val slots = CasinoLayoutGamesController().let { c -> await(c.response) { c.initRequest("slots", "2", 2, OriginRequest.Casino); c.fetchData() } }
        assertEquals(4, slots.totalGames)
        assertEquals(listOf("40-super-hot", "burning-hot"), slots.games?.map { it.sysname })

        // Compared as a set, so the order of the live games is not part of the check.
        val live = CasinoGamesLayoutController().let { c ->
            await(c.response) { c.initRequest("live", "20", "0", null, null, OriginRequest.LiveCasino); c.fetchData() }
        }
        assertEquals(setOf("live-roulette", "live-blackjack"), live.games?.map { it.sysname }?.toSet())

        // With "az", the captions must come back alphabetically: "Blackjack MH" before "European
        // Roulette".
        val sorted = CasinoFlatGamesLayoutController().let { c ->
            await(c.response) { c.initRequest("table", "20", "0", "az", "", OriginRequest.Casino); c.fetchData() }
        }
        assertEquals(listOf("Blackjack MH", "European Roulette"), sorted.games?.map { it.caption })

        val carousel = CasinoCarouselBannersController().let { c -> await(c.response) { c.initRequest(OriginRequest.LiveCasino); c.fetchData() } }
        assertEquals(listOf("live-roulette", "live-blackjack"), carousel.banners?.map { it.actionLink })
        val mini = CasinoMiniBannersController().let { c -> await(c.response) { c.initRequest(OriginRequest.Casino); c.fetchData() } }
        // mini is a list, and first() throws if the answer holds no banner.
        assertEquals("casinoGame", mini.first().actionButtons?.native?.actionName)
        val jackpots = CasinoJackpotsController().let { c -> await(c.response) { c.initRequest(OriginRequest.Casino); c.fetchData() } }
        assertEquals("jackpots", jackpots.items?.first()?.sysname)
        // Only the presence of the formatted amount on the second jackpot is checked, not its
        // text.
        assertNotNull(jackpots.items?.get(1)?.amountFormatted)
    }

    @Test
    fun searchScreenFindsGamesByWordAndListsACategoryByProvider() {
        // "roul" matches both the table and the live roulette, and the set comparison ignores
        // their order.
        val found = CasinoSearchController().let { c -> await(c.response) { c.initRequest("roul", "en"); c.fetchData() } }
        assertEquals(setOf("european-roulette", "live-roulette"), found.map { it.sysname }.toSet())
        // Passes only when demoplayallowed is exactly false; a null value fails.
        assertEquals(true, found.first { it.sysname == "live-roulette" }.let { it.demoplayallowed == false })

        // Filtered by the "amusnet" provider, totalGames drops to 2 against the 4 of the whole
        // slots category, so the total counts after the provider filter.
        val amusnetSlots = CasinoFlatGamesController().let { c ->
            await(c.response) { c.initRequest("slots", "20", "0", "amusnet", OriginRequest.Casino); c.fetchData() }
        }
        assertEquals(listOf("40-super-hot", "burning-hot"), amusnetSlots.games?.map { it.sysname })
        assertEquals(2, amusnetSlots.totalGames)
    }

    @Test
    fun gameScreenPlaysInDemoAndForRealMoneyOnlyLoggedInWithRealityCheckAndFavourites() {
        // play answers a Result: getOrThrow unwraps a success and isFailure reports an error
        // without throwing.
        fun play(sysname: String, demo: Boolean) =
            CasinoPlayGameController().let { c -> await(c.response) { c.initRequest(sysname, demo); c.fetchData() } }
        val demo = play("book-of-dead", true).getOrThrow()
        assertEquals("demo", demo.gameParams?.mode)
        assertTrue(demo.frameSrc!!.startsWith(backend.baseUrl + "casino/play/book-of-dead"))
        // No session is stored yet, so real-money play must fail rather than return a game.
        assertTrue("real money needs a login", play("book-of-dead", false).isFailure)

        val account = backend.account.addAccount("gamer", "secret123")
        // Storing the session here is what lets the real-money play, reality-check and favourite
        // calls below succeed.
        NoviAccountStorage.shared.userSession = login("gamer", "secret123").session
        val real = play("book-of-dead", false).getOrThrow()
        assertEquals("real", real.gameParams?.mode)
        // 60 is the interval the backend sets for this account; its unit is not checked.
        assertEquals(60, real.mtRealityCheckInterval)

        // enable is called twice: the first call succeeds, and the second gets the "already
        // exists" error, so the backend keeps the enabled state between calls.
        fun enable() = CasinoGameRealityCheckEnableController().let { c -> await(c.response) { c.initRequest(); c.fetchData() } }
        assertEquals(true, enable().success)
        assertEquals("User already exists in cache", enable().error?.message)
        val update = CasinoGameRealityCheckUpdateController().let { c -> await(c.response) { c.initRequest("continue"); c.fetchData() } }
        assertEquals(true, update.success)

        // The toggle calls pass this profileId explicitly, and it must match the id the backend
        // gave the account.
        val profileId = NoviAccountStorage.shared.userSession?.profileId
        assertEquals(account.profileId, profileId)
        fun toggle(add: Boolean) = CasinoToggleFavouriteController().let { c ->
            await(c.response) { c.initRequest(profileId, "reactoonz", add); c.fetchData() }
        }
        // The favourites call needs no initRequest, so it runs with the stored session alone.
        fun favourites() = CasinoFavouritesController().let { c -> await(c.response) { c.fetchData() } }
        assertTrue(toggle(true))
        assertEquals(listOf("reactoonz"), favourites().games?.map { it.sysname })
        // Checks the backend's own record, not only what the controller reports.
        assertEquals(setOf("reactoonz"), backend.casino.favouritesOf(account.profileId))
        assertTrue(toggle(false))
        // Expects an empty list, not null: assertEquals(0, null) would fail.
        assertEquals(0, favourites().games?.size)
    }

    @Test
    fun marketingPagesShowPromotionsOffersCalendarRoadMapAndTournaments() {
        // The login is what the promotion and opt-in calls below run under.
        backend.account.addAccount("promo", "secret123")
        login("promo", "secret123")
        val promotions = CasinoPromotionsController().let { c -> await(c.response) { c.fetchData() } }
        // The order of the promotions is asserted, not just their membership.
        assertEquals(listOf("spin-fest", "cashback-friday"), promotions.promotions?.map { it.sysname })

        val shortTerm = CasinoShortTermPromController().let { c -> await(c.response) { c.initRequest("cashback-friday"); c.fetchData() } }
            .getOrThrow()
        assertEquals("Cashback Friday", shortTerm.mainOffer?.title)
        // Before opting in, the status is null.
        assertNull(shortTerm.optIn?.optInStatus)
        // The opt-in URL comes from the short-term answer, and the !! throws if that answer has no
        // optIn or URL.
        val optedIn = CasinoOffersOptInController().let { c -> await(c.response) { c.initRequest(shortTerm.optIn!!.optInUrl!!); c.fetchData() } }
        // After the opt-in the status reads 0.
        assertEquals(0, optedIn.getOrThrow().optInStatus)

        val daily = DailyOfferController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }
        assertEquals("Book of Dead", daily.gameName)
        assertEquals("book-of-dead", daily.mobileButtonLink)

        // The "advent" calendar is expected to hold 7 days.
        val calendar = CasinoCalendarController().let { c -> await(c.response) { c.initRequest("advent"); c.fetchData() } }
        assertEquals(7, calendar.days?.size)

        val tournaments = CasinoTournamentsController().let { c -> await(c.response) { c.fetchData() } }
        // The tournaments are checked by game sysname and in order.
        assertEquals(listOf("book-of-dead", "reactoonz"), tournaments.items?.map { it.gameSysname })
        val roadMap = CasinoRoadMapController().let { c -> await(c.response) { c.fetchData() } }
        assertEquals("Book of Dead tournament", roadMap.items?.first()?.title)
    }

    @Test
    fun loyaltyPagesAndOnlinePokerForAVerifiedPlayerOnly() {
        val account = backend.account.addAccount("loyal", "secret123")
        login("loyal", "secret123")
        // The "vip-club" page passed in comes back as the native button's actionLink.
        val loyalty = LoyaltyController().let { c -> await(c.response) { c.initRequest("vip-club"); c.fetchData() } }
        assertEquals("vip-club", loyalty.actionButtons?.native?.actionLink)
        assertNotNull(loyalty.optIn?.optInUrl)
        val shortTerm = LoyaltyShorTermController().let { c -> await(c.response) { c.initRequest("en"); c.fetchData() } }
        assertNotNull(shortTerm.getOrThrow().mainOffer?.title)

        // Defined as a function so that the same request can be repeated before and after
        // verification.
        fun poker() = PokerOnlineController().let { c -> await(c.response) { c.initRequestWith("holdem"); c.fetchData() } }
        val unverified = poker()
        // Passes when the flag is false or null.
        assertFalse(unverified.completeOtpVerification == true)
        assertNull(unverified.launchUrl)
        // Setting a verification entry on the account is the only change between the two poker
        // calls, and the second call is expected to report the player as verified.
        account.verification["id"] = 1
        val verified = poker()
        assertEquals(true, verified.completeOtpVerification)
        // The launch URL is expected to contain "poker-holdem", the word "holdem" passed to
        // initRequestWith.
        assertTrue(verified.launchUrl!!.contains("poker-holdem"))
    }
}
