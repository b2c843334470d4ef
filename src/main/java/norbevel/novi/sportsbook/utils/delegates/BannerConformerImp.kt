/*
 * Builds the tap handler for promotion banners. Each tap is first reported to GA4 if the activity
 * is still alive, then dispatched on the banner's native action name. Home-screen actions go
 * through the constructor callbacks. Actions that open a screen need the live activity and do
 * nothing once it is gone. Unknown names follow the action link or fall back to the banner's own
 * screen.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import norbevel.novi.sportsbook.activities.CasinoInnerDestinations
import norbevel.novi.sportsbook.activities.CasinoNativeActivity
import norbevel.novi.sportsbook.activities.betradio.BetRadioActivity
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ActivityRouter.goToCasinoSubCategory
import norbevel.novi.sportsbook.managers.ActivityRouter.gotToNovileague
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoWebViewActionScreen
import norbevel.novi.sportsbook.managers.EVENTS
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.GA4EventName
import norbevel.novi.sportsbook.managers.GA4ScreenName
import norbevel.novi.sportsbook.managers.NoviAnalytics
import norbevel.novi.sportsbook.models.BannerItemModel
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.BannersScreen
import novi.norbevel.library.sportsbook.response.BannerItemType
import java.lang.ref.WeakReference

/**
 * Banner taps by the banner's native action: sportsbook pages and virtuals stay on the home screen,
 * casino, league, offers, deposit and web actions open their screens, and any other action with a
 * link follows the link. Each tap is reported to analytics.
 */
class BannerConformerImp(
    private val activity: WeakReference<out FragmentActivity?>,
    private val userViewModel: UserViewModel,
    private val actionVirtualPreLive: (Unit) -> Unit,
    private val analytics: NoviAnalytics,
    private val actionBannerScreen: (BannersScreen) -> Unit,
    private val ga4Analytics: GA4Analytics
) : BannerConformer {

    /**
     * The returned lambda reads the weak activity on each tap, so it does not keep the activity
     * alive. Once the activity is collected, host is null.
     */
    override fun showBannerAction(): (BannerItemModel) -> Unit = { banner ->
        val host = activity.get()
        val action = banner.actionButtons?.native
        val name = action?.actionName
        host?.let { trackTap(it, banner, name) }
        when (name) {
            // The virtual, prelive, live and coupon branches run even when the activity is gone,
            // as they only call constructor callbacks.
            BannerItemType.Virtual.value -> {
                analytics.fireEvent(EVENTS.VIRTUALS_MINI_BANNER)
                actionVirtualPreLive(Unit)
            }
            BannerItemType.prelive.value -> actionBannerScreen(BannersScreen.PRELIVE)
            BannerItemType.live.value -> actionBannerScreen(BannersScreen.LIVE)
            BannerItemType.Coupon.value -> actionBannerScreen(BannersScreen.COUPON)
            // Both casino names share one branch, which opens the general casino tab.
            BannerItemType.Casino.value, BannerItemType.CasinoPage.value -> host?.let {
                analytics.fireEvent(EVENTS.CASINO_MINI_BANNER)
                ActivityRouter.goToCasino(it, CasinoNavigationTabs.casino)
            }
            BannerItemType.LiveCasino.value -> host?.let {
                analytics.fireEvent(EVENTS.LIVE_CASINO_MINI_BANNER)
                it.goToCasinoSubCategory(CasinoInnerDestinations.liveCasino)
            }
            BannerItemType.NoviLadies.value -> host?.let {
                analytics.fireEvent(EVENTS.NOVILADIES_MINI_BANNER)
                it.goToCasinoSubCategory(CasinoInnerDestinations.noviladies)
            }
            // Casino offers, league, gift wheel, deposit and register fire no NoviAnalytics event;
            // only the GA4 tap above is sent.
            BannerItemType.CasinoOffers.value -> host?.goToCasinoSubCategory(CasinoInnerDestinations.promotions)
            BannerItemType.Offers.value -> host?.let {
                analytics.fireEvent(EVENTS.OFFERS_MINI_BANNER)
                ActivityRouter.goToOffersScreen(it)
            }
            BannerItemType.NoviLeague.value -> host?.gotToNovileague()
            BannerItemType.BetRadio.value -> host?.let {
                analytics.fireEvent(EVENTS.NOVI_RADIO_MINI_BANNER)
                it.startActivity(Intent(it, BetRadioActivity::class.java))
            }
            BannerItemType.GiftWheel.value -> host?.gotoWebViewActionScreen(name)
            BannerItemType.Deposit.value -> host?.let {
                // Signed-out users are sent to login instead of deposit.
                if (userViewModel.isAuthenticateUser) ActivityRouter.goToDeposit(it) else ActivityRouter.gotoLoginScreen(it)
            }
            BannerItemType.Register.value -> host?.let { ActivityRouter.gotToRegistrationScreen(it) }
            else -> {
                // This covers unmatched names, including a null name when the banner has no native
                // action. A non-empty link goes to the activity's universal-links manager when the
                // activity is a BaseActivity and that manager is present. Otherwise, or when that
                // call yields null, the link opens in a web view.
                val link = action?.actionLink
                if (!link.isNullOrEmpty() && host != null) {
                    (host as? BaseActivity<*>)?.universalLinksRouteManager()?.invoke(link)
                        ?: ActivityRouter.gotoWebViewScreen(host, link)
                } else {
                    // With no link or no activity, the banner's own screen is shown through the
                    // callback.
                    actionBannerScreen(banner.screen)
                }
            }
        }
    }

    private fun trackTap(host: FragmentActivity, banner: BannerItemModel, actionName: String?) {
        // Taps from the casino activity are reported as Casino and all others as Sportsbook. The
        // same screen's text also fills navigation_click_from, and the click text is the banner
        // title, falling back to the action name or an empty string.
        val screen = if (host is CasinoNativeActivity) GA4ScreenName.Casino else GA4ScreenName.Sportsbook
        ga4Analytics.trackGA4Event(
            GA4EventName.navigation_click,
            screen_name = screen,
            params = mapOf(
                "navigation_click_text" to (banner.title ?: actionName.orEmpty()),
                "navigation_type" to "mini_banner",
                "navigation_click_to" to actionName.orEmpty(),
                "navigation_click_from" to screen.text
            )
        )
    }
}
