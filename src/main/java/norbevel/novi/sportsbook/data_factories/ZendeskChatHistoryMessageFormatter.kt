/*
 * Builds one text block from chat history: a fixed header line, then one "role: text" line per
 * message. A null input gives just the header.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.utils.webclients.ChatData

internal object ZendeskChatHistoryMessageFormatter : (ChatData?) -> String {

    override fun invoke(input: ChatData?): String {
        var finalMessage = "ChatbotHistoryMessages (Android, IE)\n"

        input?.history?.forEach {
            finalMessage += "${it.from?.role}: ${it.text}" + "\n"
        }

        return finalMessage
    }

}
