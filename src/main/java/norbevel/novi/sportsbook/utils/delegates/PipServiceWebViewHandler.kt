package norbevel.novi.sportsbook.utils.delegates

import android.webkit.WebView

/**
 * Holds the web view of the stream shown in the floating window, one for the whole app.
 */
class PipServiceWebViewHandler {
    var webView: WebView? = null
}
