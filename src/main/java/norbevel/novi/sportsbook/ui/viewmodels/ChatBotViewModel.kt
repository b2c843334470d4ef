package norbevel.novi.sportsbook.ui.viewmodels

import android.text.TextUtils
import java.net.URLEncoder
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.account.NoviAccountStorage

/**
 * View model of the chat bot screen: the page the bot lives on and the HTML that hosts it.
 */
class ChatBotViewModel(
    application: VelbetecApplication,
    private val userViewModel: UserViewModel
) : BaseViewModel(application) {

    /**
     * Back steps through the bot's pages before leaving the screen.
     */
    val preserveHistory: Boolean = true

    /**
     * The chat bot page from the remote switch, otherwise the site's base URL.
     */
    val chatbotBaseUrl: String
        get() = NoviAccountStorage.shared.chatbotGovernorModel?.url?.takeIf { it.isNotBlank() }
            ?: ConnectionManagerStorage.shared.baseUrl

    /**
     * A full-screen page that frames the chat bot with the user's language and, for a signed-in
     * user, the user name. Messages the bot posts to the parent reach the app's "callbackHandler"
     * bridge.
     */
    fun configureChatbotHTML(): String {
        val language = NoviAccountStorage.shared.currentLocale.language
        val userName = NoviAccountStorage.shared.userSession?.userName
            ?.takeIf { userViewModel.isAuthenticateUser }
        val query = buildString {
            append("language=").append(URLEncoder.encode(language, "UTF-8"))
            userName?.let { append("&username=").append(URLEncoder.encode(it, "UTF-8")) }
        }
        val separator = if (chatbotBaseUrl.contains('?')) "&" else "?"
        val frameUrl = TextUtils.htmlEncode(chatbotBaseUrl + separator + query)
        return """
            <!DOCTYPE html>
            <html>
            <head>
            <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1">
            <style>html, body, iframe { margin: 0; padding: 0; border: 0; width: 100%; height: 100%; }</style>
            </head>
            <body>
            <iframe src="$frameUrl"></iframe>
            <script>
            window.addEventListener('message', function (event) {
                if (window.callbackHandler) {
                    window.callbackHandler.postMessage(typeof event.data === 'string' ? event.data : JSON.stringify(event.data));
                }
            });
            </script>
            </body>
            </html>
        """.trimIndent()
    }
}
