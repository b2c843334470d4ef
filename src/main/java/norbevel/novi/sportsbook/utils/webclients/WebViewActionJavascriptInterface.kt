package norbevel.novi.sportsbook.utils.webclients

import android.webkit.JavascriptInterface
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The "callbackHandler" bridge of the app's web pages. A page posts a JSON message
 * {"action": name, "data": payload}; the callback gets the action name with its payload (the whole
 * message when it has no "data"). Messages that are not such JSON are ignored.
 */
class WebViewActionJavascriptInterface(private val callback: (Pair<String, JsonElement>) -> Unit) {

    @JavascriptInterface
    fun postMessage(message: String?) {
        val json = try {
            JsonParser.parseString(message ?: return) as? JsonObject ?: return
        } catch (e: Exception) {
            return
        }
        val action = json.get("action")?.takeIf { it.isJsonPrimitive }?.asString ?: return
        callback(action to (json.get("data") ?: json))
    }
}
