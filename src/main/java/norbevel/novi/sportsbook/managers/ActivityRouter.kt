package norbevel.novi.sportsbook.managers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import norbevel.novi.betrequestmodule.ui.activities.betrequest.BetRequestFragment
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenActivity
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordActivity
import norbevel.novi.sportsbook.NavGraphDirections
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.BannedCountryActivity
import norbevel.novi.sportsbook.activities.CasinoGameActivity
import norbevel.novi.sportsbook.activities.CasinoInnerDestinations
import norbevel.novi.sportsbook.activities.CasinoNativeActivity
import norbevel.novi.sportsbook.activities.ChatBotActivity
import norbevel.novi.sportsbook.activities.DeepLinkActivity
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.LocationRequestActivity
import norbevel.novi.sportsbook.activities.MaintenanceActivity
import norbevel.novi.sportsbook.activities.RegistrationActivity
import norbevel.novi.sportsbook.activities.SelfExcludeAccountActivity
import norbevel.novi.sportsbook.activities.SplashActivity
import norbevel.novi.sportsbook.activities.UpdateActivity
import norbevel.novi.sportsbook.activities.UserMenuActivity
import norbevel.novi.sportsbook.activities.WebViewActivity
import norbevel.novi.sportsbook.data_factories.ZendeskChatHistoryMessageFormatter
import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory
import norbevel.novi.sportsbook.fragments.login.LoginComposeFragment
import norbevel.novi.sportsbook.models.HorseGame
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import norbevel.novi.sportsbook.utils.delegates.LoginActionCallBack
import norbevel.novi.sportsbook.utils.webclients.ChatData
import java.util.concurrent.atomic.AtomicBoolean
import novi.norbevel.library.sportsbook.utils.LogTypes

/**
 * Every screen change of the app. Each target exists both as a function taking the activity and,
 * for use inside activities, as an extension on it. Sportsbook pages and events open inside
 * HomeScreen's navigation; from any other screen they open HomeScreen with extras it reads on
 * resume.
 */
object ActivityRouter {

    /** Kept by the screens' connectivity callbacks. */
    val hasInternetConnection = AtomicBoolean(true)

    // region Start, home and sportsbook pages

    /**
     * Starts the app again from the splash screen. A link the screen was opened with (a deep link)
     * is handed to the splash screen, which routes it once home opens.
     */
    fun gotoSplashScreen(activity: Activity) {
        activity.startActivity(Intent(activity, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            if (activity is DeepLinkActivity) data = activity.intent?.data
        })
    }

    @JvmName("gotoSplashScreenOn")
    fun Activity.gotoSplashScreen() = gotoSplashScreen(this)

    /**
     * Opens HomeScreen (the one already running, if any) on [selectedItem] with the [sportsFilter]
     * tab, and hands it a push or deep link to route: an event, a league or sport of the coupon, a
     * destination page, a web or casino destination, a link (DEEP_LINK_URL) or a shortcut action.
     * [openGL] carries the launched-from-history flag, so a push already handled is not routed
     * again. Leaving the splash screen finishes it.
     */
    fun gotoHomeScreen(
        activity: Activity,
        selectedItem: Int? = null,
        sportsFilter: String? = null,
        deepLinkEventId: String = "",
        deepLinkSportId: String = "",
        deepLinkLeaguesIds: String = "",
        destination: String = "",
        webDestination: String = "",
        casinoDestination: String = "",
        webUrl: String = "",
        openGL: Int? = null,
        branchIoDeepLink: String = "",
        intentAction: String? = null
    ) {
        val intent = Intent(activity, HomeScreen::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            action = intentAction
            selectedItem?.let { putExtra(HomeScreen.EXTRA_PRESELECTED_CONTENT, it) }
            sportsFilter?.let { putExtra(HomeScreen.EXTRA_PRESELECTED_FILTER_TAB, it) }
            putIfNotEmpty(PushManager.EVENTID, deepLinkEventId)
            putIfNotEmpty(PushManager.SPORTID, deepLinkSportId)
            putIfNotEmpty(PushManager.LEAGUESIDS, deepLinkLeaguesIds)
            putIfNotEmpty(PushManager.DESTINATION, destination)
            putIfNotEmpty(PushManager.WEB_DESTINATION, webDestination)
            putIfNotEmpty(PushManager.CASINO_DESTINATION, casinoDestination)
            putIfNotEmpty(PushManager.CASINO_DESTINATION_URL, webUrl)
            putIfNotEmpty(HomeScreen.DEEP_LINK_URL, branchIoDeepLink)
            openGL?.let { putExtra(PushManager.FLAG_STATE, it) }
        }
        activity.startActivity(intent)
        if (activity is SplashActivity) activity.finish()
    }

    fun Activity.gotoHomeScreen(selectedItem: Int? = null, sportsFilter: String? = null) =
        gotoHomeScreen(this, selectedItem, sportsFilter)

    fun goToVirtualsFragment(activity: Activity) {
        if (activity is HomeScreen) {
            activity.navController.navigate(NavGraphDirections.actionGlobalMainLiveToVirtuals())
        } else {
            gotoHomeScreen(activity, R.id.preLivePage, FilterModel.FilterEnum.VIRTUAL.tag)
        }
    }

    fun goToOffersScreen(activity: Activity) {
        if (activity is HomeScreen) {
            activity.navController.navigate(NavGraphDirections.actionGlobalOffersFragment())
        } else {
            gotoHomeScreen(activity, R.id.livePage, FilterModel.FilterEnum.OFFERS.tag)
        }
    }

    fun gotoLiveEventScreen(activity: Activity, eventId: Int) {
        if (activity is HomeScreen) {
            activity.navController.navigate(NavGraphDirections.actionGlobalLivePageEvent(eventId))
        } else {
            gotoHomeScreen(activity, deepLinkEventId = eventId.toString())
        }
    }

    @JvmName("gotoLiveEventScreenOn")
    fun Activity.gotoLiveEventScreen(eventId: Int) = gotoLiveEventScreen(this, eventId)

    fun gotoPreliveEventScreen(activity: Activity, eventId: Int) {
        if (activity is HomeScreen) {
            activity.navController.navigate(NavGraphDirections.actionGlobalPreLiveEventFragment(eventId))
        } else {
            gotoHomeScreen(activity, deepLinkEventId = eventId.toString())
        }
    }

    @JvmName("gotoPreliveEventScreenOn")
    fun Activity.gotoPreliveEventScreen(eventId: Int) = gotoPreliveEventScreen(this, eventId)

    fun gotoHorseEventScreen(activity: Activity, eventId: Int) {
        if (activity is HomeScreen) {
            activity.navController.navigate(NavGraphDirections.actionGlobalHorseEvent(eventId))
        } else {
            gotoHomeScreen(activity, deepLinkEventId = eventId.toString())
        }
    }

    @JvmName("gotoHorseEventScreenOn")
    fun Activity.gotoHorseEventScreen(eventId: Int) = gotoHorseEventScreen(this, eventId)

    /** The race page of [game] (its code is the race's event id); a game without one opens nothing. */
    fun gotoEventScreen(activity: FragmentActivity, game: HorseGame) {
        game.code?.let { gotoHorseEventScreen(activity, it) }
    }


    fun gotoBetRequestForm(activity: FragmentActivity) {
        if (activity.supportFragmentManager.findFragmentByTag(BetRequestFragment.TAG) != null) return
        BetRequestFragment.newInstance().show(activity.supportFragmentManager, BetRequestFragment.TAG)
    }

    // endregion

    // region Account

    /** The login dialog; the callback gets how it was left (SUCCESS, BACK or NEUTRAL). */
    fun gotoLoginScreen(activity: FragmentActivity, callback: ((LoginActionCallBack) -> Unit)? = null) {
        LoginComposeFragment.showLogin(activity, { (action, _) -> callback?.invoke(action) })
    }

    @JvmName("gotoLoginScreenOn")
    fun FragmentActivity.gotoLoginScreen(callback: ((LoginActionCallBack) -> Unit)? = null) =
        gotoLoginScreen(this, callback)

    fun gotToRegistrationScreen(activity: Activity) {
        activity.startActivity(Intent(activity, RegistrationActivity::class.java))
    }

    /**
     * The forgot-password screen, started for its result (whether a reset mail was sent).
     * [isFromRedeem] tells it that a reset link could not be redeemed.
     */
    fun gotoForgotPasswordScreen(isFromRedeem: Boolean, launcher: ActivityResultLauncher<Intent>, activity: Activity) {
        launcher.launch(Intent(activity, ResetRequestTokenActivity::class.java).apply {
            putExtra(ResetRequestTokenActivity.EXTRA_IS_FROM_REDEEM, isFromRedeem)
        })
    }

    fun gotoResetPasswordScreen(token: String, launcher: ActivityResultLauncher<Intent>, activity: Activity) {
        launcher.launch(Intent(activity, ResetPasswordActivity::class.java).apply {
            putExtra(ResetPasswordActivity.EXTRA_RESET_PASSWORD_TOKEN, token)
        })
    }

    /** The account menu opened on the page of [type]. */
    fun gotoAccount(activity: Activity, type: UserMenuViewModel.MenuFragmentTypes) {
        activity.startActivity(Intent(activity, UserMenuActivity::class.java).apply {
            putExtra(UserMenuActivity.TABS_TYPE, UserMenuDataFactory.ListOfTabs.Default.name)
            putExtra(UserMenuActivity.TAB_SELECTION, type.name)
        })
    }

    @JvmName("gotoAccountOn")
    fun Activity.gotoAccount(type: UserMenuViewModel.MenuFragmentTypes) = gotoAccount(this, type)

    fun goToKyc(activity: Activity) = gotoAccount(activity, UserMenuViewModel.MenuFragmentTypes.KYC)

    fun goToDeposit(activity: Activity) = gotoAccount(activity, UserMenuViewModel.MenuFragmentTypes.Deposit)

    /** Opens the user's e-mail app, to confirm the address from the mail the account was sent. */
    fun goToSendEmail(activity: Activity) {
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startOrReport(activity, intent)
    }

    // endregion

    // region Support

    /** Support starts with the chat bot, which hands over to a person when needed. */
    fun gotoChatForm(activity: Activity) {
        activity.startActivity(Intent(activity, ChatBotActivity::class.java))
    }

    @JvmName("gotoChatFormOn")
    fun Activity.gotoChatForm() = gotoChatForm(this)

    fun Activity.gotoLiveChatForm() = gotoChatForm(this)

    fun goToChat(activity: Activity) = gotoChatForm(activity)

    /**
     * Hands a chat bot conversation over to the support team: an e-mail to support with the
     * user's details, the department and the conversation, started for its result so the bot
     * screen can close when it returns.
     */
    fun gotoChat(
        email: String,
        name: String,
        departmentName: String,
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        chatData: ChatData?
    ) {
        val body = buildString {
            append(activity.getString(R.string.chat_handover_from, name, email)).append('\n')
            append(ZendeskChatHistoryMessageFormatter(chatData))
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.support_email)))
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.chat_handover_subject, departmentName))
            putExtra(Intent.EXTRA_TEXT, body)
        }
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorTracker.send(LogTypes.ERROR, "ActivityRouter", "No e-mail app for the chat hand-over", e)
        }
    }

    // endregion

    // region Web pages

    /**
     * A web page in the app. [errorAppBar] is the background of the bar shown when the page fails;
     * without toolbar the page fills the screen.
     */
    fun gotoWebViewScreen(activity: Activity?, url: String?, errorAppBar: Int? = null, withToolbar: Boolean = true) {
        activity ?: return
        if (url.isNullOrEmpty()) return
        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
            putExtra(WebViewActivity.EXTRA_URL, url)
            errorAppBar?.let { putExtra(WebViewActivity.EXTRA_ERROR_APP_BAR, it) }
            putExtra(WebViewActivity.EXTRA_WITH_TOOLBAR, withToolbar)
        })
    }

    @JvmName("gotoWebViewScreenOn")
    fun Activity.gotoWebViewScreen(url: String?, errorAppBar: Int? = null, withToolbar: Boolean = true) =
        gotoWebViewScreen(this, url, errorAppBar, withToolbar)

    /** A web action (gift wheel, ...): the page is asked from the backend for the action. */
    fun Activity.gotoWebViewActionScreen(actionName: String) {
        startActivity(Intent(this, WebViewActivity::class.java).apply {
            putExtra(WebViewActivity.EXTRA_ACTION_NAME, actionName)
        })
    }

    fun Activity.gotToNovileague() {
        startActivity(Intent(this, WebViewActivity::class.java).apply {
            putExtra(WebViewActivity.EXTRA_NOVILEAGUE, true)
        })
    }

    fun gotToBrowserCasino(activity: Activity, url: String) {
        startOrReport(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // endregion

    // region Casino

    fun goToCasino(activity: Activity, tab: CasinoNavigationTabs) {
        activity.startActivity(casinoIntent(activity).putExtra(CasinoNativeActivity.TAB_SELECTION, tab.name))
    }

    @JvmName("goToCasinoOn")
    fun Activity.goToCasino(tab: CasinoNavigationTabs) = goToCasino(this, tab)

    fun Activity.goToCasinoSubCategory(destination: CasinoInnerDestinations) {
        startActivity(casinoIntent(this).putExtra(CasinoNativeActivity.INNER_TAB, destination.name))
    }

    /** The casino on [tab], opening the games of [category]. */
    fun goToCasinoCategory(activity: Activity, category: String, tab: CasinoNavigationTabs) {
        activity.startActivity(
            casinoIntent(activity)
                .putExtra(CasinoNativeActivity.CASINO_CATEGORY, category)
                .putExtra(CasinoNativeActivity.TAB_SELECTION, tab.name)
        )
    }

    /** The game with this sysname; real-money play asks for login in the game screen. */
    fun Activity.goToWebCasinoGameActivity(gameSysname: String) {
        startActivity(Intent(this, CasinoGameActivity::class.java).apply {
            putExtra(CasinoGameActivity.ARG_SYSNAME, gameSysname)
            putExtra(CasinoGameActivity.ARG_HANDLE_EXCEPTIONS, true)
        })
    }

    private fun casinoIntent(context: Context) =
        Intent(context, CasinoNativeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    // endregion

    // region Blocking screens (server status codes and location checks)

    /** Code 5030: the service is down for maintenance. */
    fun Activity.gotoMaintenanceScreen() = startBlocking(this, MaintenanceActivity::class.java)

    /** Code 6000: the account is inactive or self-excluded. */
    fun Activity.gotoSelfExcludeAccountScreen() = startBlocking(this, SelfExcludeAccountActivity::class.java)

    /** Code 6020 or a location outside the licensed country. */
    fun Activity.gotoBannedCountryScreen() = startBlocking(this, BannedCountryActivity::class.java)

    /** The location permission was denied; the app cannot be used without it. */
    fun Activity.gotoLocationRequestActivity() = startBlocking(this, LocationRequestActivity::class.java)

    /** Code 7000, or the update chosen by the user: download and install the new version. */
    fun gotoUpdateScreen(activity: Activity) {
        activity.startActivity(Intent(activity, UpdateActivity::class.java))
    }

    @JvmName("gotoUpdateScreenOn")
    fun Activity.gotoUpdateScreen() = gotoUpdateScreen(this)

    /** A blocking screen replaces the whole task, so back cannot return to the blocked screens. */
    private fun startBlocking(activity: Activity, screen: Class<out Activity>) {
        if (screen.isInstance(activity)) return
        activity.startActivity(Intent(activity, screen).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }

    // endregion

    private fun startOrReport(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorTracker.send(LogTypes.ERROR, "ActivityRouter", "No app for ${intent.action}", e)
        }
    }

    private fun Intent.putIfNotEmpty(key: String, value: String) {
        if (value.isNotEmpty()) putExtra(key, value)
    }
}
