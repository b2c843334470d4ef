/*
 * Shared base for the app's screens. It sets up content, locale, toolbar and drawer, location
 * checks, connectivity-driven web sockets, library error handling and deep-link routing. In
 * onCreate the content is set, location access is requested or started, preCreate builds the
 * coordinators and toolbar, and then the drawer toggle is attached. onPostCreate wires search,
 * close and layout. onPostResume and onResume subscribe to the view models, the connectivity
 * listener and the error stream, and onPause tears those subscriptions down again. The resume
 * flags, the keyed disposables map and the single permission callback slot are shared between
 * these lifecycle steps.
 */
package norbevel.novi.sportsbook.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.viewbinding.ViewBinding
import norbevel.novi.sportbook.defaultLocale
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.CasinoInnerDestinations
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.RegistrationActivity
import norbevel.novi.sportsbook.activities.SettingsActivity
import norbevel.novi.sportsbook.activities.SplashActivity
import norbevel.novi.sportsbook.activities.WebViewActivity
import norbevel.novi.sportsbook.base.action_coordinators.BetSlipActionCoordinator
import norbevel.novi.sportsbook.base.action_coordinators.UserActionCoordinator
import norbevel.novi.sportsbook.fragments.BetSlipFragment
import norbevel.novi.sportsbook.fragments.HorseEventFragment
import norbevel.novi.sportsbook.fragments.LiveEventFragment
import norbevel.novi.sportsbook.fragments.PreLiveEventFragment
import norbevel.novi.sportsbook.fragments.SearchFragment
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ActivityRouter.goToCasino
import norbevel.novi.sportsbook.managers.ActivityRouter.goToCasinoSubCategory
import norbevel.novi.sportsbook.managers.ActivityRouter.goToWebCasinoGameActivity
import norbevel.novi.sportsbook.managers.ActivityRouter.gotToNovileague
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoAccount
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoBannedCountryScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoChatForm
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoForgotPasswordScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoHomeScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoHorseEventScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoLiveChatForm
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoLiveEventScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoLocationRequestActivity
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoLoginScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoMaintenanceScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoPreliveEventScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoSelfExcludeAccountScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoSplashScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoUpdateScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoWebViewActionScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoWebViewScreen
import norbevel.novi.sportsbook.managers.AffiliatesManager
import norbevel.novi.sportsbook.managers.ConnectionManager
import norbevel.novi.sportsbook.managers.DeepLinksManager
import norbevel.novi.sportsbook.managers.ErrorTracker
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.LocaleHelper
import novi.norbevel.library.sportsbook.utils.LogTypes
import norbevel.novi.sportsbook.managers.UrlToDestinationData
import norbevel.novi.sportsbook.models.SearchSelection
import norbevel.novi.sportsbook.models.casino.CasinoNavigationTabs
import norbevel.novi.sportsbook.models.enums.WebViewActionName
import norbevel.novi.sportsbook.models.local.prelive.FilterModel
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.SearchViewModel
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import norbevel.novi.sportsbook.utils.DialogBuilder
import norbevel.novi.sportsbook.utils.extensions.getCurrentNavigationFragment
import norbevel.novi.sportsbook.utils.extensions.removeLanguageFromUrl
import norbevel.novi.sportsbook.utils.extensions.toLocale
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.optimove.android.Optimove
import com.tapadoo.alerter.Alerter
import com.transifex.txnative.TxNative
import io.reactivex.disposables.Disposable
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import novi.bluebrown.library.ExceptionsCode
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.NeedAutoLogin
import novi.bluebrown.library.ServerException
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.GeolocController
import novi.norbevel.library.account.models.UniversalLinksDestinationsMap
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRMachineState
import novi.bluebrown.library.signalr.WebSocketManager
import novi.bluebrown.library.sportsbook.NoviException
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.norbevel.library.sportsbook.controllers.SportBookConfigController
import novi.bluebrown.library.storage.NoviLanguageStorage
import novi.bluebrown.library.streamErrors
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * V is the screen's view model type. Subclasses supply viewModel, initLayout and render, and this
 * class reacts to connectivity changes while it is between onPostResume and onPause.
 */
abstract class BaseActivity<V : BaseViewModel> : AppCompatActivity(), ConnectionManager.ConnectivityListener {

    /**
     * Injected through Koin. The location callback feeds it coordinates, and updateUserLocation
     * subscribes to its response.
     */
    private val geolocController: GeolocController by inject()
    /**
     * Keyed by the string hash of the lambda passed to disposable(). Every entry is disposed and
     * the map is cleared in onPause.
     */
    private val disposables = mutableMapOf<String, Disposable>()
    /**
     * Lazy, so the controller is only built when updateConfig first runs.
     */
    private val sportsBookConfigController by lazy { SportBookConfigController() }

    /**
     * Request code that lets onRequestPermissionsResult tell the location prompt apart from
     * prompts made through requestPermission.
     */
    private val locationRequestCode = 291
    /**
     * Assigned in geolocHandle, which onCreate calls before updateUserLocation can pass it to the
     * location client. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var locationCallback: LocationCallback

    /**
     * Stays null until updateUserLocation runs. onRequestPermissionsResult only starts updates or
     * redirects while it is still null, so updates are requested once.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var sportsBookConfigDisposable: Disposable? = null
    /**
     * When a subclass overrides this with a non-null binding, setContentView shows its root and
     * ignores the layout id.
     */
    open val binding: ViewBinding? = null
    var drawer: DrawerLayout? = null
    var navigationView: NavigationView? = null
    private var toolbar: Toolbar? = null
    open val actionBarDrawerToggle: ActionBarDrawerToggle?
        get() = drawerToggle
    private var previousLocale = defaultLocale
    /**
     * Layout id that onCreate passes to setContentView. It is used only when binding is null.
     */
    open val layoutRes: Int
        get() = 0
    private var savedLocale: String = NoviAccountStorage.shared.currentLocale.language
    open var isDrawerEnabled = true
    /**
     * Registered in onPostResume and unregistered in onPause, so connection callbacks only arrive
     * while the screen is in the foreground.
     */
    private val connectivity = ConnectionManager()
    private val searchViewModel: SearchViewModel by viewModel()
    private var geolocDisposable: Disposable? = null
    private val requestPermissionCode: Int = 52
    private val requestPermissionCodeVoice: Int = 53
    /**
     * Single slot: a second requestPermission call before the result arrives replaces the first
     * callback. It is cleared after a requestPermissionCode result.
     */
    private var permissionCallBack: ((Pair<String, Int>) -> Unit)? = null
    /**
     * Both coordinators stay null unless setupCoordinators creates them. Every use goes through
     * ?., so screens without them simply skip those steps.
     */
    private var userCoordinator: UserActionCoordinator<V>? = null
    private var betSlipCoordinator: BetSlipActionCoordinator<V>? = null
    val userViewModel: UserViewModel by viewModel()
    private val betSlipActionsViewModel: BetSlipActionsViewModel by viewModel()
    private var errorsDisposable: Disposable? = null
    /**
     * Cached so the TxNative wrapper is built once per activity and not on every getDelegate call.
     */
    private var appCompatDelegate: AppCompatDelegate? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Built on the first displayErrorDialog call and reused afterwards.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * True only until the first onPause, so onResume can tell the first resume after creation from
     * later ones.
     */
    private var isResumeFromStart = true
    private var isResumeFromStop = false
    /**
     * Defaults to no toolbar. The preCreate helpers, setupToolbar and the back-arrow step in
     * onCreate all read it.
     */
    protected open var toolbarType: ToolbarType = NoToolbar()
    private val ga4Analytics: GA4Analytics by inject()

    /**
     * Registered as a property so it exists before the activity starts, as the Activity Result API
     * requires. The chat form opens only on RESULT_OK with the boolean extra set to true. The
     * resetPassword deep link hands this launcher to the forgot-password screen.
     */
    val startResetRequestTokenForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val successful = result.data?.getBooleanExtra("RESET_REQUEST_TOKEN_RESULT_TOKEN", false) ?: false
            if (successful) {
                gotoChatForm()
            }
        }
    }

    /**
     * Observed from onPostResume, with each state passed to render, and stopped in onPause.
     */
    protected abstract val viewModel: V

    /**
     * Called from onPostCreate after the search and close buttons are wired, and before the user
     * coordinator lays out its own views.
     */
    abstract fun initLayout()

    /**
     * Must run before onCreate reaches its toolbar block, for example from preCreate or the
     * toolbar type's setup. Otherwise no ActionBarDrawerToggle is created and onPostCreate skips
     * syncState.
     */
    fun setDrawer(drawer: DrawerLayout?, navigationView: NavigationView?) {
        this.drawer = drawer
        this.navigationView = navigationView
    }

    /**
     * Runs after the content view is set, so the visibility helpers can find their views.
     * Coordinators come first because setupPromoCode needs userCoordinator, and setupToolbar fills
     * the toolbar that onCreate then installs as the action bar.
     */
    open fun preCreate() {
        setupCoordinators()
        setupPromoCode()
        hasSearch()
        hasDepositBtn()
        hasClose()
        hasCasinoFunctionality()
        setupToolbar()
    }

    fun hideShowBetSlip(shouldHide: Boolean) {

    }

    open fun goTosharedBetParams(url: String) {

    }

    open fun refresh(id: Int) {

    }

    /**
     * Runs on the first resume after creation, until onPause clears isResumeFromStart.
     */
    open fun onResumeFromStart() {
        userCoordinator?.onResumeFromStop()
    }

    /**
     * Runs on every resume that is neither the first one nor flagged as coming back from a stop.
     */
    open fun onResumeFromPause() {
        userCoordinator?.onResumeFromPause()
    }

    /**
     * Refetches the sportsbook configuration, which may recreate the activity.
     */
    open fun onResumeFromStop() {
        updateConfig()
    }


    /**
     * Hook called whenever the location prompt returns a grant for its first permission.
     */
    open fun continueAfterLocationGranted() {

    }

    abstract fun render(viewState: ViewState)

    /**
     * Default reaction when auto-login cannot restore the session or the login is invalid: send
     * the user to the login screen.
     */
    open fun handleAutoLoginError() {
        gotoLoginScreen()
    }

    /**
     * Picks the target page by event kind: horse, then live, otherwise prelive. If the same kind
     * of page is showing, it is reused. If a different event page is showing, it is popped first
     * so event pages don't stack. Otherwise it just navigates. Example: choosing live event 42
     * while a PreLiveEventFragment is on screen pops it and calls gotoLiveEventScreen(42).
     */
    open fun handleSearchSelection(gameInfo: SearchSelection?) {
        gameInfo?.let {
            // Holds the fragment currently in the navigation host, which the checks below match by
            // type.
            val fragmentName = getCurrentNavigationFragment(supportFragmentManager)
            Log.d("fragmentName", fragmentName.toString())
            if (it.isHorseEvent()) {
                if (fragmentName is HorseEventFragment) {
                    // A horse page is updated through the subclass refresh hook, which does
                    // nothing by default.
                    this.refresh(it.id)
                } else if (fragmentName is PreLiveEventFragment || fragmentName is LiveEventFragment) {
                    findNavController(R.id.nav_host_container).popBackStack()
                    gotoHorseEventScreen(it.id)
                } else {
                    gotoHorseEventScreen(it.id)
                }
            } else if (it.isLive()) {
                if (fragmentName is LiveEventFragment) {
                    refreshEventPage(fragmentName, it.id)
                } else if (fragmentName is HorseEventFragment || fragmentName is PreLiveEventFragment) {
                    findNavController(R.id.nav_host_container).popBackStack()
                    gotoLiveEventScreen(it.id)
                } else {
                    gotoLiveEventScreen(it.id)
                }
            } else {
                if (fragmentName is PreLiveEventFragment) {
                    refreshEventPage(fragmentName, it.id)
                } else if (fragmentName is HorseEventFragment || fragmentName is LiveEventFragment) {
                    findNavController(R.id.nav_host_container).popBackStack()
                    gotoPreliveEventScreen(it.id)
                } else {
                    gotoPreliveEventScreen(it.id)
                }
            }
        }
    }

    /** Shows [eventId] in the event page already on screen, fetching its markets again. */
    private fun refreshEventPage(fragment: LiveEventFragment, eventId: Int) {
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putInt("eventId", eventId) }
        fragment.viewModel.fetchData(eventId)
    }

    /**
     * Maps library error codes to screen reactions. Branches with empty bodies ignore their code.
     * The token codes recreate the activity, and the market-view and location codes refetch the
     * configuration.
     */
    open fun handleLibraryException(code: Int, serverCode: Int): Unit? = when (code) {
        ExceptionsCode.FIRSTTIMEOUT.code -> {

        }
        ExceptionsCode.TIMEOUT.code -> {

        }
        ExceptionsCode.LOGIUSER.code -> {
            // Cookies are cleared first so the next request does not reuse the rejected session.
            ConnectionStorage.invalidateCookies()
            // Makes sure a user coordinator exists even on screens that did not ask for the USER
            // coordinator.
            if (userCoordinator == null) userCoordinator = UserActionCoordinator(this, userViewModel, this.ga4Analytics)
            if (UserActionCoordinator(this, userViewModel, ga4Analytics).hasAutoLoginEnable == true) {
                userCoordinator?.autoLoginProccess(this, false)
            } else {
                // Without auto-login, the session is fetched again and handleAutoLoginError is
                // passed as fetchSession's callback.
                userViewModel.fetchSession { handleAutoLoginError() }
            }
        }

        ExceptionsCode.TOKENNOTFOUND.code -> {
            this.recreate()
        }
        ExceptionsCode.TOKENINVALID.code -> {
            this.recreate()
        }
        ExceptionsCode.INVALIDUSERLOGIN.code -> {
            this.handleAutoLoginError()
        }
        ExceptionsCode.TOKENERROR.code -> {
            this.recreate()
        }
        ExceptionsCode.INTERNALSERVER.code -> {

        }
        ExceptionsCode.MAINTANCE.code -> {
            gotoMaintenanceScreen()
        }
        ExceptionsCode.INACTIVEACCOUNT.code -> {
            gotoSelfExcludeAccountScreen()
        }
        ExceptionsCode.ACCOUNTLOCKED.code -> {
            this.showLockedOutAlert()
        }
        ExceptionsCode.BANNEDCOUNTRY.code -> {
            gotoBannedCountryScreen()
        }
        ExceptionsCode.BETSLIPERROR.code -> {

        }
        ExceptionsCode.MARKETVIEWNOTFOUND.code -> {
            this.updateConfig()
        }
        ExceptionsCode.LOCATIONNOTFOUND.code -> {
            this.updateConfig()
        }
        ExceptionsCode.FORCEUPDATE.code -> {
            this.gotoUpdateScreen()
        }
        ExceptionsCode.SHOFTUPDATE.code -> {
            this.showUpdateAlert()
        }
        else -> {

        }
    }

    /**
     * Launched on the main dispatcher in lifecycleScope, so callers on any thread can use it and
     * it stops with the activity. The first call builds and shows the dialog. Later calls only
     * re-show it if it is hidden, so the button keeps the action from the first call.
     */
    fun displayErrorDialog(action: (() -> Unit)? = null) {
        this.lifecycleScope.launch(Dispatchers.Main) {
            if (errorDialog?.isShowing == false) {
                errorDialog?.show()
            }
            if (errorDialog == null) {
                val dialogView = layoutInflater.inflate(R.layout.internal_server_error_layout, null)
                errorDialog = DialogBuilder(this@BaseActivity)
                        .addView(dialogView)
                        .create()
                val errorBtn = dialogView.findViewById<Button>(R.id.errorOkBtn)
                errorBtn.setOnClickListener {
                    errorDialog?.dismiss()
                    action?.invoke()
                }

                errorDialog?.show()
            }
        }
    }

    open fun hideUserAccount() {
        userCoordinator?.hideUserAccountView()
    }

    open fun showUserAccount() {
        invalidateOptionsMenu()
    }

    open fun openBetSlip(betSlipId: String?, viewId: String?) {
        BetSlipFragment.show(this, viewIds = betSlipId)
    }

    /**
     * Unlike openBetSlip, this passes forceShow and the caller's screen identification.
     */
    open fun forceOpenBestSlip(betSlipId: String, viewId: String) {
        BetSlipFragment.show(this, forceShow = true, viewIds = betSlipId, screenIdentification = viewId)
    }

    /**
     * The coordinator is told before hiding. The return value is whatever BetSlipFragment.hide
     * reports.
     */
    open fun closeBetSlip(viewId: String?): Boolean {
        betSlipCoordinator?.betslipClosed()
        return BetSlipFragment.hide(this, viewId)
    }

    /**
     * Returns a function that runs a route through a chain: known-destination lookup (with the
     * last path part as extra data), then wildcard rewriting, then deepLinkingHandler. The chain
     * is rebuilt per call, so it uses the destinations stored at that moment.
     */
    open fun universalLinksRouteManager(): (String) -> Unit {
        return { route: String ->
            val deepLinkUrlsToRoute = DeepLinksManager(NoviAccountStorage.shared.deepLinkDestinations)
            val routerLogic = deepLinkUrlsToRoute.urlToKnownDestinations(
                    extraDataTransformation = DeepLinksManager.extractLastPathPart
            )
            val deepLinkWildCards = deepLinkUrlsToRoute.urlToWildCardsTransformation()
            val chainRoutingLogic = { value: String ->
                val routerData = routerLogic(value)
                deepLinkWildCards(routerData)
            }
            val causeDeepLinkRouteTransition = deepLinkingHandler()
            val chainLogicFinalModification = { url: String ->
                val routerData = chainRoutingLogic(url)
                causeDeepLinkRouteTransition(routerData)
            }
            chainLogicFinalModification(route)
        }
    }

    open fun deepLinkingHandler(): (UrlToDestinationData) -> Unit {
        // The data is destructured into destination id, URL and an event id string. Ids not
        // matched below open the URL in a web view without a toolbar.
        return { routerData: UrlToDestinationData ->
            val (destinationId, url, eventId) = routerData
            when (destinationId) {
                UniversalLinksDestinationsMap.live -> {
                    gotoHomeScreen(R.id.livePage)
                }
                UniversalLinksDestinationsMap.liveEvent -> {
                    // An event id that isn't numeric leaves the user where they are.
                    eventId.toIntOrNull()?.let { gotoLiveEventScreen(it) }
                }
                UniversalLinksDestinationsMap.prelive -> {
                    gotoHomeScreen(R.id.preLivePage)
                }
                UniversalLinksDestinationsMap.preliveEvent -> {
                    try {
                        // Removes every "e" before parsing, so "e123" becomes 123. toIntOrNull
                        // returns null instead of throwing, so a non-number is skipped.
                        eventId.replace("e", "").toIntOrNull()?.let { gotoPreliveEventScreen(it) }

                    } catch (e: Exception) {
                        Log.e("DeepLinkManagerPreliveEventIdError", "DeepLinkManager in base activity Decode Prelive EventId Error")
                    }
                }
                UniversalLinksDestinationsMap.sharedBet -> {
                    this.goTosharedBetParams(url)
                }

                UniversalLinksDestinationsMap.virtuals -> {
                    gotoHomeScreen(R.id.preLivePage, sportsFilter = FilterModel.FilterEnum.VIRTUAL.tag)
                }
                UniversalLinksDestinationsMap.dailyCoupon -> {
                    gotoHomeScreen(R.id.couponPage)
                }
                UniversalLinksDestinationsMap.giftwheel -> {
                    gotoWebViewActionScreen(WebViewActionName.GIFTWHEEL.action)
                }
                UniversalLinksDestinationsMap.novileague -> {
                    gotToNovileague()
                }
                UniversalLinksDestinationsMap.offers -> {
                    gotoHomeScreen(R.id.livePage, sportsFilter = FilterModel.FilterEnum.OFFERS.tag)
                }
                UniversalLinksDestinationsMap.login -> {
                    gotoLoginScreen()
                }
                UniversalLinksDestinationsMap.resetPassword -> {
                    gotoForgotPasswordScreen(false, this.startResetRequestTokenForResult, this)
                }
                UniversalLinksDestinationsMap.deposit -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.Deposit)
                }
                UniversalLinksDestinationsMap.poker -> {
                    try {
                        // Keeps only the URL path and appends it to the configured web-view base
                        // link. A malformed URL throws and falls back to opening the raw URL.
                        val path = URL(url).path
                        val newUrl = String.format("%s%s", NoviAccountStorage.shared.configuration?.navigationLinks?.webviewsRelativeLink, path)
                        gotoWebViewScreen(newUrl, errorAppBar = R.drawable.ic_gradient_background)
                    } catch (e: Exception) {
                        gotoWebViewScreen(url, errorAppBar = R.drawable.ic_gradient_background)
                    }
                }
                UniversalLinksDestinationsMap.kycVerification -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.KYC)
                }
                UniversalLinksDestinationsMap.userAccountSettings -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.AccountDetails)
                }
                UniversalLinksDestinationsMap.walletHistory -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.TransactionHistory)
                }
                UniversalLinksDestinationsMap.withdraw -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.Withdrawal)
                }
                UniversalLinksDestinationsMap.casinoHistory -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.CasinoHistory)
                }
                UniversalLinksDestinationsMap.betHistory -> {
                    gotoAccount(UserMenuViewModel.MenuFragmentTypes.BetHistory)
                }
                UniversalLinksDestinationsMap.liveSupport -> {
                    gotoLiveChatForm()
                }
                UniversalLinksDestinationsMap.casino -> {
                    goToCasinoSubCategory(CasinoInnerDestinations.casino)
                }
                UniversalLinksDestinationsMap.liveCasino -> {
                    goToCasinoSubCategory(CasinoInnerDestinations.liveCasino)
                }
                UniversalLinksDestinationsMap.noviladies -> {
                    goToCasinoSubCategory(CasinoInnerDestinations.noviladies)
                }
                UniversalLinksDestinationsMap.noviBattles -> {
                    goToCasino(CasinoNavigationTabs.casino)
                }
                UniversalLinksDestinationsMap.casinoGame -> {
                    // Here the extracted id string is passed straight on as the casino game
                    // identifier.
                    goToWebCasinoGameActivity(eventId)
                }
                UniversalLinksDestinationsMap.providers -> {
                    goToCasino(CasinoNavigationTabs.casino)
                }
                UniversalLinksDestinationsMap.casinoOffers -> {
                    goToCasinoSubCategory(CasinoInnerDestinations.promotions)
                }
                UniversalLinksDestinationsMap.casinoCalendar -> {
                    goToCasinoSubCategory(CasinoInnerDestinations.calendar)
                }
                UniversalLinksDestinationsMap.infoKYC,
                UniversalLinksDestinationsMap.infoPrivacy,
                UniversalLinksDestinationsMap.infoComplaints,
                UniversalLinksDestinationsMap.infoAbout,
                UniversalLinksDestinationsMap.infoSupport,
                UniversalLinksDestinationsMap.infoTerms,
                UniversalLinksDestinationsMap.infoPromoTerms,
                UniversalLinksDestinationsMap.infoResponsibleGambling,
                UniversalLinksDestinationsMap.infoRules,
                UniversalLinksDestinationsMap.infoTaxation,
                UniversalLinksDestinationsMap.noviGiftwheel,
                UniversalLinksDestinationsMap.casinoReturns,
                UniversalLinksDestinationsMap.goalmap,
                UniversalLinksDestinationsMap.communityLeague -> {
                    // Same rebasing as the poker case, but the language segment is first removed
                    // from the path. A parse failure opens the raw URL instead.
                    try {
                        val path = URL(url).path.removeLanguageFromUrl()
                        val newUrl = String.format("%s%s", NoviAccountStorage.shared.configuration?.navigationLinks?.webviewsRelativeLink, path)
                        gotoWebViewScreen(newUrl)
                    } catch (e: Exception) {
                        gotoWebViewScreen(url)
                    }
                }
                else -> {
                    this.gotoWebViewScreen(url = url, withToolbar = false)
                }
            }
        }
    }

    /**
     * Settings and splash screens are skipped. If no language is stored, the elvis return exits
     * without setting a locale or recreating.
     */
    fun checkForRecreate() {
        if (this !is SettingsActivity && this !is SplashActivity && LocaleHelper.needReload(this)) {
            LocaleHelper.setAppLocale(this, NoviLanguageStorage.shared.language?.toLocale() ?: return)
            recreate()
        }
    }

    fun showKycVerification() = userCoordinator?.showKYCVerificationAlert()

    fun showSow() = userCoordinator?.showSOWAlert()

    fun showKyc() = userCoordinator?.showKYCAlert()

    fun hideKyc() = userCoordinator?.hideKYCAlert()

    /**
     * Override to choose coordinators. A non-null result takes precedence over any array passed to
     * setupCoordinators.
     */
    open fun setCoordinators(): Array<CoordinatorTypes>? {
        return null
    }

    /**
     * The callback is stored and later called once per requested permission from
     * onRequestPermissionsResult.
     */
    fun requestPermission(permissions: Array<String>, permissionCallBack: (Pair<String, Int>) -> Unit) {
        this.permissionCallBack = permissionCallBack
        ActivityCompat.requestPermissions(this, permissions, requestPermissionCode)
    }

    /**
     * The permission string becomes the intent action, pointed at this package. The outcome comes
     * back through onActivityResult, not the permission callback.
     */
    fun requestSettingsPermission(permission: String) {
        val intent = Intent(permission)
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, requestPermissionCode)
    }

    /**
     * Built on the main dispatcher, so any thread can call it. The scope is not tied to this
     * activity's lifecycle.
     */
    fun showUpdateAlert() {
        CoroutineScope(Dispatchers.Main).async {
            val alertDialog = AlertDialog.Builder(this@BaseActivity).create()
            alertDialog.setTitle(getString(R.string.update_available))
            alertDialog.setMessage(getString(R.string.update_app_new_version))
            val btnUpdate = R.string.update

            alertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, getString(btnUpdate)) { dialog, _ ->
                gotoUpdateScreen()
                dialog.dismiss()
            }

            alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }

            alertDialog.show()
        }
    }

    fun showLocationAlert() {
        CoroutineScope(Dispatchers.Main).async {
            val alertDialog = AlertDialog.Builder(this@BaseActivity).create()
            alertDialog.setTitle(getString(R.string.update_available))
            alertDialog.setMessage(getString(R.string.update_app_new_version))
            val btnUpdate = R.string.update

            alertDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, getString(btnUpdate)) { dialog, _ ->
                gotoUpdateScreen()
                dialog.dismiss()
            }

            alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }

            alertDialog.show()
        }
    }

    /**
     * Wraps the base context with the stored locale before any resources are read, so strings
     * resolve in the chosen language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.setLocale(base, NoviAccountStorage.shared.currentLocale))
    }

    /**
     * A non-null binding wins, and layoutResID is then ignored.
     */
    override fun setContentView(layoutResID: Int) {
        binding?.let {
            setContentView(it.root)
        } ?: kotlin.run {
            super.setContentView(layoutResID)
        }
    }

    /**
     * Order matters here. The content goes in before preCreate looks up views. geolocHandle builds
     * the location callback before updateUserLocation can use it. Splash is left out of the
     * location prompt. The drawer toggle is created only after preCreate has set the toolbar and,
     * possibly, the drawer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        if (layoutRes == 0) {
            binding
        }
        geolocHandle()
        LocaleHelper.setActivityLocale(this)
        if (this !is SplashActivity) {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                updateUserLocation()
            } else {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationRequestCode)
            }
        }
        preCreate()
        toolbar?.let {
            // Cleared so the action bar shows no default activity title.
            it.title = ""
            setSupportActionBar(it)

            if (drawer != null) {

                drawerToggle = ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
                // drawerToggle was assigned on the line above, so the !! cannot fail here.
                drawer?.addDrawerListener(drawerToggle!!)

            }
        }
        // toolbarType.hasBack turns on the up arrow, which onOptionsItemSelected treats as back.
        if (toolbarType.hasBack) {
            this.supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
            }
        }
    }

    /**
     * Handle permission response.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location prompt: only the first grant result counts. Updates start only if no client
        // exists yet, and a denial sends the user to the location request screen.
        if (requestCode == locationRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                continueAfterLocationGranted()
            }
            if (fusedLocationClient == null) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateUserLocation()
                } else {
                    gotoLocationRequestActivity()
                }
            }
        }
        if (requestCode == requestPermissionCode) {
            // The callback gets each permission with its index in the request, not its grant
            // result. For example, [CAMERA, RECORD_AUDIO] yields (CAMERA, 0) then (RECORD_AUDIO,
            // 1).
            permissions.forEachIndexed { index, permission ->
                permissionCallBack?.let { it(Pair(permission, index)) }
            }
            permissionCallBack = null
        }
        // This runs for any request code. Because the block above clears the callback for
        // requestPermissionCode, it only fires when a callback is still pending and another
        // request, such as the location prompt, returns a grant.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionCallBack != null) {
                permissionCallBack?.invoke(Pair("", 0))
            }
        }
    }

    /**
     * Sync the toggle state after onRestoreInstanceState has occurred.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (drawer != null) {
            drawerToggle?.syncState()
        }

        // Wired here because the toolbar views exist once onCreate has finished.
        setupSearch()
        setUpClose()
        initLayout()
        userCoordinator?.initLayout()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Subscriptions start here and end in onPause, so each resume subscribes once.
        connectivity.register(context = this, listener = this)
        viewModel.observe(this) { render(it) }
        searchViewModel.observeItemSelection(this) {
            this.handleSearchSelection(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Recreated on every resume because onPause disposes it.
        initErrorObserver()
        userCoordinator?.observe()
        betSlipCoordinator?.observe()
        // The first resume after creation goes to onResumeFromStart. Otherwise the stop flag
        // chooses between the stop and pause variants.
        if (isResumeFromStart) {
            onResumeFromStart()
        } else if (isResumeFromStop) {
            onResumeFromStop()
        } else {
            onResumeFromPause()
        }
        isResumeFromStop = false
        // Runs last, so a locale change can recreate the screen after the resume work has run.
        checkForRecreate()
    }

    override fun onPause() {
        super.onPause()
        connectivity.unregister(context = this)
        // From now on, resumes take the stop or pause branches.
        isResumeFromStart = false
        viewModel.stopObservation(this)
        userViewModel.stopObservation(this)
        searchViewModel.stopObservation(this)
        errorsDisposable?.dispose()
        // Disposes every subscription made through disposable(), and clearing the map avoids
        // disposing them again.
        disposables.forEach {
            it.value.dispose()
        }
        disposables.clear()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The user coordinator adjusts the menu before the default handling.
        userCoordinator?.onPrepareOptionsMenu(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        userCoordinator?.onCreateOptionsMenu(menuInflater, menu)
        // Returns true so the menu is shown even without a user coordinator.
        return true
    }

    /**
     * Only the up arrow is handled, and it behaves like back. Other items return false so
     * fragments can handle them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }


    override fun onBackPressed() {
        // An open drawer is closed first, start side before end side. Only when both are closed
        // does back dismiss search and run the default behaviour.
        when {
            drawer?.isDrawerOpen(Gravity.START) == true -> {
                drawer?.closeDrawer(Gravity.START)
            }
            drawer?.isDrawerOpen(Gravity.END) == true -> {
                drawer?.closeDrawer(Gravity.END)
            }
            else -> {
                SearchFragment.dismissSearch(this)
                super.onBackPressed()
            }
        }
    }

    override fun onConnectionEstablished() {
        // Restarts all three hubs and records that the app is online.
        WebSocketManager.shared(HubType.cacheSB).startWebSocket()
        WebSocketManager.shared(HubType.cache).startWebSocket()
        WebSocketManager.shared(HubType.account).startWebSocket()
        ActivityRouter.hasInternetConnection.set(true)
        // The short "back online" alert only replaces an alert already on screen, such as the
        // offline one, and disappears after 2000 ms.
        if (Alerter.isShowing) {
            Alerter.create(this)
                    .setText(getString(R.string.message_internet_establish))
                    .setBackgroundColorRes(R.color.colorAccent)
                    .setIcon(R.drawable.ic_internet_connection)
                    .setDuration(2000)
                    .setDismissable(false)
                    .show()
        }
    }

    override fun onConnectionLost() {
        // The offline alert has infinite duration and cannot be dismissed, so it stays until
        // onConnectionEstablished replaces it.
        ActivityRouter.hasInternetConnection.set(false)
        WebSocketManager.shared(HubType.cacheSB).stopWebsocket(SignalRMachineState.STOPPED)
        WebSocketManager.shared(HubType.cache).stopWebsocket(SignalRMachineState.STOPPED)
        WebSocketManager.shared(HubType.account).stopWebsocket(SignalRMachineState.STOPPED)
        Alerter.create(this)
                .setText(getString(R.string.message_no_internet))
                .setBackgroundColorRes(R.color.colorDeepPink)
                .setIcon(R.drawable.ic_no_connection)
                .enableInfiniteDuration(true)
                .setDismissable(false)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 5555) {
            if (resultCode == RESULT_OK) {
                // Closes the left drawer without animation before the default result handling.
                drawer?.closeDrawer(Gravity.LEFT, false)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The affiliate tag is requested each time the home screen's window gains focus.
        if (this is HomeScreen && hasFocus) {
            AffiliatesManager.shared(this.application).getAffiliatesTag()
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {

        // Copies the base context configuration, which already carries the locale from
        // attachBaseContext, into the override but keeps the override's uiMode, so day or night
        // mode survives the copy.
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }


    /**
     * Web view screens keep the plain delegate. Every other screen gets a TxNative wrapper built
     * once and cached, with the plain delegate as a fallback.
     */
    override fun getDelegate() = if (this is WebViewActivity) {
        super.getDelegate()
    } else {
        if (appCompatDelegate == null) appCompatDelegate = TxNative.wrapAppCompatDelegate(super.getDelegate(), this)
        appCompatDelegate ?: super.getDelegate()
    }


    protected fun setupSearch() {
        // Does nothing when the common toolbar is absent, but expects the search icon to exist
        // inside it.
        findViewById<AppBarLayout>(R.id.commonToolbar)?.let { toolBar ->
            toolBar.findViewById<ImageView>(R.id.toolbarImgSearch)
                    .setOnClickListener {
                        SearchFragment.showSearch(this)
                    }
        }
    }

    /**
     * Lambdas don't override hashCode, so the key follows the lambda instance. Passing the same
     * instance disposes and replaces the previous subscription, while a new instance adds a new
     * entry.
     */
    fun disposable(action: () -> Disposable) {
        val actionHash = action.hashCode().toString()
        disposables[actionHash]?.dispose()
        disposables[actionHash] = action()
    }

    private fun setUpClose() {
        // A user whose profileId is 0 only finishes registration, and only on the registration
        // screen. Anyone else sees the progress indicator and is logged out, then the app restarts
        // at the splash screen.
        findViewById<LinearLayout>(R.id.toolbarCloseLayout)?.setOnClickListener {
            userViewModel.user?.apply {
                if (profileId == 0) {
                    finishRegistration()
                    return@setOnClickListener
                }
            }
            userCoordinator?.enableProgress()
            userViewModel.logout { restartAPP() }
        }
    }

    internal fun finishRegistration() {
        if (this is RegistrationActivity) finish()
    }

    protected fun setupCoordinators(coordinatorArray: Array<CoordinatorTypes>? = null) {

        // setCoordinators is called twice, so overrides should return the same value each time.
        val coordinatorsType: Array<CoordinatorTypes>? = if (setCoordinators() != null) {
            setCoordinators()
        } else {
            coordinatorArray
        }

        coordinatorsType?.forEach {
            when (it) {
                CoordinatorTypes.USER -> {
                    userCoordinator = UserActionCoordinator(this, userViewModel, this.ga4Analytics)
                    // Each coordinator is added as a lifecycle observer so it receives this
                    // activity's lifecycle events.
                    userCoordinator?.let { coordinator -> lifecycle.addObserver(coordinator) }
                }
                CoordinatorTypes.BETSLIP -> {
                    betSlipCoordinator = BetSlipActionCoordinator(this, betSlipActionsViewModel)
                    betSlipCoordinator?.let { coordinator -> lifecycle.addObserver(coordinator) }
                }
                else -> {
                }
            }
        }
    }

    private fun restartAPP() {
        // Finishing after starting splash removes this screen from the back stack.
        gotoSplashScreen()
        finish()
    }

    private fun setupToolbar() {
        // The toolbar must be read before setup runs, and it is what onCreate installs as the
        // support action bar.
        toolbar = this.toolbarType.getToolbar(this)
        toolbarType.setup(this)
    }

    private fun hasSearch() {

        // Showing the search icon requires it to be in the layout, while hiding tolerates its
        // absence through ?.; hasClose follows the same rule.
        if (toolbarType.hasSearch) {
            findViewById<ImageView>(R.id.toolbarImgSearch).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.toolbarImgSearch)?.visibility = View.GONE
        }
    }

    private fun hasClose() {
        if (toolbarType.hasClose) {
            findViewById<LinearLayout>(R.id.toolbarCloseLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.toolbarCloseLayout)?.visibility = View.GONE
        }
    }

    private fun hasCasinoFunctionality() {
        val casinoAlternateViews = findViewById<ConstraintLayout>(R.id.casinoAlternateLayout)
        if (toolbarType.hasCasinoFunctionality) {
            casinoAlternateViews?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            casinoAlternateViews?.visibility = View.GONE
        }
    }

    private fun hasDepositBtn() {
        if (toolbarType.hasDepositBtn) {
            findViewById<FrameLayout>(R.id.quickDepositBtn)?.visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.quickDepositBtn)?.visibility = View.GONE
        }
    }

    private fun setupPromoCode() {
        // Needs userCoordinator, which setupCoordinators creates earlier in preCreate.
        userCoordinator?.setHidePromoCodeView(!toolbarType.hasPromoCode)
    }

    private fun initErrorObserver() {
        // The previous subscription is disposed so only one observer handles each error.
        errorsDisposable?.dispose()
        errorsDisposable = streamErrors.subscribe { errorNotification ->
            if (errorNotification.isOnNext) {
                errorNotification.value?.let { exception ->
                    handleLibraryException(exception)
                }
            } else if (errorNotification.isOnError) {
                errorNotification.error?.let { value ->
                    ErrorTracker.show("Library", exception = Exception(value))
                }
            }
        }
    }

    private fun handleLibraryException(exception: Exception) {
        // Sportsbook exceptions pass their code with a server code of 0, and server exceptions
        // pass their code twice. Auto-login requests start auto-login unless the request path
        // contains "openbets". Anything else is logged as an error, transformed with "/" as its
        // path and mapped by its resulting code.
        when (exception) {
            is NoviException -> {
                ErrorTracker.send(LogTypes.WARN, "SportsBook Library", exception = exception)
                handleLibraryException(exception.code, 0)
            }
            is ServerException -> {
                ErrorTracker.send(LogTypes.WARN, "Library", exception = exception)
                handleLibraryException(exception.code, exception.code)
            }
            is NeedAutoLogin -> {
                if (exception.request?.path.orEmpty().contains("openbets")) {
                    return
                }
                userCoordinator?.autoLoginProccess(this, true)
            }
            else -> {
                ErrorTracker.send(LogTypes.ERROR, "Library", exception = exception)
                val noviException = SportsUtils.transformException("/", exception)
                handleLibraryException(noviException.code, noviException.code)
            }
        }
    }


    /**
     * The neutral button opens the chat form. Cancelling on the splash screen continues to home so
     * splash does not stall behind the alert.
     */
    private fun showLockedOutAlert() {
        CoroutineScope(Dispatchers.Main).async {
            val alertDialog = AlertDialog.Builder(this@BaseActivity).create()
            alertDialog.setTitle("Alert")
            alertDialog.setMessage(getString(R.string.error_inactive_account))
            alertDialog.setButton(android.content.DialogInterface.BUTTON_NEUTRAL, getString(R.string.error_chat)) { dialog, _ ->
                gotoChatForm()
                dialog.dismiss()
            }

            alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)) { dialog, _ ->
                if (this@BaseActivity is SplashActivity) gotoHomeScreen()
                dialog.dismiss()
            }

            alertDialog.show()
        }
    }

    /**
     * Builds the callback that updateUserLocation registers. For each fix it stores the last
     * location, and for every location in the batch it sends the coordinates to the geolocation
     * controller (0.0 when absent), reports them to Optimove and fetches a check.
     */
    private fun geolocHandle() {
        this.geolocDisposable?.dispose()
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult ?: return
                NoviAccountStorage.shared.lastUserLocation = locationResult.locations.lastOrNull()
                for (location in locationResult.locations) {
                    geolocController.initRequest(location?.latitude ?: 0.0, location?.longitude ?: 0.0)
                    Optimove.getInstance().sendLocationUpdate(location)
                    geolocController.fetchData()
                }
            }
        }
    }

    private fun updateUserLocation() {
        val mLocationRequest = LocationRequest.create()
        // Low-power priority gives coarse, infrequent fixes.
        mLocationRequest.priority = LocationRequest.PRIORITY_LOW_POWER
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Looper.myLooper() delivers callbacks on the calling thread's looper, which is main when
        // called from onCreate or a permission result.
        fusedLocationClient?.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper())
        this.geolocDisposable?.dispose()
        // A response outside the allowed country opens the banned-country screen on the main
        // dispatcher.
        this.geolocDisposable = geolocController.response.subscribe { geolocResponse ->
            if (!geolocResponse.insideCountryLimits) CoroutineScope(Dispatchers.Main).async { gotoBannedCountryScreen() }
        }
    }

    private fun updateConfig() {
        // The subscription is set up before fetchData so the response to this fetch is observed,
        // and the previous one is disposed first. The activity is recreated only when storage
        // reports that a reload is needed.
        this.sportsBookConfigDisposable?.dispose()
        this.sportsBookConfigDisposable = this.sportsBookConfigController.response.subscribe {
            if (SportBookStorage.shared.needReload()) {
                this.recreate()
            }
        }
        this.sportsBookConfigController.fetchData()
    }
}
