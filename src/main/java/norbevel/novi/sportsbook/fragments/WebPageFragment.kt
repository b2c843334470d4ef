/*
 * Base for screens that show one web page in a WebView, with subclasses giving only the URL
 * through pageUrl. onViewCreated finds the progress bar, error text and WebView, turns on
 * JavaScript and DOM storage, wires the client callbacks and registers a back handler tied to the
 * view's lifecycle. load then copies the session cookies from ConnectionStorage into the
 * CookieManager before loading the URL. The client's callbacks hide the progress bar and refresh
 * the back handler, show the error view after logging a failure, and hand outside links to other
 * apps; onDestroyView destroys the WebView and drops every view reference.
 */
package norbevel.novi.sportsbook.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ErrorTracker
import norbevel.novi.sportsbook.utils.webclients.NoviChromeWebClient
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.sportsbook.utils.LogTypes

/**
 * A web page inside the home screen, loaded with the app's session cookies so the site knows the
 * user. Back goes back in the page's history first. Links the page opens outside the app go to
 * the app that handles them.
 */
abstract class WebPageFragment : Fragment() {

    /**
     * All three views are set in onViewCreated and cleared in onDestroyView, so every use goes
     * through a safe call and does nothing after the view is gone.
     */
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var errorView: TextView? = null

    /** The page to show; null or empty shows the error. */
    protected abstract fun pageUrl(): String?

    private val backCallback = object : OnBackPressedCallback(false) {
        // Starts disabled, so back leaves the screen until the client callback finds history in
        // the page; only then does back step through the page instead.
        override fun handleOnBackPressed() {
            webView?.goBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.webProgress)
        errorView = view.findViewById(R.id.webError)
        webView = view.findViewById<WebView>(R.id.webView).apply {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
            }
            webChromeClient = NoviChromeWebClient(activity)
            webViewClient = NoviWebClient(
                { _ ->
                    progressBar?.visibility = View.GONE
                    // Recomputed every time this callback runs: with no history left, the handler
                    // is disabled and back falls through to the activity's normal handling.
                    backCallback.isEnabled = webView?.canGoBack() == true
                },
                { error ->
                    ErrorTracker.send(LogTypes.ERROR, TAG, error.message, error)
                    showError()
                },
                { intent -> openOutside(intent) },
                null
            )
            // Cookies, including third-party ones for this WebView, are accepted before load sets
            // the session cookies and starts the page.
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
        // Tied to viewLifecycleOwner, so the handler is removed with the view and cannot call a
        // destroyed WebView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        load(pageUrl())
    }

    private fun load(url: String?) {
        // A null or empty URL shows the error text and starts no request.
        if (url.isNullOrEmpty()) {
            showError()
            return
        }
        errorView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        // The stored value is split on ";": "a=1; b=2" sets "a=1" and "b=2" for the URL, blank
        // pieces are skipped and a null value sets nothing. This runs before loadUrl so the first
        // request already carries the cookies.
        ConnectionStorage.getCookiesFor(url)?.split(";")?.forEach {
            if (it.isNotBlank()) CookieManager.getInstance().setCookie(url, it.trim())
        }
        webView?.loadUrl(url)
    }

    private fun showError() {
        progressBar?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
    }

    /**
     * Returns true when an activity took the intent and false, after reporting it, when none can
     * handle it; the result goes back to the web client.
     */
    private fun openOutside(intent: Intent): Boolean {
        return try {
            startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            ErrorTracker.show(TAG, "No app for ${intent.data}", e)
            false
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the references are dropped and the view is torn down.
        webView?.destroy()
        webView = null
        progressBar = null
        errorView = null
        super.onDestroyView()
    }

    private companion object {
        const val TAG = "WebPageFragment"
    }
}
