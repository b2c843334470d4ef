package norbevel.novi.sportsbook.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import norbevel.novi.sportsbook.models.betslip2.ToggleBetData
import norbevel.novi.sportsbook.utils.webclients.NoviWebClient
import norbevel.novi.sportsbook.utils.webclients.WebViewActionJavascriptInterface

import novi.bluebrown.library.managers.BetSlipSheetClear
import novi.bluebrown.library.sportsbook.SportBookStorage

/**
 * The virtual sports page (the configured virtuals URL) in a web view that initWebView creates and
 * destroy releases, so the page is rebuilt each time the screen comes back. The page talks to the
 * app through the "callbackHandler" bridge: "addBet" and "removeBet" carry the selection, which
 * goes to the toggle and remove actions, and "scroll" carries the direction ("down" or "up"),
 * which shrinks or expands the floating button. The app tells the page which selections the bet
 * slip dropped with a "clearSelection" message (one selection) or "clearAllSelections".
 */
class NoviVirtualSportsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var webView: WebView? = null
    private var toggleAction: ((ToggleBetData) -> Unit)? = null
    private var removeAction: ((ToggleBetData) -> Unit)? = null
    private var scrollAction: ((VirtualsFabAction) -> Unit)? = null
    private val gson = Gson()

    fun actionToggle(action: (ToggleBetData) -> Unit) {
        toggleAction = action
    }

    fun actionRemove(action: (ToggleBetData) -> Unit) {
        removeAction = action
    }

    fun actionScrollVirtuals(action: (VirtualsFabAction) -> Unit) {
        scrollAction = action
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initWebView() {
        destroy()
        val view = WebView(context)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = NoviWebClient()
        view.addJavascriptInterface(WebViewActionJavascriptInterface(::onPageMessage), BRIDGE_NAME)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        webView = view
        view.loadUrl(SportBookStorage.shared.getVirtualsUrl())
    }

    /**
     * Tells the page that the bet slip dropped a selection (CLEAR_SINGLE with its composite id) or
     * every selection (CLEAR_ALL).
     */
    fun evaluateJs(clear: Pair<String?, BetSlipSheetClear>) {
        val (compositeId, type) = clear
        when (type) {
            BetSlipSheetClear.CLEAR_SINGLE -> compositeId?.let { clearVirtualSelection(it) }
            BetSlipSheetClear.CLEAR_ALL -> postToPage("{\"action\":\"clearAllSelections\"}")
        }
    }

    fun clearVirtualSelection(compositeId: String) {
        val data = JsonObject().apply { addProperty("compositeId", compositeId) }
        val message = JsonObject().apply {
            addProperty("action", "clearSelection")
            add("data", data)
        }
        postToPage(message.toString())
    }

    /**
     * Releases the page's web view; initWebView builds a new one.
     */
    fun destroy() {
        webView?.let {
            removeView(it)
            it.removeJavascriptInterface(BRIDGE_NAME)
            it.destroy()
        }
        webView = null
    }

    /**
     * Drops the web view and the actions, so nothing refers to the screen that set them.
     */
    fun dispose() {
        destroy()
        toggleAction = null
        removeAction = null
        scrollAction = null
    }

    private fun onPageMessage(message: Pair<String, JsonElement>) {
        val (action, data) = message
        post {
            when (action.lowercase()) {
                "addbet" -> toggleAction?.invoke(gson.fromJson(data, ToggleBetData::class.java))
                "removebet" -> removeAction?.invoke(gson.fromJson(data, ToggleBetData::class.java))
                "scroll" -> {
                    val direction = (data as? JsonObject)?.get("direction")
                        ?.takeIf { it.isJsonPrimitive }?.asString
                    when (direction) {
                        "down" -> scrollAction?.invoke(VirtualsFabAction.SHRINK)
                        "up" -> scrollAction?.invoke(VirtualsFabAction.EXPAND)
                    }
                }
            }
        }
    }

    private fun postToPage(json: String) {
        webView?.evaluateJavascript("window.postMessage($json, '*');", null)
    }

    private companion object {
        const val BRIDGE_NAME = "callbackHandler"
    }
}
