package norbevel.novi.sportsbook.utils.webclients

import android.webkit.JavascriptInterface
import com.google.gson.Gson

/**
 * The chat bot page's "callbackHandler" bridge: the page posts the hand-over to a person as JSON
 * ([ChatData]); a message that cannot be read arrives as null.
 */
class ChatBotJavascriptInterface(private val callback: (ChatData?) -> Unit) {

    private val gson = Gson()

    @JavascriptInterface
    fun postMessage(message: String?) {
        val data = try {
            message?.let { gson.fromJson(it, ChatData::class.java) }
        } catch (e: Exception) {
            null
        }
        callback(data)
    }
}
