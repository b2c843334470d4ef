/*
 * Loads a horse race stream into an embedded WebView for a list row and keeps its session cookie
 * in step with the login state. bind collapses the row when the stream flag is false or null, then
 * passes the server's web view model to initializePlayer. The first full load records whether the
 * user was authenticated. A later bind that sees a different login state sets the cookie again and
 * reloads the page, instead of setting the WebView up from scratch.
 */
package norbevel.novi.sportsbook.ui.holders

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ErrorTracker
import novi.norbevel.library.sportsbook.utils.LogTypes
import norbevel.novi.sportsbook.models.HorseStreamInfo
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.ui.holders.abstraction.AbstractViewHolder
import norbevel.novi.sportsbook.utils.webclients.NoviChromeWebClient
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import android.webkit.WebView

class HorseStreamInfoViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    /**
     * This is null until the first full load. Afterwards it holds the authentication state the
     * page was loaded, or last reloaded, with.
     */
    private var isPreviousUserLoggedIn: Boolean? = null
    private val webView = itemView.findViewById<WebView>(R.id.horse_stream_view)

    override fun bind( data: LocalModel) {
        /// Validate if data is horse stream info
        if (data !is HorseStreamInfo) return
        /// Check if visible
        if (data.streamFlag == false || data.streamFlag == null) {
            itemView.visibility = View.GONE
            // Zero-size layout params also remove the row's space in the RecyclerView, not only
            // its content.
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        }
        initializePlayer(data.webViewsModel)
    }

    private fun initializePlayer(webViewsModel: ServerWebViewsModel?) {
        // Example: a stream loaded while logged out stores false; after login the session reports
        // true, so this branch reloads with the new cookie and stores true. If the cookie is empty
        // or the URL is invalid, the stored state is unchanged and the method still returns.
        if (isPreviousUserLoggedIn != null && isPreviousUserLoggedIn != NoviAccountStorage.shared.userSession?.isAuthenticated) {
            if (!TextUtils.isEmpty(webViewsModel?.cookie) && URLUtil.isValidUrl(webViewsModel?.url)) {
                CookieManager.getInstance().setCookie(
                    Uri.parse(webViewsModel?.url).host, webViewsModel?.cookie
                )
                webView.reload()
                isPreviousUserLoggedIn = NoviAccountStorage.shared.userSession?.isAuthenticated
            }
            return
        }
        // Rebinding while the same URL is already showing does nothing, so the stream is not
        // restarted.
        if (webViewsModel == null || webView.url == webViewsModel.url) return
        isPreviousUserLoggedIn = NoviAccountStorage.shared.userSession?.isAuthenticated
        webView.settings.javaScriptEnabled = true
        // The first lambda makes the WebView visible, and the second reports load errors to
        // ErrorTracker.
        val myWebViewClient = NoviWebClient(
            { webView.visibility = View.VISIBLE },
            { error ->
                ErrorTracker.send(
                    LogTypes.ERROR, "EventLiveHeader", exception = error
                )
            })
        webView.webViewClient = myWebViewClient
        webView.webChromeClient = NoviChromeWebClient()
        // All existing cookies are removed before the server cookie is set, so only that cookie is
        // present for this load. Pre-Lollipop devices use the older removal call.
        CookieManager.getInstance()
            .apply { setAcceptCookie(true) }.apply {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) removeAllCookie()
                else removeAllCookies(null)
            }
        val url = webViewsModel.url
        val cookie = webViewsModel.cookie
        if (!TextUtils.isEmpty(cookie) && URLUtil.isValidUrl(url)) {
            // The cookie is stored under the host name parsed from the stream URL.
            CookieManager.getInstance().setCookie(Uri.parse(url).host, cookie)
        }
        // A null URL results in an empty string being loaded.
        webView.loadUrl(url ?: "")
    }
}
