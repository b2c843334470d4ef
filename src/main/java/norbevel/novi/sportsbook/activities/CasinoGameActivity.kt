/*
 * Hosts one or two embedded casino games side by side in WebViews, and each game can switch
 * between real and demo money. initLayout sets up the first WebView, reads the game sysname from
 * the intent and asks CasinoGameViewModel for the game. The view model answers through callBackUrl
 * or callBackData, which copy cookies and load the page. Choosing two games reveals a second slot:
 * its WebView is set up by addJsInterfaceSecondGame, and its game is picked through the search
 * fragment and reported back through observeSecondGameSysname. The full-screen and close handlers
 * share the view model's isInFullScreenMode and isInDoubleGame flags, and onResume subscribes to
 * login, favourite, reality-check, finish and limit events.
 */
package norbevel.novi.sportsbook.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.drawerlayout.widget.DrawerLayout
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.CasinoGameToolbar
import norbevel.novi.sportsbook.base.CoordinatorTypes
import norbevel.novi.sportsbook.base.ToolbarType
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.ActivityWebCasinoGameBinding
import norbevel.novi.sportsbook.databinding.RealityCheckPopupBinding
import norbevel.novi.sportsbook.fragments.casino.CasinoSearchGameFragment
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ErrorTracker
import novi.norbevel.library.sportsbook.utils.LogTypes
import norbevel.novi.sportsbook.models.TopPopUpModel
import norbevel.novi.sportsbook.models.casino.models.RealityCheckGameModel
import norbevel.novi.sportsbook.models.casino.models.TypeOfClickForCasinoRealityCheck
import norbevel.novi.sportsbook.ui.TopPopUpView
import norbevel.novi.sportsbook.ui.viewmodels.activities.CasinoGameViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.CasinoGameViewModel.CASINO_GAME
import norbevel.novi.sportsbook.utils.delegates.LoginActionCallBack
import norbevel.novi.sportsbook.utils.delegates.ToastDelegate
import norbevel.novi.sportsbook.utils.delegates.ToastDelegateActivityImpl
import norbevel.novi.sportsbook.utils.delegates.limits.LimitsReachedConformerImpl
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView
import norbevel.novi.sportsbook.utils.webclients.NoviChromeWebClient
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import norbevel.novi.sportsbook.utils.webclients.WebViewJavascriptInterface
import java.lang.ref.WeakReference
import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.account.models.GenericUserModel
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * The two game slots are addressed everywhere by CASINO_GAME.GAME_DEFAULT (binding.webview) and
 * CASINO_GAME.GAME_EXTRA (binding.webviewSecond), and each has its own callbacks, buttons and demo
 * flag in the view model.
 */
class CasinoGameActivity : BaseActivity<CasinoGameViewModel>() {

    /**
     * Intent extra keys. DEMO_MODE_ONLY and TOOLBAR_VISIBILITY_HANDLING are read in preCreate,
     * ARG_SYSNAME in initLayout and ARG_HANDLE_EXCEPTIONS when each WebView is configured.
     */
    companion object {
        const val DEMO_MODE_ONLY = "WebCasinoGameActivity.DEMO_MODE_ONLY"
        const val ARG_HANDLE_EXCEPTIONS = "WebCasinoGameActivity.ARG_HANDLE_EXCEPTIONS"
        const val ARG_HAS_HISTORY = "WebCasinoGameActivity.ARG_HAS_HISTORY"
        const val ARG_SYSNAME = "WebCasinoGameActivity.Sysname"
        const val ARG_SYSNAMESECOND_GAME = "WebCasinoGameActivity.Sysname"
        const val TOOLBAR_VISIBILITY_HANDLING = "WebCasinoGameActivity.ToolbarVisibilityHandling"
    }

    private var STATE_LOADING = 0
    /**
     * When true, the game action bars and the alternate toolbar layout stay hidden even for an
     * authenticated user.
     */
    private var shouldHideToolbar: Boolean = false
    /**
     * Copied into the view model in preCreate as the starting demo state of the main game.
     */
    private var isDemoModeOnly: Boolean = false
    /**
     * Views from the alternate toolbar stay null until initLayout fills them, so every use goes
     * through a safe call.
     */
    private var localToolbar: ConstraintLayout? = null
    private var alternativeLayout: View? = null
    private var layoutOneGame: View? = null
    private var layoutTwoGames: View? = null
    override val viewModel by viewModel<CasinoGameViewModel>()
    override var toolbarType: ToolbarType = CasinoGameToolbar()
    /**
     * LazyThreadSafetyMode.NONE does no locking, so the binding must only be first read from the
     * UI thread, where all the lifecycle callbacks here run.
     */
    override val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWebCasinoGameBinding.inflate(layoutInflater)
    }
    /**
     * Only the USER coordinator is requested; userViewModel supplies the login state used
     * throughout.
     */
    override fun setCoordinators(): Array<CoordinatorTypes> = arrayOf(CoordinatorTypes.USER)
    /**
     * Holds the reality-check dialog that is showing, so that a new popup event can dismiss it
     * before the next one is built.
     */
    private var currentAlertDialog: AlertDialog? = null


    /**
     * @property toastDelegate Delegate used for displaying Toast in activity context
     * @see ToastDelegate
     */
    val toastDelegate: ToastDelegate = ToastDelegateActivityImpl(this)

    /**
     * A missing intent or missing extra counts as false for both flags. The demo flag is passed to
     * the view model before any game request is made.
     */
    override fun preCreate() {
        super.preCreate()
        setDrawer(binding.drawerLayout, binding.mainAccountNaview)
        shouldHideToolbar = intent?.getBooleanExtra(TOOLBAR_VISIBILITY_HANDLING, false) ?: false
        isDemoModeOnly = intent?.getBooleanExtra(DEMO_MODE_ONLY, false) ?: false
        viewModel.setMainGameIsInDemo(isDemoModeOnly)
    }

    /**
     * This lazy property shows the limit messages and top pop-ups on this screen
     */
    private val limitsConformerImpl by lazy {
        // This must stay lazy: it reads showTopUpAction, which is declared further down, and an
        // eager initializer would run before that property is assigned. It is first touched in
        // startObserverLimits, after construction has finished. The activity is passed as a
        // WeakReference.
        LimitsReachedConformerImpl(
            WeakReference(this),
            userViewModel,
            showTopUpAction
        )
    }

    /**
     * This action function shows a [TopPopUpView] in the toolbar's top-up container
     */
    private val showTopUpAction: (TopPopUpModel) -> Unit = { pair ->
        binding.toolbarHomeScreen?.topUpVIewCnt?.let { topUpContainer ->
            TopPopUpView(this).apply {
                setTopPopUpModel(pair)
                show()
                with(topUpContainer) {
                    addView(this@apply)
                }
            }
        }
    }

    private val STATE_WEBVIEW = 1

    /**
     * Order matters here. The menu and the alternate toolbar are prepared first, then the first
     * WebView is configured by addJsInterface, and only then is the first game requested, because
     * the callbacks load straight into binding.webview.
     */
    override fun initLayout() {
        handleMenuActivation()
        localToolbar = toolbarType.getAlternateToolbar(this)
        alternativeLayout = localToolbar?.findViewById(R.id.casinoGameAlternateLayout)
        layoutOneGame = localToolbar?.findViewById(R.id.layoutOne)
        layoutTwoGames = localToolbar?.findViewById(R.id.layoutTwo)
        // The one/two game selector is shown only to an authenticated user when the toolbar is not
        // suppressed. handleUserLoginState recomputes this whenever the login state changes.
        alternativeLayout?.toggleView(userViewModel.isAuthenticateUser && !shouldHideToolbar)

        layoutOneGame?.setSafeOnClickListener { layoutOneGameSelected() }
        // Selecting two games records double mode, swaps the highlight colours of the two selector
        // tiles and opens the empty second slot.
        layoutTwoGames?.setSafeOnClickListener {
            viewModel.setIsDoubleGame(true)
            layoutOneGame?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.dark_prelive_filter)
            )
            layoutTwoGames?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.colorPetrolBright)
            )
            forceTwoGames()
        }

        // The static call affects every WebView in the process. Remote debugging is on only when
        // the app's manifest flag marks it debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        handleDemoButtons()
        // The sysname is null when the extra is absent; it is passed on to the view model as is.
        viewModel.setFirstGameSysname(intent?.getStringExtra(ARG_SYSNAME))

        binding.imgFavouritesLayout.setSafeOnClickListener {
            viewModel.updateFavourites(
                viewModel.getFirstGameSysname(),
                userViewModel.user?.profileId, CASINO_GAME.GAME_DEFAULT
            )
        }

        // Reload repeats the first game's request with its current demo flag, through the same
        // callbacks as the initial load.
        binding.reloadFirst.setSafeOnClickListener {
            viewModel.handleGameRequest(
                viewModel.getFirstGameSysname(),
                viewModel.isMainGameInDemo,
                callBackUrl,
                callBackData, CASINO_GAME.GAME_DEFAULT
            )
        }

        // Closing the first game blanks its WebView, shows the add-game placeholder and passes -1
        // to the reality check for the default slot. If full screen was on, it also restores the
        // split layout and the system bars.
        binding.closeGameLayout.setSafeOnClickListener {
            clearWebView(binding.webview)
            binding.layoutAddGame.visibility = View.VISIBLE
            binding.layoutActions.visibility = View.GONE
            viewModel.handleRealityCheck(-1, CASINO_GAME.GAME_DEFAULT)
            if (viewModel.isInFullScreenMode == true) {
                viewModel.isInFullScreenMode = false
                binding.extraGame.visibility = if (viewModel.isInDoubleGame == true) View.VISIBLE else View.GONE
                binding.layoutActionsSecond.visibility = if (viewModel.isInDoubleGame == true) View.VISIBLE else View.GONE
                binding.defaultGame.visibility = View.VISIBLE
                showSystemUI()
            }
        }

        binding.fullScreenLayout.setSafeOnClickListener {
            handleFullScreen(CASINO_GAME.GAME_DEFAULT)
        }

        // The search fragment for the default slot reports the chosen game back through
        // observeSecondGameSysname with GAME_DEFAULT.
        binding.layoutAddGame.setSafeOnClickListener {
            CasinoSearchGameFragment.newInstance(
                this,
                CASINO_GAME.GAME_DEFAULT
            )
        }
        addJsInterface()

        // The profile id is seeded from the current user; the login observer in onResume keeps it
        // up to date.
        viewModel.profileId = userViewModel.user?.profileId
        viewModel.handleGameRequest(
            viewModel.getFirstGameSysname(),
            viewModel.isMainGameInDemo,
            callBackUrl,
            callBackData,
            CASINO_GAME.GAME_DEFAULT
        )
    }

    /**
     * Sets the initial look of the first slot, with real money highlighted and demo faded, and
     * wires the four real/demo buttons of both slots.
     */
    private fun handleDemoButtons() {
        binding.realGameFirst.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.demoGameFirst.setTextColor(ContextCompat.getColor(this, R.color.whiteWith50Alpha))
        // This acts only when the game is currently in demo. A logged-out user is sent to login
        // first, and the switch happens only if login reports SUCCESS.
        binding.realGameFirst.setSafeOnClickListener {
            if (viewModel.isMainGameInDemo) {
                if (userViewModel.isAuthenticateUser) {
                    handleRealGameFirstButtonClick()
                } else {
                    ActivityRouter.gotoLoginScreen(this) { action ->
                        if (action == LoginActionCallBack.SUCCESS) {
                            handleRealGameFirstButtonClick()
                        }
                    }
                }
            }
        }

        // This acts only when the game is currently in real money: it marks demo, shows a toast,
        // updates the view model and reloads the first game in demo mode.
        binding.demoGameFirst.setSafeOnClickListener {
            if (!viewModel.isMainGameInDemo) {
                demoGameFirstSelected()
                toastDelegate.makeText(R.string.playing_with_demo_money)
                viewModel.setMainGameIsInDemo(true)
                viewModel.handleGameRequest(
                    viewModel.getFirstGameSysname(),
                    viewModel.isMainGameInDemo,
                    callBackUrl,
                    callBackData, CASINO_GAME.GAME_DEFAULT
                )
            }
        }

        // The second slot has no login check, unlike the first. Both buttons restyle the pair,
        // flip isSecondaryGameInDemo and reload the second game.
        binding.realGameSecond.setSafeOnClickListener {
            if (viewModel.isSecondaryGameInDemo) {
                binding.realGameSecond.setBackgroundResource(R.drawable.casino_play_button)
                binding.demoGameSecond.setBackgroundResource(R.drawable.shape_normal_transparent)
                binding.realGameSecond.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.demoGameSecond.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.whiteWith50Alpha
                    )
                )
                toastDelegate.makeText(R.string.playing_with_real_money)
                viewModel.setSecondaryGameIsInDemo(false)
                viewModel.handleGameRequest(
                    viewModel.getSecondGameSysname(),
                    viewModel.isSecondaryGameInDemo,
                    callBackUrlSecondGame,
                    callBackDataSecondGame, CASINO_GAME.GAME_EXTRA
                )
            }
        }

        binding.demoGameSecond.setSafeOnClickListener {
            if (!viewModel.isSecondaryGameInDemo) {
                binding.realGameSecond.setBackgroundResource(R.drawable.shape_normal_transparent)
                binding.demoGameSecond.setBackgroundResource(R.drawable.casino_play_button)
                binding.realGameSecond.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.whiteWith50Alpha
                    )
                )

                binding.demoGameSecond.setTextColor(ContextCompat.getColor(this, R.color.white))
                toastDelegate.makeText(R.string.playing_with_demo_money)
                viewModel.setSecondaryGameIsInDemo(true)
                viewModel.handleGameRequest(
                    viewModel.getSecondGameSysname(),
                    viewModel.isSecondaryGameInDemo,
                    callBackUrlSecondGame,
                    callBackDataSecondGame, CASINO_GAME.GAME_EXTRA
                )
            }
        }
    }

    /**
     * Receives (url, name, isOffers) from the view model. Cookies stored for the URL are split on
     * ';' and each piece is parsed as a Uri whose host becomes the cookie domain; for example
     * "a=1; b=2" gives the pieces "a=1" and " b=2", which have no host and so are set with an
     * empty domain. A fixed Webview-Channel cookie is then set on the game URL's own host before
     * loading.
     */
    private val callBackUrl: (Triple<String?, String?, Boolean?>) -> Unit = { (url, name, isOffers) ->

        val cookieManager = CookieManager.getInstance()
        val anexCookies = (ConnectionStorage.getCookiesFor(url ?: "") ?: "").split(";")

        for (cookieString in anexCookies) {
            val cookie = Uri.parse(cookieString)
            val domain = cookie?.host ?: ""
            cookieManager.setCookie(domain, cookieString)
        }
        val webviewHost = Uri.parse(url).host
        val setDefaultCookie = "Webview-Channel=AndroidMobile"
        cookieManager.setCookie(webviewHost, setDefaultCookie)
        binding.layoutAddGame.visibility = View.GONE
        if (viewModel.isAmusnetGameInDemo(CasinoGameViewModel.CASINO_GAME.GAME_DEFAULT)) {
            binding.webview.loadUrl(url ?: "", viewModel.refererAdditionalHeaders)
        } else {
            binding.webview.loadUrl(url ?: "")
        }
        binding.gameName.text = name
        handleIsDemoModeOnly()
        binding.layoutActions.toggleView(!shouldHideToolbar)
        binding.demoSwitchFirstGameLayout.toggleView(isOffers == false)
    }

    /**
     * Used when the view model returns an HTML document instead of a URL; null becomes an empty
     * page.
     */
    private val callBackData: (String?) -> Unit = { data ->
        binding.webview.loadData(data ?: "", "text/html", "UTF-8")
    }

    /**
     * The second-slot version of callBackUrl. It copies the stored cookies the same way but adds
     * no Webview-Channel cookie, and it turns on the action bar regardless of shouldHideToolbar.
     */
    private val callBackUrlSecondGame: (Triple<String?, String?, Boolean?>) -> Unit = { (url, name, isOffer) ->
        val cookieManager = CookieManager.getInstance()
        val anexCookies = (ConnectionStorage.getCookiesFor(url ?: "") ?: "").split(";")

        for (cookieString in anexCookies) {
            val cookie = Uri.parse(cookieString)
            val domain = cookie?.host ?: ""
            cookieManager.setCookie(domain, cookieString)
        }

        binding.layoutAddGameSecond.visibility = View.GONE
        if (viewModel.isAmusnetGameInDemo(CASINO_GAME.GAME_EXTRA)) {
            binding.webviewSecond.loadUrl(url ?: "", viewModel.refererAdditionalHeaders)
        } else {
            binding.webviewSecond.loadUrl(url ?: "")
        }
        binding.gameNameSecond.text = name

        binding.layoutActionsSecond.toggleView(true)
        binding.demoSwitchSecondGameLayout.toggleView(isOffer == false)
    }

    /**
     * Unlike the first slot's data callback, this also hides the add-game placeholder.
     */
    private val callBackDataSecondGame: (String?) -> Unit = { data ->
        binding.layoutAddGameSecond.visibility = View.GONE
        binding.webviewSecond.loadData(data ?: "", "text/html", "UTF-8")
    }

    /**
     * Both close buttons and forceOneGame use this to blank a WebView by loading an empty URL.
     */
    private fun clearWebView(webView: WebView) {
        webView.loadUrl("")
    }

    /**
     * Toggles full screen for one slot. For example, in double mode, entering from GAME_EXTRA
     * hides the default game and its actions so that only the second game remains. Leaving full
     * screen brings back the default game and shows the extra slot only if isInDoubleGame is true.
     */
    private fun handleFullScreen(game: CASINO_GAME) {
        if (viewModel.isInFullScreenMode == true) {
            viewModel.isInFullScreenMode = false
            binding.extraGame.visibility = if (viewModel.isInDoubleGame == true) View.VISIBLE else View.GONE
            binding.layoutActionsSecond.visibility = if (viewModel.isInDoubleGame == true) View.VISIBLE else View.GONE
            binding.defaultGame.visibility = View.VISIBLE
            binding.layoutActions.visibility = View.VISIBLE

            showSystemUI()
        } else {
            viewModel.isInFullScreenMode = true
            hideSystemUI()
            when (game) {
                CASINO_GAME.GAME_DEFAULT -> {
                    binding.layoutActionsSecond.visibility = View.GONE
                    binding.extraGame.visibility = View.GONE
                }

                CASINO_GAME.GAME_EXTRA -> {
                    binding.layoutActions.visibility = View.GONE
                    binding.defaultGame.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called from every onResume. Each call asks the conformer to show the logout message and the
     * deposit, stop-loss and time limit messages, which appear through showTopUpAction.
     */
    private fun startObserverLimits() {
        /**Limits events logic*/
        limitsConformerImpl.showSystemLogoutMessage()
        limitsConformerImpl.showDepositLimit()
        limitsConformerImpl.showStopLossLimit()
        limitsConformerImpl.showTimeLimit()
        limitsConformerImpl.showTimeReached()
    }

    /**
     * Runs each time two games are chosen, so it re-adds the JS interface and replaces the clients
     * on the second WebView every time.
     */
    private fun addJsInterfaceSecondGame() {
        val webSettings = binding.webviewSecond.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true

        // Both WebViews report a fixed mobile Safari user agent rather than the WebView default.
        webSettings.userAgentString =
            "Mozilla/5.0 (iPhone; CPU iPhone OS 16_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1"
        // Page JavaScript reaches this object as window.callbackHandler.
        binding.webviewSecond.addJavascriptInterface(
            WebViewJavascriptInterface(userViewModel, binding.webviewSecond),
            "callbackHandler"
        )
        intent?.let {
            // Without the extra, the client gets no callbacks and the progress bar is hidden at
            // once. With it, page-finished hides the bar, and errors are logged and hide the bar
            // only for codes 200 to 398.
            val hasException = intent.getBooleanExtra(ARG_HANDLE_EXCEPTIONS, false)
            when {
                !hasException -> {
                    binding.webviewSecond.webViewClient = NoviWebClient(null)
                    binding.webviewProgressbarLoadingSecond.visibility = View.GONE
                }

                else -> {
                    binding.webviewSecond.webViewClient = NoviWebClient({
                        binding.webviewProgressbarLoadingSecond.visibility = View.GONE
                    }, { ex ->
                        ErrorTracker.send(
                            LogTypes.ERROR,
                            SplashActivity::class.java.simpleName,
                            ex.message
                        )
                        if (ex.errorCode in 200 until 399) {
                            binding.webviewProgressbarLoadingSecond.visibility = View.GONE
                        }
                    })
                }
            }

            binding.webviewSecond.webChromeClient = NoviChromeWebClient(this)

            // CookieManager is a process-wide singleton, so this removes the first game's cookies
            // too, before re-enabling cookies and third-party cookies for this view.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webviewSecond, true)
        }
    }

    /**
     * Sets up the first WebView the same way as the second slot, but with binding.progressBar as
     * its loading indicator. It must run before the first handleGameRequest.
     */
    private fun addJsInterface() {
        val webSettings = binding.webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.userAgentString =
            "Mozilla/5.0 (iPhone; CPU iPhone OS 16_6 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.6 Mobile/15E148 Safari/604.1"
        binding.webview.addJavascriptInterface(
            WebViewJavascriptInterface(userViewModel, binding.webview),
            "callbackHandler"
        )
        intent?.let {
            val hasException = intent.getBooleanExtra(ARG_HANDLE_EXCEPTIONS, false)
            when {
                !hasException -> {
                    binding.webview.webViewClient = NoviWebClient(null)
                    binding.progressBar.visibility = View.GONE
                }

                else -> {
                    binding.webview.webViewClient = NoviWebClient({
                        binding.progressBar.visibility = View.GONE
                    }, { ex ->
                        ErrorTracker.send(
                            LogTypes.ERROR,
                            SplashActivity::class.java.simpleName,
                            ex.message
                        )
                        // The check "in 200 until 399" covers 200 through 398, so error codes
                        // outside that range leave the progress bar showing.
                        if (ex.errorCode in 200 until 399) {
                            binding.progressBar.visibility = View.GONE
                        }
                    })
                }
            }

            binding.webview.webChromeClient = NoviChromeWebClient(this)

            // This runs before any game URL is loaded, so the cookies that callBackUrl copies in
            // afterwards are the only ones present for the first load.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webview, true)
        }
    }

    /**
     * Hides the second slot. The WebView is blanked and the second sysname cleared only when that
     * view is attached to a window.
     */
    private fun forceOneGame() {
        binding.extraGame.visibility = View.GONE
        binding.layoutActionsSecond.visibility = View.GONE
        binding.webviewSecond.apply {
            if (isAttachedToWindow) {
                toggleView(false)
                clearWebView(this)
                viewModel.setSecondGameSysname(null)
            }
        }
    }

    /**
     * Shows the second slot with its add-game placeholder. The action bar stays hidden until
     * callBackUrlSecondGame turns it on after a game loads.
     */
    private fun forceTwoGames() {
        binding.extraGame.visibility = View.VISIBLE
        binding.layoutActionsSecond.visibility = View.GONE
        binding.layoutAddGameSecond.visibility = View.VISIBLE
        binding.webviewSecond.toggleView(true)

        binding.layoutAddGameSecond.setSafeOnClickListener {
            CasinoSearchGameFragment.newInstance(this, CASINO_GAME.GAME_EXTRA)
        }
        addJsInterfaceSecondGame()
    }

    /**
     * This function hides the status bar and the bottom navigation
     * To access the status bar the user needs to do a swipe down gesture
     * The function also hides the toolbar
     *
     * @see setDecorFitsSystemWindows
     * @see hide
     */
    private fun hideSystemUI() {
        // Lets content draw under the system bar area, so the game fills the screen once the bars
        // are hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        binding.toolbarHomeScreen.toolbarMainCnt.visibility = View.GONE
    }

    /**
     * This function brings back the status bar and the bottom navigation
     * The function does as well brings back the toolbar
     *
     * @see setDecorFitsSystemWindows
     * @see show
     */
    private fun showSystemUI() {
        // Restores normal inset fitting before the bars are shown again, undoing hideSystemUI.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.systemBars())
        binding.toolbarHomeScreen.toolbarMainCnt.visibility = View.VISIBLE
    }

    /**
     * Both WebViews are cleared and destroyed before super.onDestroy and must not be touched
     * afterwards.
     */
    override fun onDestroy() {
        binding.webview.clearCache(true)
        binding.webview.destroy()
        binding.webviewSecond.clearCache(true)
        binding.webviewSecond.destroy()
        super.onDestroy()
    }
    /**
     * Left empty because the UI here is driven by the view-model observers set up in onResume.
     */
    override fun render(viewState: ViewState) {}
    /**
     * All subscriptions are registered on every resume with this activity as owner; onNewIntent
     * stops them, and the onResume that follows registers them again.
     */
    override fun onResume() {
        super.onResume()

        // Each user event runs the login-state rules and refreshes the profile id used for
        // favourite requests.
        userViewModel.observeUserSingleStream(this) { event ->
            handleUserLoginState().invoke(event?.value)
            viewModel.profileId = event?.value?.profileId
        }

        // Sets the filled or outlined heart on the favourite button of whichever slot the toggle
        // belongs to.
        viewModel.observeToggleFavourite(this) { (isOn, game) ->
            when (game) {
                null -> TODO()
                CASINO_GAME.GAME_DEFAULT -> {
                    binding.imgFavourites.setImageResource(
                        when (isOn) {
                            true -> R.drawable.ic_favorite_markets
                            else -> R.drawable.ic_favorite_markets_outlined
                        }
                    )
                }
                CASINO_GAME.GAME_EXTRA -> {
                    binding.imgFavouritesSecond.setImageResource(
                        when (isOn) {
                            true -> R.drawable.ic_favorite_markets
                            else -> R.drawable.ic_favorite_markets_outlined
                        }
                    )
                }
            }
        }

        // Despite its name, this stream carries picks for both slots from the search fragment as
        // (sysName, slot). The sysname is stored, then that slot's game is requested with its own
        // demo flag.
        viewModel.observeSecondGameSysname(this) { (sysName, game) ->
            when (game) {
                CASINO_GAME.GAME_DEFAULT -> {
                    viewModel.setFirstGameSysname(sysName)
                    viewModel.handleGameRequest(
                        sysName,
                        viewModel.isMainGameInDemo,
                        callBackUrl, callBackData, CASINO_GAME.GAME_DEFAULT
                    )
                }

                CASINO_GAME.GAME_EXTRA -> {
                    viewModel.setSecondGameSysname(sysName)
                    viewModel.handleGameRequest(
                        sysName, viewModel.isSecondaryGameInDemo,
                        callBackUrlSecondGame, callBackDataSecondGame,
                        CASINO_GAME.GAME_EXTRA
                    )
                    // This must run after setSecondGameSysname, because setUpHandlersForSecondGame
                    // captures the sysname as it stands at this moment.
                    setUpHandlersForSecondGame()
                }

                null -> {}
            }
        }

        // Only one reality-check dialog is kept open: the previous one is dismissed before the new
        // one is built.
        viewModel.observePopUpForRealityCheckGame(this) { whichPopup ->
            currentAlertDialog?.dismiss()
            popUpForRealityCheckGame(whichPopup, viewModel.handleClickFromRealityCheckPopUp)
        }

        viewModel.observeActivityFinish(this) {
            finish()
        }

        startObserverLimits()
    }

    /**
     * Returns a lambda that applies the login rules to a user. For example, a logged-out user
     * playing for real money closes the screen, a logged-out user in demo is reduced to one game,
     * and an authenticated user gets favourites fetched for both sysnames. The favourite button
     * and the game selector then follow the authentication state.
     */
    private fun handleUserLoginState(): (GenericUserModel?) -> Unit = { user: GenericUserModel? ->
        val conditions = listOf(
            Pair(
                { model: GenericUserModel? -> model?.isAuthenticated != true && !viewModel.isMainGameInDemo },
                { _: GenericUserModel? -> finish() }
            ),
            Pair(
                { model: GenericUserModel? -> model?.isAuthenticated != true && viewModel.isMainGameInDemo },
                { _: GenericUserModel? -> layoutOneGameSelected() }
            ),
            Pair(
                { model: GenericUserModel? -> model?.isAuthenticated == true },
                { _: GenericUserModel? ->
                    viewModel.fetchFavourites(
                        viewModel.getFirstGameSysname(),
                        CASINO_GAME.GAME_DEFAULT, viewModel.getSecondGameSysname()
                    )
                }
            )
        )
        // only the action of the first matching condition runs
        conditions.firstOrNull { it.first(user) }?.second?.invoke(user)

        binding.imgFavouritesLayout.toggleView(user?.isAuthenticated == true)

        alternativeLayout?.toggleView(user?.isAuthenticated == true && !shouldHideToolbar)
    }

    /**
     * The handlers capture the second sysname once, in html, so favourites and reload keep using
     * that game. A new pick must call this again, which the GAME_EXTRA branch in onResume does.
     */
    private fun setUpHandlersForSecondGame() {
        val html = viewModel.getSecondGameSysname()
        binding.imgFavouritesLayoutSecond.setSafeOnClickListener {
            viewModel.updateFavourites(
                html,
                userViewModel.user?.profileId,
                CASINO_GAME.GAME_EXTRA
            )
        }

        binding.reloadSecond.setSafeOnClickListener {
            viewModel.handleGameRequest(
                html, viewModel.isSecondaryGameInDemo,
                callBackUrlSecondGame, callBackDataSecondGame, CASINO_GAME.GAME_EXTRA
            )
        }

        // Unlike closing the first game, this also clears the stored second sysname. If full
        // screen is on, it restores the split layout and the system bars.
        binding.closeGameSecondLayout.setSafeOnClickListener {
            clearWebView(binding.webviewSecond)
            viewModel.setSecondGameSysname(null)
            binding.layoutAddGameSecond.visibility = View.VISIBLE
            binding.layoutActionsSecond.visibility = View.GONE
            viewModel.handleRealityCheck(-1, CASINO_GAME.GAME_EXTRA)

            if (viewModel.isInFullScreenMode == true) {
                viewModel.isInFullScreenMode = false
                binding.extraGame.visibility = if (viewModel.isInDoubleGame == true) View.VISIBLE else View.GONE
                binding.layoutActionsSecond.visibility = if (viewModel.isInDoubleGame == true) View.VISIBLE else View.GONE
                binding.defaultGame.visibility = View.VISIBLE
                binding.layoutActions.visibility = View.VISIBLE
                showSystemUI()
            }
        }
        binding.fullScreenSecondLayout.setSafeOnClickListener {
            handleFullScreen(CASINO_GAME.GAME_EXTRA)
        }
    }

    /**
     * Replaces the drawer indicator with a back arrow that finishes the activity, and locks the
     * end drawer closed.
     */
    private fun handleMenuActivation() {
        actionBarDrawerToggle?.isDrawerIndicatorEnabled = false
        actionBarDrawerToggle?.setHomeAsUpIndicator(
            AppCompatResources.getDrawable(
                this,
                R.drawable.abc_ic_ab_back_material
            )
        )
        // mutate() gives this drawable its own state, so the white tint does not change the shared
        // back-arrow resource used elsewhere.
        val arrow: Drawable? = AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material)
            ?.mutate()
            ?.apply { setTint(ContextCompat.getColor(this@CasinoGameActivity, R.color.colorWhite)) }
        actionBarDrawerToggle?.setHomeAsUpIndicator(arrow)
        actionBarDrawerToggle?.setToolbarNavigationClickListener { finish() }
        drawer?.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            GravityCompat.END
        )
    }

    /**
     * Also called from handleUserLoginState when a logged-out user is in demo. It records single
     * mode, swaps the selector highlights and removes the second game.
     */
    internal fun layoutOneGameSelected() {
        viewModel.setIsDoubleGame(false)
        layoutOneGame?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorPetrolBright
            )
        )
        layoutTwoGames?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.dark_prelive_filter
            )
        )
        forceOneGame()
    }

    /**
     * Stops the view-model observers and clears the first WebView's form data and history, then
     * stores the new intent so that later getIntent calls see it. Observers come back in onResume,
     * which follows onNewIntent.
     */
    override fun onNewIntent(intent: Intent) {
        viewModel.stopObservation(this)
        binding.webview.clearFormData()

        binding.webview.clearHistory()
        setIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * It checks authentication, not the DEMO_MODE_ONLY extra. An authenticated user gets the
     * favourite button. Otherwise the first slot is styled as demo with a toast, but the view
     * model's demo flag is left unchanged.
     */
    private fun handleIsDemoModeOnly() {
        val condition = userViewModel.isAuthenticateUser
        val conditions = listOf(
            Pair(
                { isAuthenticated: Boolean -> isAuthenticated },
                { _: Boolean -> binding.imgFavouritesLayout.toggleView(true) }
            )
        )
        // without a matching condition the first game falls back to demo money
        val match = conditions.firstOrNull { it.first(condition) }
        if (match != null) {
            match.second(condition)
        } else {
            demoGameFirstSelected()
            toastDelegate.makeText(R.string.playing_with_demo_money)
            binding.imgFavouritesLayout.toggleView(false)
        }
    }

    /**
     * Only restyles the first slot's buttons so that demo looks selected. Callers update the view
     * model themselves where needed.
     */
    internal fun demoGameFirstSelected() {
        binding.realGameFirst.setBackgroundResource(R.drawable.shape_normal_transparent)
        binding.realGameFirst.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.whiteWith50Alpha
            )
        )

        binding.demoGameFirst.setBackgroundResource(R.drawable.casino_play_button)
        binding.demoGameFirst.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Called directly, or after a successful login. It switches the first game to real money in
     * the view model and reloads the game so that the new mode takes effect.
     */
    internal fun handleRealGameFirstButtonClick() {
        binding.realGameFirst.setBackgroundResource(R.drawable.casino_play_button)
        binding.realGameFirst.setTextColor(ContextCompat.getColor(this, R.color.white))

        binding.demoGameFirst.setBackgroundResource(R.drawable.shape_normal_transparent)
        binding.demoGameFirst.setTextColor(ContextCompat.getColor(this, R.color.whiteWith50Alpha))
        toastDelegate.makeText(R.string.playing_with_real_money)

        viewModel.setMainGameIsInDemo(false)
        viewModel.handleGameRequest(
            viewModel.getFirstGameSysname(),
            viewModel.isMainGameInDemo,
            callBackUrl,
            callBackData, CASINO_GAME.GAME_DEFAULT
        )
    }

    /**
     * Builds the reality-check dialog from the model: the dialog text is used as is, and the two
     * button labels are string resource ids. The dialog cannot be cancelled, so it closes only
     * through RESET or CONTINUE. Each button dismisses it and then reports its click type to the
     * view model's handler.
     */
    private fun popUpForRealityCheckGame(
        dialogText: RealityCheckGameModel,
        clickCallBack: (TypeOfClickForCasinoRealityCheck) -> Unit
    ) {
        val popupBind = RealityCheckPopupBinding.inflate(this.layoutInflater)
        val realityPopUpView = popupBind.root
        val alertDialog = AlertDialog.Builder(this).apply {
            setView(realityPopUpView)
            setCancelable(false)
        }.create()
        currentAlertDialog = alertDialog

        popupBind.dialogText.text = dialogText.dialogText
        popupBind.resetText.text = this.resources.getText(dialogText.resetButtonText)
        popupBind.continueText.text = this.resources.getText(dialogText.continueButtonText)

        popupBind.resetClick.apply {
            setSafeOnClickListener {
                alertDialog.dismiss()
                clickCallBack(TypeOfClickForCasinoRealityCheck.RESET)
            }
        }

        popupBind.continueClick.apply {
            setSafeOnClickListener {
                alertDialog.dismiss()
                clickCallBack(TypeOfClickForCasinoRealityCheck.CONTINUE)
            }
        }
        alertDialog.show()
    }
}
