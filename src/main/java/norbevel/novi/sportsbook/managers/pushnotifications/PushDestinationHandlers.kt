/*
 * Turns a push notification, once its destination is known, into navigation from HomeScreen. Both
 * functions are extensions that return a lambda rather than acting at once. The routing chain
 * calls that lambda later with the routed value, and the lambda works on the HomeScreen and push
 * extras it was built with. Event pushes need an id and a live flag. Every other destination is
 * switched on its enum value, and casino and web pushes read their target from the captured
 * extras.
 */
package norbevel.novi.sportsbook.managers.pushnotifications

import android.content.Intent
import android.os.Bundle
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.CasinoInnerDestinations
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.betradio.BetRadioActivity
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ActivityRouter.goToCasino
import norbevel.novi.sportsbook.managers.ActivityRouter.goToCasinoSubCategory
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.managers.ActivityRouter.gotToNovileague
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoLiveEventScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoPreliveEventScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoWebViewScreen
import norbevel.novi.sportsbook.managers.NotificationRoutingDestinations
import norbevel.novi.sportsbook.managers.PushManager
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs

/*
 * Where HomeScreen goes for an opened push notification, once PushViewModel has worked out its
 * destination.
 */

/** An event push: the event's live or pre-live page, by the event's bet context id. */
fun HomeScreen.handleEventDestination(): (Pair<Int?, Boolean>) -> Unit = { (betContextId, isLive) ->
    betContextId?.let { if (isLive) gotoLiveEventScreen(it) else gotoPreliveEventScreen(it) }
}

/**
 * Any other push: the page it names. Casino and web pushes read their target from the push
 * [extras] (casinodestination, casinourl, webdestination).
 */
fun HomeScreen.handleNotificationDestination(extras: Bundle): (NotificationRoutingDestinations) -> Unit = { destination ->
    when (destination) {
        // Switches HomeScreen's own content to the live page instead of starting another screen;
        // the pre-live and coupon branches below work the same way.
        NotificationRoutingDestinations.live -> selectContent(R.id.livePage)
        // Both pre-live destinations open the same pre-live page.
        NotificationRoutingDestinations.prelive,
        NotificationRoutingDestinations.prelivecoupon -> selectContent(R.id.preLivePage)
        NotificationRoutingDestinations.coupon -> selectContent(R.id.couponPage)
        // Virtuals, offers and Novileague go through ActivityRouter rather than to a page of
        // HomeScreen.
        NotificationRoutingDestinations.virtuals -> ActivityRouter.goToVirtualsFragment(this)
        NotificationRoutingDestinations.offers -> ActivityRouter.goToOffersScreen(this)
        NotificationRoutingDestinations.novileague -> gotToNovileague()
        // Same target as a casino push whose casinodestination is livecasino.
        NotificationRoutingDestinations.livecasino -> goToCasinoSubCategory(CasinoInnerDestinations.liveCasino)
        NotificationRoutingDestinations.casino -> {
            // orEmpty turns a missing key into an empty string, which matches no case below and so
            // lands on the casino tab.
            val casinoDestination = extras.getString(PushManager.CASINO_DESTINATION).orEmpty()
            val casinoUrl = extras.getString(PushManager.CASINO_DESTINATION_URL).orEmpty()
            // Checked in order, and a game or poker push without a url skips its branch; for
            // example, a game destination with an empty casinourl ends on the casino tab.
            when {
                casinoDestination.equals(PushManager.CASINO_GAME_DESTINATION, true) && casinoUrl.isNotEmpty() ->
                    goToWebCasinoGameActivity(casinoUrl)
                casinoDestination.equals(PushManager.POKER_DESTINATION, true) && casinoUrl.isNotEmpty() ->
                    gotoWebViewScreen(casinoUrl)
                // Compared with the enum name, ignoring case, and needs no url.
                casinoDestination.equals(NotificationRoutingDestinations.livecasino.name, true) ->
                    goToCasinoSubCategory(CasinoInnerDestinations.liveCasino)
                else -> goToCasino(CasinoNavigationTabs.casino)
            }
        }
        NotificationRoutingDestinations.web -> {
            // A missing or empty webdestination does nothing; any other value is handed to the
            // universal link router as a link.
            extras.getString(PushManager.WEB_DESTINATION)?.takeIf { it.isNotEmpty() }?.let {
                universalLinksRouteManager().invoke(it)
            }
        }
        // Starts BetRadioActivity on top of HomeScreen with no extras.
        NotificationRoutingDestinations.betradio -> startActivity(Intent(this, BetRadioActivity::class.java))
        // Nothing happens here for event pushes, which go through handleEventDestination, nor for
        // marketing pushes.
        NotificationRoutingDestinations.event,
        NotificationRoutingDestinations.marketing -> Unit
    }
}
