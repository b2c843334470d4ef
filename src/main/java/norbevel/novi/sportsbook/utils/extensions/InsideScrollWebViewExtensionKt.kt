/*
 * Helpers for web views embedded in scrolling screens. One polls a page until its loading
 * indicator disappears. Another animates size changes in the parent layout. A third wires
 * JavaScript messages into native actions. Page messages arrive as name/payload pairs through the
 * registered interface. Each pair is matched against an action name and dispatched to either the
 * scroll overlay or the height-change handler.
 */
package norbevel.novi.sportsbook.utils.extensions

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import norbevel.novi.sportsbook.ui.views.webview.WebViewWithCustomHeader
import norbevel.novi.sportsbook.utils.webclients.WebViewActionJavascriptInterface
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import novi.bluebrown.library.sportsbook.SportBookStorage

fun WebViewWithCustomHeader.insideLoadingFinish(
    callBack: (view: WebView) -> Unit,
    observingForSeconds: Int = 10
) {
    // Each attempt starts a new coroutine on the main thread, waits one second, then checks the
    // page. At most observingForSeconds checks run, and the callback fires exactly once: on
    // success, or when the count reaches zero.
    CoroutineScope(Dispatchers.Main).launch {
        if (observingForSeconds <= 0) {
            callBack.invoke(this@insideLoadingFinish) //finish observation
            return@launch
        }
        delay(1000)
        // The loading indicator element is gone once the page has finished loading
        this@insideLoadingFinish.evaluateJavascript(
            "document.getElementById('nprogress');"
        ) { result ->
            if (result == "null" && result != "{}") {
                callBack.invoke(this@insideLoadingFinish)
            } else {
                // Retries with one fewer second left. With the default of 10, the callback fires
                // after roughly ten seconds if the element never disappears.
                this@insideLoadingFinish.insideLoadingFinish(
                    callBack = callBack,
                    observingForSeconds = observingForSeconds - 1
                )
            }
        }
    }
}

fun ViewGroup.setupWebViewTransitionForInsideLoadingFinish() {
    val transition = LayoutTransition()
    transition.enableTransitionType(LayoutTransition.CHANGING)
    // Size changes of children animate, while removals happen without animation.
    transition.disableTransitionType(LayoutTransition.DISAPPEARING)
    this.layoutTransition = transition
}

fun WebView.setWebViewTabActionJavascriptInterfaceForLiveEvent(
    overlayView: View?,
    pipButtonView: View? = null,
    actionChangeHeight: ((Pair<String, JsonElement>) -> Unit)? = null
) {

    // Nothing is dispatched at all unless actionChangeHeight is provided, including the scroll
    // overlay. A given message can match at most one of the two names.
    val callback: ((Pair<String, JsonElement>) -> Unit) = { pair: Pair<String, JsonElement> ->
        if (actionChangeHeight != null)
            listOf(
                validateWebViewAction(
                    mActionName = "webviewtab"
                ) to showOverlayIfTabIsScrolling(overlayView = overlayView),
                validateWebViewAction(
                    mActionName = "changeheight"
                ) to actionChangeHeight
            ).forEach { (validationField, action) ->
                if (validationField(pair))
                    action(pair)
            }
    }
    val javascriptInterface = WebViewActionJavascriptInterface(
        callback = callback
    )
    // Page scripts reach the callback through the global name "callbackHandler".
    this.addJavascriptInterface(
        javascriptInterface,
        "callbackHandler"
    )
}

private fun validateWebViewAction(
    mActionName: String
): (Pair<String, JsonElement>) -> Boolean {

    val shoudAction = { data: Pair<String, JsonElement> ->
        val (actionName, _) = data
        if (data.second is JsonObject) {
            // Matching ignores case and requires the payload to be a JSON object, so array or
            // primitive payloads are ignored.
            mActionName.equals(actionName, ignoreCase = true)
        } else false
    }

    return shoudAction
}

private fun showOverlayIfTabIsScrolling(overlayView: View?) =
    { data: Pair<String, JsonElement> ->
        try {
            val map = data.second.asJsonObject.get("isScrolling")
            if (map?.asBoolean == true && !SportBookStorage.shared.hideTwoFingerOverlay) {
                // The show is posted to the main thread because JavaScript interface calls arrive
                // on a background thread.
                CoroutineScope(Dispatchers.Main).launch {
                    showOverlay(overlayView)
                }
            }
        } catch (ex: Exception) {
            // A missing object payload or a non-boolean "isScrolling" value is reported to
            // Crashlytics instead of crashing. The original pair is returned either way.
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        data
    }
