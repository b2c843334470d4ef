package norbevel.novi.sportsbook.utils.webclients

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The app's WebViewClient.
 *
 * @param onPageFinished runs with the URL whenever a page finishes loading.
 * @param onError runs when the main frame fails to load or answers with an HTTP error.
 * @param internalIntent handles links that are not web addresses (tel:, mailto:, intent:, ...)
 * with the intent they stand for; true means handled.
 * @param overrideUrl decides for web links whether the app handles them itself (true) instead of
 * loading them in the WebView.
 */
class NoviWebClient(
    private val onPageFinished: ((String?) -> Unit)? = null,
    private val onError: ((WebException) -> Unit)? = null,
    private val internalIntent: ((Intent) -> Boolean)? = null,
    private val overrideUrl: ((String?) -> Boolean)? = null
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageFinished?.invoke(url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request?.isForMainFrame != false) {
            onError?.invoke(WebException(error?.errorCode ?: ERROR_UNKNOWN_CODE, error?.description?.toString()))
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request?.isForMainFrame != false) {
            onError?.invoke(WebException(errorResponse?.statusCode ?: ERROR_UNKNOWN_CODE, errorResponse?.reasonPhrase))
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        val scheme = request?.url?.scheme?.lowercase()
        if (scheme != null && scheme != "http" && scheme != "https") {
            val handler = internalIntent ?: return false
            val intent = if (scheme == "intent") {
                try {
                    Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: Exception) {
                    return true
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            }
            return handler(intent)
        }
        return overrideUrl?.invoke(url) ?: false
    }
}

/** WebViewClient.ERROR_UNKNOWN, for failures that come without a code. */
private const val ERROR_UNKNOWN_CODE = -1
