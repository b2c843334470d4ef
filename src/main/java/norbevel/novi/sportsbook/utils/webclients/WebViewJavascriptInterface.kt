package norbevel.novi.sportsbook.utils.webclients

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel

/**
 * The "callbackHandler" bridge of a casino game page. The game posts {"action": name}: "balance"
 * after a round refreshes the user's funds, "deposit" opens the deposit page, and "close" leaves
 * the game screen. Actions run on the main thread.
 */
class WebViewJavascriptInterface(
    private val userViewModel: UserViewModel,
    private val webView: WebView
) {

    @JavascriptInterface
    fun postMessage(message: String?) {
        val json = try {
            JsonParser.parseString(message ?: return) as? JsonObject ?: return
        } catch (e: Exception) {
            return
        }
        val action = json.get("action")?.takeIf { it.isJsonPrimitive }?.asString?.lowercase() ?: return
        webView.post {
            when (action) {
                "balance" -> userViewModel.fetchUserFunds()
                "deposit" -> (webView.context as? FragmentActivity)?.let { ActivityRouter.goToDeposit(it) }
                "close" -> (webView.context as? Activity)?.finish()
            }
        }
    }
}
