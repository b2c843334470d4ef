package norbevel.novi.sportsbook.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.NoToolbar
import norbevel.novi.sportsbook.base.SimpleToolbar
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.managers.ActivityRouter.goToCasino
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoHomeScreen
import norbevel.novi.sportsbook.managers.ActivityRouter.gotoLoginScreen
import norbevel.novi.sportsbook.managers.ErrorTracker
import norbevel.novi.sportsbook.ui.viewmodels.activities.WebViewModel
import norbevel.novi.sportsbook.utils.delegates.LoginActionCallBack
import norbevel.novi.sportsbook.utils.webclients.NoviChromeWebClient
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import norbevel.novi.sportsbook.utils.webclients.WebViewActionJavascriptInterface
import novi.norbevel.library.sportsbook.utils.LogTypes
import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.sportsbook.response.BannerItemType
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A web page inside the app: an info or account page (EXTRA_URL), a web action whose page the
 * backend gives (EXTRA_ACTION_NAME, e.g. the gift wheel), or Novi League (EXTRA_NOVILEAGUE). The
 * page talks to the app through the "callbackHandler" bridge; links it opens inside the app are
 * loaded here, the others go to the browser.
 */
class WebViewActivity : BaseActivity<WebViewModel>() {

    companion object {
        const val EXTRA_URL = "WebViewActivity.URL"
        const val EXTRA_ERROR_APP_BAR = "WebViewActivity.ERROR_APP_BAR"
        const val EXTRA_WITH_TOOLBAR = "WebViewActivity.WITH_TOOLBAR"
        const val EXTRA_ACTION_NAME = "WebViewActivity.ACTION_NAME"
        const val EXTRA_NOVILEAGUE = "WebViewActivity.NOVILEAGUE"
    }

    override val viewModel: WebViewModel by viewModel()

    private val webView by lazy(LazyThreadSafetyMode.NONE) { WebView(this) }
    private val progressBar by lazy(LazyThreadSafetyMode.NONE) { ProgressBar(this) }
    private val errorView by lazy(LazyThreadSafetyMode.NONE) {
        TextView(this).apply {
            setText(R.string.webview_error)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            visibility = View.GONE
        }
    }

    private val withToolbar: Boolean
        get() = intent?.getBooleanExtra(EXTRA_WITH_TOOLBAR, true) ?: true

    override val binding: ViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        if (withToolbar) {
            root.addView(Toolbar(this).apply { id = R.id.toolbar }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val content = FrameLayout(this)
        content.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        content.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        content.addView(errorView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        object : ViewBinding {
            override fun getRoot(): View = root
        }
    }

    override fun preCreate() {
        toolbarType = if (withToolbar) SimpleToolbar() else NoToolbar()
        super.preCreate()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initLayout() {
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        webView.addJavascriptInterface(WebViewActionJavascriptInterface(viewModel.handleWebAction()), "callbackHandler")
        webView.webChromeClient = NoviChromeWebClient(this)
        webView.webViewClient = NoviWebClient(
            { url ->
                progressBar.visibility = View.GONE
                viewModel.updateLatestUrl(url, null)
            },
            { error ->
                ErrorTracker.send(LogTypes.ERROR, "WebViewActivity", error.message, error)
                showError()
            },
            { intent -> openOutside(intent) },
            null
        )
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        val actionName = intent?.getStringExtra(EXTRA_ACTION_NAME)
        when {
            intent?.getBooleanExtra(EXTRA_NOVILEAGUE, false) == true -> load(viewModel.provideUrl(userViewModel.isAuthenticateUser))
            actionName != null -> viewModel.handleAction(actionName, actionName, { url -> load(url) }, { showError() })
            else -> load(intent?.getStringExtra(EXTRA_URL))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.observeInternalUrlStream(this) { load(it) }
        viewModel.observeUrlStream(this) { openOutside(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        viewModel.observeInternalAuth(this) { url ->
            if (userViewModel.isAuthenticateUser) {
                load(url)
            } else {
                gotoLoginScreen { if (it == LoginActionCallBack.SUCCESS) load(url) }
            }
        }
        viewModel.observeActions(this) { action ->
            when (action.action) {
                BannerItemType.live.value -> gotoHomeScreen(R.id.livePage)
                BannerItemType.prelive.value -> gotoHomeScreen(R.id.preLivePage)
                else -> action.actionValue?.let { universalLinksRouteManager().invoke(it) }
            }
        }
        viewModel.observeCasinoTabs(this) { goToCasino(it) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopObservation(this)
    }

    override fun onBackPressed() {
        if (webView.canGoBack() && viewModel.preserveHistory) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun render(viewState: ViewState) {}

    /** Loads the page with the app's session cookies, so the site knows the user. */
    private fun load(url: String?) {
        if (url.isNullOrEmpty()) {
            showError()
            return
        }
        errorView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        ConnectionStorage.getCookiesFor(url)?.split(";")?.forEach {
            if (it.isNotBlank()) CookieManager.getInstance().setCookie(url, it.trim())
        }
        webView.loadUrl(url)
    }

    private fun showError() {
        progressBar.visibility = View.GONE
        errorView.visibility = View.VISIBLE
        val errorAppBar = intent?.getIntExtra(EXTRA_ERROR_APP_BAR, 0) ?: 0
        if (errorAppBar != 0) findViewById<Toolbar>(R.id.toolbar)?.setBackgroundResource(errorAppBar)
    }

    private fun openOutside(intent: Intent): Boolean {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorTracker.show("WebViewActivity", "No app for ${intent.data}", e)
        }
        return true
    }
}
