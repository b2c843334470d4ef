package norbevel.novi.sportsbook.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import norbevel.novi.sportsbook.utils.webclients.NoviChromeWebClient
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import novi.bluebrown.library.ConnectionStorage

/**
 * An account page of the web site inside the account menu, loaded with the session cookies of the
 * app so the page knows the user.
 */
class UserMenuWebPageFragment : Fragment() {

    companion object {
        private const val ARG_URL = "UserMenuWebPageFragment.URL"

        fun newInstance(url: String?) = UserMenuWebPageFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(inflater.context)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = NoviWebClient()
        view.webChromeClient = NoviChromeWebClient(activity)
        webView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString(ARG_URL)?.takeIf { it.isNotEmpty() } ?: return
        ConnectionStorage.getCookiesFor(url)?.split(";")?.forEach {
            if (it.isNotBlank()) CookieManager.getInstance().setCookie(url, it.trim())
        }
        webView?.loadUrl(url)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
