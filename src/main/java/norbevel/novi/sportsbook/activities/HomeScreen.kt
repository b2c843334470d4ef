/*
 * Hosts the main sportsbook screen: a navigation host with live, pre-live, coupon and bets tabs, a
 * drawer and a toolbar. It also turns launch intents, pushes, deep links, launcher shortcuts and
 * widget extras into navigation or bet-slip actions. initLayout wires the NavController and tab
 * listeners, and onResume subscribes to view-model streams and reads intent extras. onPostResume
 * reacts to user changes by queueing popups into the shared FairJobScheduler and then firing them,
 * and onPause removes the observers and empties the intent extras. Tab selection is kept in step
 * by the menu click listeners, onNavDestinationSelected and the NavController destination
 * listener. The bets tab is only reachable by an authenticated user; otherwise a tap routes to
 * login and onSuccessLogin selects the tab afterwards.
 */
package norbevel.novi.sportsbook.activities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController

import norbevel.novi.shared_module.SpecialLeaguesConformer
import norbevel.novi.sportsbook.VelbetecWidget
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.CoordinatorTypes
import norbevel.novi.sportsbook.base.FullToolbar
import norbevel.novi.sportsbook.base.ToolbarType
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.ActivityHomeBinding
import norbevel.novi.sportsbook.dialogs.UserPopUpDialogWelcome
import norbevel.novi.sportsbook.dialogs.UserPopUpDialogWelcomeNextStep
import norbevel.novi.sportsbook.fragments.BetSlipFragment
import norbevel.novi.sportsbook.fragments.BottomMessageFragment
import norbevel.novi.sportsbook.fragments.DailyCouponPageFragment
import norbevel.novi.sportsbook.fragments.LivePageFragment
import norbevel.novi.sportsbook.fragments.PreLivePageParentFragment
import norbevel.novi.sportsbook.fragments.PromptShareBetFragment
import norbevel.novi.sportsbook.fragments.compose.TermsAndConditionsFragment
import norbevel.novi.sportsbook.fragments.limits.LimitBottomSheetFragment
import norbevel.novi.sportsbook.fragments.userbets.UserBetsFragmentContainer
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.GA4EventName
import norbevel.novi.sportsbook.managers.GA4ScreenName
import novi.bluebrown.library.utils.TimerManager
import norbevel.novi.sportsbook.managers.UrlToDestinationData
import norbevel.novi.sportsbook.managers.pushnotifications.handleEventDestination
import norbevel.novi.sportsbook.managers.pushnotifications.handleNotificationDestination
import norbevel.novi.sportsbook.models.UpdateBetsType
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.DailyCouponPageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.FireBaseViewModel
import norbevel.novi.sportsbook.ui.viewmodels.LivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreLivePageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PushViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.BannersScreen
import norbevel.novi.sportsbook.ui.viewmodels.activities.DeepLinkScreen
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel
import norbevel.novi.sportsbook.ui.viewmodels.userbets.OpenBetsViewModel
import norbevel.novi.sportsbook.utils.delegates.CmsWarningConformer
import norbevel.novi.sportsbook.utils.delegates.CmsWarningConformerImpl
import norbevel.novi.sportsbook.utils.delegates.HGCPopUpConformer
import norbevel.novi.sportsbook.utils.delegates.HGCPopUpConformerImpl
import norbevel.novi.sportsbook.utils.delegates.RegistrationCheckStateConformer
import norbevel.novi.sportsbook.utils.delegates.RegistrationCheckStateConformerImpl
import norbevel.novi.sportsbook.utils.delegates.TopPopupConformer
import norbevel.novi.sportsbook.utils.delegates.TopPopupConformerImpl
import norbevel.novi.sportsbook.utils.delegates.LoginActionCallBack
import norbevel.novi.sportsbook.utils.delegates.limits.LimitsReachedConformerImpl
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.getCurrentNavigationFragment
import norbevel.novi.sportsbook.utils.extensions.weakSelf

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.ixrerex.core.util.isNotNullOrEmpty

import java.lang.ref.WeakReference

import kotlinx.coroutines.launch

import novi.norbevel.library.JobManager.FairJobScheduler
import novi.norbevel.library.JobManager.JobWrapper
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.RebetModel
import novi.norbevel.library.account.models.UniversalLinksDestinationsMap

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Home screen has the following responsibilities:
 * - Handling reading url params from deep linking, generic listening of them and navigating to destinations by them.
 * - Displays the sportsBook (container) for live, pre-live etc.
 * - Shows necessary alerts that are triggered by user's data.
 */
class HomeScreen : BaseActivity<HomeViewModel>() {
    private val livePageViewModel: LivePageViewModel by viewModel()
    private val preLivePageViewModel: PreLivePageViewModel by viewModel()
    private val dailyCouponViewModel: DailyCouponPageViewModel by viewModel()
    private val openBetsViewModel: OpenBetsViewModel by viewModel()
    private val pushViewModel: PushViewModel by viewModel()
    private val fireBaseViewModel: FireBaseViewModel by viewModel()
    /**
     * Built lazily so that userViewModel and topPopupConformer exist at first use; it gets
     * weakSelf() rather than a strong reference to the activity.
     */
    private val cmsWarningConformer: CmsWarningConformer by lazy { CmsWarningConformerImpl(weakSelf(), userViewModel, topPopupConformer) }
    private lateinit var appBarConfiguration: AppBarConfiguration

    private val betSlipActionsViewModel: BetSlipActionsViewModel by viewModel()
    private val ga4Analytics: GA4Analytics by inject()
    /**
     * Created in onCreate; until then it is null and requestReview does nothing because every call
     * on it is a safe call.
     */
    private var manager: ReviewManager? = null
    override val viewModel: HomeViewModel by viewModel()

    /**
     * These popup references mean "already created and queued" while non-null; onPostResume resets
     * them to null when the user is no longer authenticated, so they can be shown again after a
     * later login.
     */
    private var userPopupDialogUrl: TermsAndConditionsFragment? = null
    private var userPopupDialogWelcome: UserPopUpDialogWelcome? = null
    private var userHasLimitNotificationFragment: BottomMessageFragment? = null
    private var userLimitDialog: LimitBottomSheetFragment? = null
    /**
     * Stops showLimitsBottom from queueing the limits sheet a second time; only
     * bottomLimitsCallBack sets it back to false.
     */
    private var areLimitsHandled: Boolean = false

    /**
     * Holds the activity through a WeakReference and shares the global FairJobScheduler with the
     * other popup code in this class.
     */
    private val hgcConformer: HGCPopUpConformer by lazy { HGCPopUpConformerImpl(WeakReference(this), userViewModel, FairJobScheduler.shared) }
    private val registrationCheckStateConformer: RegistrationCheckStateConformer by lazy { RegistrationCheckStateConformerImpl(userViewModel) }

    override var toolbarType: ToolbarType = FullToolbar()
    /**
     * Lazy without synchronization, so the binding must only be created and read from the main
     * thread.
     */
    override val binding: ActivityHomeBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityHomeBinding.inflate(layoutInflater) }
    private val topPopupConformer: TopPopupConformer by lazy { TopPopupConformerImpl() }

    /**
     * Assigned in initContainer; any access before that, for example from checkShortCut, would
     * throw, which is why initLayout calls initContainer first.
     */
    internal lateinit var navController: NavController

    /**
     * Looked up by menu id on each access, so the item comes from the current menu; each of these
     * returns null if the binding content or the bottom navigation view is missing.
     */
    private val liveMenuItem: MenuItem?
        get() = binding?.content?.bottomNavigationView?.menu?.findItem(R.id.livePage)

    private val preliveMenuItem: MenuItem?
        get() = binding?.content?.bottomNavigationView?.menu?.findItem(R.id.preLivePage)

    private val couponMenuItem: MenuItem?
        get() = binding?.content?.bottomNavigationView?.menu?.findItem(R.id.couponPage)

    private val openBetsMenuItem: MenuItem?
        get() = binding?.content?.bottomNavigationView?.menu?.findItem(R.id.betsPage)

    /**
     * Used by the deposit step of the welcome popup, so the analytics event is sent just before
     * opening the deposit screen.
     */
    private val ga4DepositClick: () -> Unit = {
        ga4Analytics.trackGA4Event(GA4EventName.deposit_click, screen_name = GA4ScreenName.Sportsbook)
    }

    companion object {
        /**
         * Request code matched in onActivityResult to pick out results from the floating service
         * screen.
         */
        const val SERVICE_FLOAT_REQUEST_CODE = 1000

        /**
         * Intent actions compared against intent.action in checkShortCut.
         */
        const val PRE_LIVE = "norbevel.novi.sportsbook.PRELIVE"
        const val USER_BETS = "norbevel.novi.sportsbook.USERBETS"
        const val CASINO_SHORTCUT = "norbevel.novi.sportsbook.Casino"
        /**
         * Extra keys: DEEP_LINK_URL is read in handlePush, the two PRE_LIVE keys in
         * onActivityResult and the two preselection keys in onResume.
         */
        const val DEEP_LINK_URL = "DEEP_LINK_URL"
        const val PRE_LIVE_KEY = "PRE_LIVE"
        const val PRE_LIVE_ID_KEY = "PRE_LIVE_ID"
        const val EXTRA_PRESELECTED_CONTENT: String = "EXTRA_PRESELECTED_CONTENT"
        const val EXTRA_PRESELECTED_FILTER_TAB: String = "EXTRA_PRESELECTED_FILTER_TAB"
        /**
         * Extra keys that checkForWidgetData reads to rebuild a bet toggled from the home-screen
         * widget.
         */
        const val WIDGET_MARKET_INSTANCE__KEY = "widgetmarketinstance>"
        const val WIDGET_BET_INSTANCE_KEY = "widgetbetinstace"
        const val WIDGET_COMPOSITE_BET_KEY = "widgetCompositeBetKey"
        const val WIDGET_COMPOSITE_BET_PRICE_KEY = "widgetCompositeBetPriceKey"
        const val WIDGET_CONTEXT_ID = "widgetContextId"
    }

    /**
     * Stores the selected tab index. onRestoreInstanceState reads it back, and getInt yields 0 if
     * the key is absent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("lastSelectedTabPosition", viewModel.lastSelectedTabPosition)
    }

    /**
     * Opens the pre-live event returned by the floating service screen.
     */
    @Suppress("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With null data, preLive and preLiveId are both null; the coroutine still starts, but the
        // let skips navigation. With the extra missing or false, the method returns at once.
        if (resultCode == RESULT_OK && requestCode == SERVICE_FLOAT_REQUEST_CODE) {
            val preLive = data?.getBooleanExtra(PRE_LIVE_KEY, false)
            if (preLive == false) return
            val preLiveId = data?.getIntExtra(PRE_LIVE_ID_KEY, -1)
            if (preLiveId != -1) {
                // launchWhenResumed holds the navigation until the activity is resumed again,
                // since results are delivered before onResume.
                lifecycleScope.launchWhenResumed {
                    preLiveId?.let { ActivityRouter.gotoPreliveEventScreen(this@HomeScreen, it) }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Once location permission is granted, live data is reloaded.
     */
    override fun continueAfterLocationGranted() {
        livePageViewModel.fetchData()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.lastSelectedTabPosition = savedInstanceState.getInt("lastSelectedTabPosition")
    }

    /**
     * Registers the home drawer with the base activity and gives HomeViewModel this activity's bet
     * slip view model, so both work on the same instance.
     */
    override fun preCreate() {
        super.preCreate()
        setDrawer(binding.homeDrawerLayout, null)
        viewModel.betSlipViewModel = betSlipActionsViewModel
    }

    override fun setCoordinators() = arrayOf(CoordinatorTypes.BETSLIP, CoordinatorTypes.USER)

    /**
     * Order matters: initContainer sets navController, which checkShortCut uses. Widget extras are
     * read here for the launch intent and in onNewIntent for later intents.
     */
    override fun initLayout() {
        initContainer()
        initListeners()
        checkUpdate()
        checkShortCut()
        checkForWidget()
        checkForWidgetData(this.intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The review manager is created only after the base onCreate has run.
        manager = ReviewManagerFactory.create(this)
    }

    /**
     * Destructures UrlToDestinationData into destination, id and a third unused value. Only
     * resetPassword is handled here, by passing the id to handleResetToken; every other
     * destination goes to the base handler.
     */
    override fun deepLinkingHandler(): (UrlToDestinationData) -> Unit = {
        val (destination, id, first) = it

        when (destination) {
            UniversalLinksDestinationsMap.resetPassword -> viewModel.handleResetToken().invoke(id)
            else -> super.deepLinkingHandler().invoke(it)
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is being
     * constructed, as the Activity Result API requires. On RESULT_OK the returned token is stored
     * as credentials with the flag false, and the session is fetched again.
     */
    private val startResetPasswordForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val data: Intent? = result.data
            if (result.resultCode == RESULT_OK) {
                val credentialsCrabType = data?.getStringExtra("RESET_PASSWORD_RESULT_TOKEN")
                LocalStorage.user.putCredentials(credentialsCrabType, false)
                userViewModel.fetchSession(callBack = { })
            }
        }

    /**
     * Created on first use. Its callback shows the given message as a top popup and then
     * re-applies the casino button visibility from the user's bannedFromCasino flag.
     */
    private val limitsConformerImpl by lazy {
        LimitsReachedConformerImpl(
            WeakReference(this),
            userViewModel
        ) {
            topPopupConformer.showTopPopup(this, it)
            checkCasinoState(userViewModel.user?.bannedFromCasino == true)
        }
    }

    /**
     * Asks Play In-App Review for a ReviewInfo asynchronously and launches the review flow only
     * when the task succeeds with a result; whether a dialog actually appears is up to the Play
     * library.
     */
    private fun requestReview() {

        val request = manager?.requestReviewFlow()
        request?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                if (reviewInfo != null) {
                    manager?.launchReviewFlow(this@HomeScreen, reviewInfo)

                }
            } else {
                // There was some problem, the error code is read but not handled.
                val reviewErrorCode = (task.exception as? ReviewException)?.errorCode
            }
        }
    }

    /**
     * Tapping an already checked tab either pops an inner destination or lets the tab's page react
     * through checkForInnerNavigationPop. Tapping an unchecked tab marks it checked.
     */
    private fun updateBottomNavigationMenu(it: MenuItem?) {
        if (it?.isChecked == true) {
            checkForInnerNavigationPop()
        } else {
            it?.isChecked = true

        }
    }

    /**
     * Each menu click listener returns false so that the bottom navigation view goes on to its own
     * selection handling, which reaches onNavDestinationSelected.
     */
    private fun initListeners() {

        binding?.content?.bottomNavigationView?.menu?.findItem(R.id.livePage)?.setOnMenuItemClickListener {
            updateBottomNavigationMenu(it)
            false
        }
        // Each tap on the pre-live tab also starts a review request before the usual tab handling.
        binding?.content?.bottomNavigationView?.menu?.findItem(R.id.preLivePage)?.setOnMenuItemClickListener {
            requestReview()
            updateBottomNavigationMenu(it)
            false
        }

        binding?.content?.bottomNavigationView?.menu?.findItem(R.id.couponPage)?.setOnMenuItemClickListener {
            updateBottomNavigationMenu(it)
            false
        }

        // A guest is sent to login, and the listener returns true so the click is consumed and the
        // tab does not change; a successful login then calls onSuccessLogin.
        binding?.content?.bottomNavigationView?.menu?.findItem(R.id.betsPage)?.setOnMenuItemClickListener {
            if (!userViewModel.isAuthenticateUser) {
                ActivityRouter.gotoLoginScreen(this@HomeScreen) { success ->
                    if (success == LoginActionCallBack.SUCCESS) {
                        this@HomeScreen.onSuccessLogin()
                    }
                }
                return@setOnMenuItemClickListener true
            }
            updateBottomNavigationMenu(it)
            false
        }

        // The casino button starts hidden; checkCasinoState shows it later for a user who is not
        // banned from the casino.
        binding?.content?.casinoButton?.visibility = View.GONE

        binding?.content?.casinoButton?.setOnClickListener {
            ActivityRouter.goToCasino(
                this,
                CasinoNavigationTabs.casino
            )
        }

    }


    /**
     * The four tab ids are the top-level destinations, so the toolbar shows the drawer icon on
     * them and an up arrow on every other destination.
     */
    private fun initContainer() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        navController = navHostFragment.navController
        appBarConfiguration =
            AppBarConfiguration(
                setOf(R.id.livePage, R.id.preLivePage, R.id.couponPage, R.id.betsPage),
                drawer
            )
        binding?.content?.commonToolbar?.toolbar?.setupWithNavController(navController, appBarConfiguration)

        // The boolean from onNavDestinationSelected tells the bottom navigation view whether to
        // show the item as selected.
        binding?.content?.bottomNavigationView?.setOnItemSelectedListener { item ->
            onNavDestinationSelected(item)
        }

        val destinationsWithoutScrollToTopBehaviour = listOf(
            R.id.preLiveEventFragment,
            R.id.preLiveCouponEventsFragment,
            R.id.competitionFragment
        )

        // Held weakly because the NavController keeps the listener; once the view is gone, the
        // listener removes itself on the next destination change.
        val bottomNavigationView: WeakReference<BottomNavigationView?> = WeakReference(binding?.content?.bottomNavigationView)
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                val view = bottomNavigationView.get()
                if (view == null) {
                    controller.removeOnDestinationChangedListener(this)
                    return
                }
                // Inner destinations keep the current tab selection
                if (destination.id in destinationsWithoutScrollToTopBehaviour) return
                // Checks each tab whose id appears in the destination's parent chain; for example,
                // a destination in a graph nested under livePage checks the live tab.
                view.menu.forEach { item ->
                    if (destination.hierarchy.any { it.id == item.itemId }) {
                        item.isChecked = true
                    }
                }
            }
        })
    }


    /**
     * Returns false for the bets item when the user is not authenticated, so nothing is navigated.
     * Navigation is single-top and restores state; for items outside the secondary category it
     * pops to the graph's start destination, not inclusively and saving state, so each tab keeps
     * its own back stack.
     */
    private fun onNavDestinationSelected(item: MenuItem, isNotFromUserAction: Boolean = false): Boolean {
        val openBetsMenuItem = openBetsMenuItem

        if (openBetsMenuItem != null && item.itemId == openBetsMenuItem.itemId && !userViewModel.isAuthenticateUser) {
            return false
        }

        val builder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
        if ((item.order and Menu.CATEGORY_SECONDARY) == 0) {
            builder.setPopUpTo(
                navController.graph.findStartDestination().id,
                false,
                true
            )
        }
        val options = builder.build()
        return try {
            navController.navigate(item.itemId, null, options)

            // Reads as (current id == item id) == false. When a programmatic call from
            // selectContent did not land on the item, the entry just pushed is popped again.
            if(navController.currentDestination?.id == item.itemId == false && isNotFromUserAction == true) {
                navController.popBackStack()
            }

            // True only if navigation ended on the item's destination. An IllegalArgumentException
            // from navigate, such as for an id unknown to the graph, yields false instead of
            // crashing.
            navController.currentDestination?.id == item.itemId

        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp with the configuration opens the drawer on a top-level destination or goes up
        // otherwise; the base implementation is used only if that returns false.
        var adjustresult = navController.navigateUp(appBarConfiguration)
        return adjustresult || super.onSupportNavigateUp()
    }

    /**
     * The branches are tried in order. Detail destinations such as events, statistics,
     * competitions or web pages pop one level. On a tab's own page, that page's fragment gets its
     * tap callback, if it has the expected type.
     */
    private fun checkForInnerNavigationPop() {
        val fragment = getCurrentNavigationFragment(this.supportFragmentManager)

        when (navController.currentDestination?.id) {
            R.id.preLiveEventFragment -> navController.popBackStack()
            R.id.livePageEvent -> navController.popBackStack()
            R.id.preLiveCouponEventsFragment -> navController.popBackStack()
            R.id.preLiveSpecialCouponEventsFragment -> navController.popBackStack()
            R.id.playerStatisticsFragment -> navController.popBackStack()
            R.id.teamstatistics -> navController.popBackStack()
            R.id.horseEvent -> navController.popBackStack()
            R.id.competitionFragment -> navController.popBackStack()
            R.id.webFragment -> navController.popBackStack()
            preliveMenuItem?.itemId -> (fragment as? PreLivePageParentFragment)?.didTaped()
            liveMenuItem?.itemId -> (fragment as? LivePageFragment)?.didTapped()
            couponMenuItem?.itemId -> (fragment as? DailyCouponPageFragment)?.didTapped()
        }
    }

    /**
     * Called after a successful login from the bets tab. It returns early without a bets menu
     * item; otherwise it navigates to the tab, marks it checked and fetches open bets.
     */
    fun onSuccessLogin() {
        onNavDestinationSelected(this.openBetsMenuItem ?: return)
        updateBottomNavigationMenu(this.openBetsMenuItem)
        openBetsViewModel.fetchData()
    }

    override fun onResume() {
        super.onResume()
        // Started here and stopped in onPause and onConnectionLost, so the timer runs only while
        // the screen is resumed and connected.
        TimerManager.start()
        // Observers are registered on every resume because onPause stops them.
        viewModel.observeShareBetslip(this) {
            PromptShareBetFragment.newInstance(it).show(supportFragmentManager, "ShareBetsBottomSheetFragment.TAG")
        }
        handlePush(intent?.extras)
        // -1 means no preselected page, and the filter tag falls back to ALL; with a page given
        // and no tag, goToScreenWithPreselectedFilter simply selects that page.
        val preselectedContent: Int = intent?.extras?.getInt(EXTRA_PRESELECTED_CONTENT, -1) ?: -1
        val preselectedFilterTab: String = intent?.extras?.getString(EXTRA_PRESELECTED_FILTER_TAB, FilterModel.FilterEnum.ALL.tag) ?: FilterModel.FilterEnum.ALL.tag
        if (preselectedContent != -1) {
            goToScreenWithPreselectedFilter(preselectedContent, preselectedFilterTab)
            intent?.extras?.clear()
        }
        // The drawer layout background is chosen from the special leagues that the view model
        // emits.
        viewModel.observeSpecialView(this) { (isSpecial, leagues) ->
            binding.homeDrawerLayout.setBackgroundResource(SpecialLeaguesConformer.backgroundResources.invoke(leagues))
        }

        // Each tab case leaves the lambda when its menu item is missing; virtuals and bet request
        // open other screens through ActivityRouter.
        viewModel.observeBannersNavigation(this) {
            when (it) {
                BannersScreen.LIVE -> goToScreenWithPreselectedFilter(liveMenuItem?.itemId ?: return@observeBannersNavigation)
                BannersScreen.PRELIVE -> goToScreenWithPreselectedFilter(preliveMenuItem?.itemId ?: return@observeBannersNavigation)
                BannersScreen.COUPON -> goToScreenWithPreselectedFilter(couponMenuItem?.itemId ?: return@observeBannersNavigation)
                BannersScreen.VIRTUALS -> ActivityRouter.goToVirtualsFragment(this)
                BannersScreen.BETREQUEST -> ActivityRouter.gotoBetRequestForm(this)
                else -> Unit
            }
        }

        viewModel.observeDeepLinkScreens(this) {
            when (it) {
                // Without a token the forgot-password screen opens in its non-request mode; with a
                // token the reset-password screen opens, and its result is handled by
                // startResetPasswordForResult.
                DeepLinkScreen.RESET_PASSWORD -> {
                    if (viewModel.token == null) {
                        ActivityRouter.gotoForgotPasswordScreen(false, startResetRequestTokenForResult, this)
                    } else {
                        ActivityRouter.gotoResetPasswordScreen(
                            viewModel.token!!, startResetPasswordForResult, this
                        )
                    }
                }

                DeepLinkScreen.REQUEST_TOKEN -> {
                    ActivityRouter.gotoForgotPasswordScreen(true, startResetRequestTokenForResult, this)
                }

                else -> Unit
            }
        }
        // Each limit and logout message is re-checked on every resume.
        limitsConformerImpl.showDepositLimit()
        limitsConformerImpl.showStopLossLimit()
        limitsConformerImpl.showTimeLimit()
        limitsConformerImpl.showTimeReached()
        limitsConformerImpl.showSystemLogoutMessage()
        cmsWarningConformer.handleCmsWarningPopup(binding.content.commonToolbar.topUpVIewCnt, false)
        clearExtras()
    }

    /**
     * After recreation the session is fetched with configs updated, and only in its callback are
     * the live, pre-live, coupon and open bets data refreshed.
     */
    override fun recreate() {
        super.recreate()
        userViewModel.fetchSession(updateConfigs = true, callBack = {
            livePageViewModel.refreshLocalData()
            preLivePageViewModel.refreshLocalData()
            dailyCouponViewModel.refreshLocalData()
            openBetsViewModel.fetchData()
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one so that the onResume that follows reads its
        // extras; widget extras are acted on right away.
        this.intent = intent
        checkForWidgetData(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        // A null user clears the badge. Updates whose profileId differs from the stored session's
        // profileId are ignored.
        userViewModel.observeUser(this) {
            if (it == null) {
                updateBadgeView(0)
                return@observeUser
            }
            val user = it.value?.userModel
            if (user?.profileId != NoviAccountStorage.shared.userSession?.profileId) return@observeUser
            if (user?.isAuthenticated == true) {
                val isFragmentInOpenBets = getCurrentNavigationFragment(supportFragmentManager) is UserBetsFragmentContainer
                // Bets are fetched for any update type except REFRESH. For REFRESH they are
                // refreshed with the "betslip_receipt" source if bets were fetched before, and
                // fetched otherwise.
                if (it.value?.updateBetsType != UpdateBetsType.REFRESH) {
                    openBetsViewModel.fetchData(!isFragmentInOpenBets)
                }
                if (it.value?.updateBetsType == UpdateBetsType.REFRESH && NoviAccountStorage.shared.hasFetchedOnceUserBets) {
                    openBetsViewModel.refresh("betslip_receipt", !isFragmentInOpenBets).invoke(Unit)
                }
                if ((it.value?.updateBetsType ?: null) == UpdateBetsType.REFRESH && !NoviAccountStorage.shared.hasFetchedOnceUserBets) {
                    openBetsViewModel.fetchData(!isFragmentInOpenBets)
                }
            } else {
                // A guest left on the bets tab with no refresh token is sent back to the live tab.
                // The popup references, the handled flag, the badge and all scheduled jobs are
                // reset so that a later login starts fresh.
                if (navController.currentDestination?.id == R.id.betsPage && LocalStorage.user.getRefreshToken() == null) {
                    navController.popBackStack(R.id.livePage, false)
                }
                userPopupDialogWelcome = null
                userPopupDialogUrl = null
                NoviAccountStorage.shared.isUserStateBeenHandled = false
                updateBadgeView(0)
                userLimitDialog = null
                userHasLimitNotificationFragment = null
                FairJobScheduler.shared.clearAllJobs()
            }
            // KYC, source-of-wealth, welcome, terms, registration-limit and HGC popups are checked
            // and queued first, and fireJobs runs them at the end. showRegistrationLimits may be
            // reached twice, but showLimitsBottom queues the sheet only once.
            if (user != null) {
                if (NoviAccountStorage.shared.needVerify()) {
                    showKyc()
                } else {
                    hideKyc()
                }
                if (NoviAccountStorage.shared.needSOW()) {
                    showSow()
                }
                if (user.isAuthenticated == true) {
                    showUserAlertDialog()
                }
                // The terms popup is created and queued only while no reference is held and the
                // stored openUserPopUps flag is true.
                if (userPopupDialogUrl == null && NoviAccountStorage.shared.openUserPopUps == true) {
                    userPopupDialogUrl = TermsAndConditionsFragment.show(this@HomeScreen)
                    FairJobScheduler.shared.insertJob(userPopupDialogUrl!!)
                }

                registrationCheckStateConformer.checkRegistrationState { showRegistrationLimits() }
                hgcConformer.showHgcPopUps(user)
                showRegistrationLimits()
                FairJobScheduler.shared.fireJobs()
            }
        }
        // Open bets observers are re-attached on each post-resume, and the badge is reset for a
        // guest.
        initOpenBets()
        if (!userViewModel.isAuthenticateUser) {
            updateBadgeView(0)
        }


    }

    /**
     * The shared bet slip url is passed to HomeViewModel, whose emission onResume turns into a
     * share prompt.
     */
    override fun goTosharedBetParams(url: String) {
        viewModel.postShareBetSlip().invoke(url)
    }

    private fun checkCasinoState(isBanned: Boolean) {
        binding?.content?.casinoButton?.isVisible = isBanned == false
    }

    /**
     * Passed to the limits sheet: it clears the scheduled jobs, allows the sheet to be queued
     * again, logs the user out and clears the HGC popups.
     */
    private val bottomLimitsCallBack: () -> Unit = {
        FairJobScheduler.shared.clearAllJobs()
        areLimitsHandled = false
        userViewModel.logout()
        FairJobScheduler.shared.clearAllJobs()
        hgcConformer.clearPopUps()
    }

    private fun initOpenBets() {
        // The bet count drives the bets tab badge. A cashout result, a pair of update flag and
        // funds, updates funds only when the flag is true and the funds are non-null; plain fund
        // updates are always applied.
        openBetsViewModel.observeBetCount(this) {
            updateBadgeView(it.toInt())
        }

        openBetsViewModel.observeCashoutFinishLiveData(this) {
            val shouldUpdate = it.first
            val newFunds = it.second
            if (shouldUpdate && newFunds != null) {
                updateFunds(true).invoke(newFunds)
            }
        }

        openBetsViewModel.observeFundUpdateLiveData(this) {
            updateFunds(false).invoke(it)
        }
    }

    /**
     * Returns a lambda so callers pick the stream flag first. A null amount is ignored; otherwise
     * the same value is passed as both funds arguments, and the options menu is invalidated so the
     * toolbar redraws.
     */
    private fun updateFunds(postStreamCurrentUser: Boolean) = { newFunds: Double? ->
        if (newFunds != null) {
            userViewModel.updateUserFunds(newFunds, newFunds, postStreamCurrentUser)
            lifecycleScope.launch { invalidateOptionsMenu() }
        }
    }

    override fun onBackPressed() {
        // Enabled dispatcher callbacks take priority; if there are none, a non-empty fragment back
        // stack is popped before the default back behaviour.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else if (supportFragmentManager.backStackEntryCount != 0) {
            supportFragmentManager.popBackStack()
        } else if ((drawer?.isDrawerOpen(Gravity.START) == true) || (drawer?.isDrawerOpen(Gravity.END) == true)) {
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        // Stops the timer and removes the observers set up in onResume and onPostResume. The
        // intent gets an empty extras bundle so the same extras are not handled again on the next
        // resume.
        super.onPause()
        TimerManager.stop()
        betSlipActionsViewModel.stopObservation(this)
        livePageViewModel.stopObservation(this)
        preLivePageViewModel.stopObservation(this)
        dailyCouponViewModel.stopObservation(this)
        openBetsViewModel.stopObservation(this)
        openBetsViewModel.removeCountObservation(this)
        pushViewModel.clearObservations(this)
        userViewModel.stopObservation(this)
        fireBaseViewModel.showUpdate.removeObservers(this)
        viewModel.stopObservation(this)
        intent.replaceExtras(Bundle())
    }

    override fun openBetSlip(betSlipId: String?, viewId: String?) {
        // Both drawers are locked closed while the bet slip is shown in rootFrame; closeBetSlip
        // unlocks them again through handleMenuActivation.
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        BetSlipFragment.show(
            this,
            R.id.rootFrame,
            betSlipId = betSlipId,
            viewId = viewId
        )
    }

    override fun closeBetSlip(viewId: String?): Boolean {
        toolBarActivation()
        return super.closeBetSlip(viewId)
    }

    /**
     * When the connection returns, open bets are fetched again and the timer restarts.
     */
    override fun onConnectionEstablished() {
        super.onConnectionEstablished()
        openBetsViewModel.fetchData()
        TimerManager.start()
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
        TimerManager.stop()
    }

    /**
     * Does nothing if the page is already the current destination. Otherwise it matches the page
     * against the pre-live, live and coupon items in that order and navigates as a programmatic
     * selection; any other id is ignored.
     */
    fun selectContent(page: Int) {
        if (navController.currentDestination?.id == page) return

        preliveMenuItem?.let {
            if (page == it.itemId) {
                onNavDestinationSelected(it, isNotFromUserAction = true)
                return
            }
        }

        liveMenuItem?.let {
            if (page == it.itemId) {
                onNavDestinationSelected(it, isNotFromUserAction = true)
                return
            }
        }

        couponMenuItem?.let {
            if (page == it.itemId) {
                onNavDestinationSelected(it, isNotFromUserAction = true)
                return
            }
        }

    }

    private fun toolBarActivation() {
        handleMenuActivation()
    }

    /**
     * A VIRTUAL tag only switches the pre-live view model to its virtual tab, and an OFFERS tag
     * opens the offers screen; any other tag, or none, selects the page.
     */
    private fun goToScreenWithPreselectedFilter(page: Int, tag: String? = null) {
        if (tag == FilterModel.FilterEnum.VIRTUAL.tag) {
            preLivePageViewModel.goToVirtualFilterTab()
        } else if (tag == FilterModel.FilterEnum.OFFERS.tag) {
            ActivityRouter.goToOffersScreen(this)
        } else {
            selectContent(page)
        }
    }

    private fun handleMenuActivation() {
        // The end drawer is unlocked only for an authenticated user and locked closed otherwise;
        // the start drawer is always unlocked.
        val isAuthenticated = userViewModel.isAuthenticateUser
        if (isAuthenticated) {
            drawer?.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.END
            )
        } else if (!isAuthenticated) {
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        }
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START)
    }

    /**
     * Update open bets tab badge view with the inserted number of open bets
     */
    private fun updateBadgeView(numOfBets: Int) {
        // Zero hides the badge and clears its number. Otherwise the badgeOffset dimension is read
        // as a float, converted with dpToPx and used for both offsets before the count is shown.
        if (openBetsMenuItem == null) return
        val badge = binding?.content?.bottomNavigationView?.getOrCreateBadge(this.openBetsMenuItem!!.itemId)
        if (numOfBets == 0) {
            badge?.isVisible = false
            badge?.clearNumber()
        } else {
            val value = TypedValue()
            resources.getValue(R.dimen.badgeOffset, value, true)
            badge?.horizontalOffset = dpToPx(value.float)
            badge?.verticalOffset = dpToPx(value.float)
            badge?.badgeGravity = BadgeDrawable.TOP_END
            badge?.backgroundColor = ContextCompat.getColor(this, R.color.colorDeepPink)
            badge?.badgeTextColor = ContextCompat.getColor(this, R.color.colorWhite)
            badge?.isVisible = true
            badge?.number = numOfBets
        }
    }

    private fun checkUpdate() {
        // The observer is attached before fetchData so that the update flag it posts is seen; the
        // update alert is shown only for true.
        fireBaseViewModel.showUpdate.observe(this, Observer {
            if (it) {
                showUpdateAlert()
            }
        })
        fireBaseViewModel.fetchData()
    }


    /**
     * Launcher shortcut actions: casino opens the localized casino url in the browser, and the
     * other two navigate straight to their tab.
     */
    private fun checkShortCut() {
        when (intent.action) {
            CASINO_SHORTCUT -> {
                ActivityRouter.gotToBrowserCasino(this, getString(R.string.url_casino_localized))
            }
            PRE_LIVE -> {
                navController.navigate(R.id.preLivePage)
            }
            USER_BETS -> {
                navController.navigate(R.id.betsPage)
            }
        }
    }


    private fun showUserAlertDialog() {
        // The welcome popup is created once per held reference and only when the stored
        // showNoDepositors flag is set; the popup itself is queued as a job.
        if (userPopupDialogWelcome != null) return
        if (!NoviAccountStorage.shared.showNoDepositors) return

        userPopupDialogWelcome = UserPopUpDialogWelcome.show(this) { result ->
            when (result) {
                UserPopUpDialogWelcomeNextStep.Kyc -> {
                    // Each chosen next step is wrapped in a JobWrapper and passed to interruptJob
                    // instead of being run inline.
                    val kycJobWrapper = JobWrapper(0, 1048, action = { ActivityRouter.goToKyc(this@HomeScreen) })
                    FairJobScheduler.shared.interruptJob(kycJobWrapper)
                }
                UserPopUpDialogWelcomeNextStep.SendEmail -> {
                    val goToEmailjobWrapper = JobWrapper(0, 342, action = { ActivityRouter.goToSendEmail(this@HomeScreen) })
                    FairJobScheduler.shared.interruptJob(goToEmailjobWrapper)
                }
                UserPopUpDialogWelcomeNextStep.Chat -> {
                    val chatJobWrapper = JobWrapper(0, 1061, action = { ActivityRouter.goToChat(this@HomeScreen) })
                    FairJobScheduler.shared.interruptJob(chatJobWrapper)
                }
                UserPopUpDialogWelcomeNextStep.Deposit -> {
                    val goDepositjobWrapper = JobWrapper(0, 1044, action = {
                        ga4DepositClick()
                        ActivityRouter.goToDeposit(this@HomeScreen)
                    })
                    FairJobScheduler.shared.interruptJob(goDepositjobWrapper)
                }
                else -> Unit
            }
        }
        FairJobScheduler.shared.insertJob(userPopupDialogWelcome!!)
    }

    private fun handlePush(extras: Bundle?) {
        // Push observers are registered before pushViewModel.handle so they receive its responses;
        // a non-empty DEEP_LINK_URL extra is routed through the universal links handler.
        if (extras == null) return
        pushViewModel.pushEventResponse.observe(this) {
            handleEventDestination().invoke(it)
        }

        pushViewModel.pushMarketingResponse.observe(this) {
            handleNotificationDestination(extras).invoke(it)
        }
        pushViewModel.handle(extras)
        extras.getString(DEEP_LINK_URL)?.let {
            it.isNotNullOrEmpty { str -> universalLinksRouteManager().invoke(str) }
        }
    }

    private fun clearExtras() {
        // Removes the deep-link and push routing keys, including destination, event, sport and
        // league ids, from the bundle returned by intent.extras.
        intent?.extras?.remove(DEEP_LINK_URL)
        intent?.extras?.remove("event_id")
        intent?.extras?.remove("sport_id")
        intent?.extras?.remove("leagues_ids")
        intent?.extras?.remove("destination")
        intent?.extras?.remove("webdestination")
        intent?.extras?.remove("casinodestination")
    }

    private fun showLimitsBottom() {
        // The sheet is created and queued only if none is held and limits are not already marked
        // handled; the flag is then set until bottomLimitsCallBack resets it.
        if (userLimitDialog == null && !areLimitsHandled) {
            userLimitDialog =
                LimitBottomSheetFragment.showAsJob(
                    this@HomeScreen,
                    bottomLimitsCallBack,
                    2750,
                    1046
                )
            FairJobScheduler.shared.insertJob(userLimitDialog!!)
            areLimitsHandled = true
        }
    }

    private fun showRegistrationLimits() {
        // The limits sheet is offered only when the stored showLimits flag is true.
        if (NoviAccountStorage.shared.showLimits) {
            showLimitsBottom()
        }
    }


    fun clearVirtualSelection(compositeId: String) {
        // Passes the request on only when the current navigation fragment is the pre-live parent;
        // otherwise nothing happens.
        val fragment = getCurrentNavigationFragment(supportFragmentManager) as? PreLivePageParentFragment
        fragment?.clearVirtualSelection(compositeId)
    }

    /**
     * Returns a lambda that posts the rebet model through HomeViewModel.
     */
    fun initRebet(): (RebetModel) -> Unit = {
        viewModel.postRebetBetSlip().invoke(it)
    }


    private fun checkForWidget() {
        // A widget update is enqueued only when at least one instance of the widget has been
        // placed.
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(this)
        val ComponentName = ComponentName(this, VelbetecWidget::class.java)
        val appWidgetIds: kotlin.IntArray = appWidgetManager.getAppWidgetIds(ComponentName)
        if (appWidgetIds.isNotEmpty()) {
            VelbetecWidget.enqueueVelbetecWidgetUpdate(this)
        }
    }

    private fun checkForWidgetData(intent: Intent?) {
        // The bet is toggled only when both string keys are present; the two doubles are read with
        // Bundle.getDouble, which gives a primitive and yields 0.0 for an absent key.
        if (intent == null) return
        if (intent.extras?.getString(WIDGET_COMPOSITE_BET_KEY, null) != null) {
            if (intent.extras?.getString(WIDGET_MARKET_INSTANCE__KEY, null) != null) {
                if (intent.extras?.getDouble(WIDGET_BET_INSTANCE_KEY, -1.0) != null) {
                    if (intent.extras?.getDouble(WIDGET_COMPOSITE_BET_PRICE_KEY, -1.0) != null) {
                        betSlipActionsViewModel.toggleBet(
                            intent.extras!!.getString(WIDGET_COMPOSITE_BET_KEY)!!,
                            intent.extras!!.getString(WIDGET_MARKET_INSTANCE__KEY)!!,
                            intent.extras!!.getDouble(WIDGET_BET_INSTANCE_KEY),
                            intent.extras!!.getDouble(WIDGET_COMPOSITE_BET_PRICE_KEY)
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends a navigation click event with the destination as both text and target, the bottom menu
     * as type and the sportsbook screen as origin.
     */
    private fun ga4BottomNavMenuClick(destination: String) {
        ga4Analytics.trackGA4Event(
            GA4EventName.navigation_click, screen_name = GA4ScreenName.Sportsbook, params = mapOf(
                "navigation_click_text" to destination,
                "navigation_type" to "bottom_navigation_menu",
                "navigation_click_to" to destination,
                "navigation_click_from" to GA4ScreenName.Sportsbook.text
            )
        )
    }

    /**
     * This screen takes no action on view states from the base activity.
     */
    override fun render(viewState: ViewState) {
    }
}
