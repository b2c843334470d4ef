package norbevel.novi.sportsbook.fragments.casino

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import norbevel.novi.sportsbook.NavGraphCasinoDirections
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity

/**
 * Action names the casino content (promotions, offers, road map, tournaments) sends with its
 * buttons.
 */
internal object CasinoOfferActions {
    const val CASINO_GAME = "casinoGame"
    const val SHORT_TERM_PROMOTION = "shortTermProm"
    const val WEB = "web"
    const val CASINO = "casino"
    const val LOGIN = "login"
}

/**
 * Runs a button of the casino content: a game opens the game screen (which asks for login before
 * real-money play), a short-term promotion opens its page, "casino" the lobby, "login" the login
 * screen and a web action its page. Any other action follows its link, as a universal link when
 * the app knows it and as a web page otherwise.
 */
internal fun Fragment.handleCasinoOfferAction(actionName: String?, actionLink: String?, title: String? = null) {
    val activity = activity ?: return
    when (actionName) {
        CasinoOfferActions.CASINO_GAME -> actionLink?.takeIf { it.isNotEmpty() }?.let { activity.goToWebCasinoGameActivity(it) }
        CasinoOfferActions.SHORT_TERM_PROMOTION -> actionLink?.takeIf { it.isNotEmpty() }?.let {
            navigateSafely(NavGraphCasinoDirections.actionGlobalShortTermPromotions(title.orEmpty(), it))
        }
        CasinoOfferActions.CASINO -> navigateSafely(NavGraphCasinoDirections.actionGlobalCasino())
        CasinoOfferActions.LOGIN -> ActivityRouter.gotoLoginScreen(activity)
        CasinoOfferActions.WEB -> ActivityRouter.gotoWebViewScreen(activity, actionLink)
        else -> {
            val link = actionLink?.takeIf { it.isNotEmpty() } ?: return
            (activity as? BaseActivity<*>)?.universalLinksRouteManager()?.invoke(link)
                ?: ActivityRouter.gotoWebViewScreen(activity, link)
        }
    }
}

/**
 * Navigates within the casino graph; an action the current destination cannot take is ignored.
 */
internal fun Fragment.navigateSafely(directions: NavDirections) {
    try {
        findNavController().navigate(directions)
    } catch (e: IllegalArgumentException) {
        // Not reachable from the current destination.
    } catch (e: IllegalStateException) {
        // The fragment is not inside a navigation host.
    }
}
